package com.vellatec.stubs;

import com.vellatec.jni.DictLibCallback;
import com.vellatec.jni.DictLibrary;
import com.vellatec.jni.SpxExchange;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xiph.speex.SpeexDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Stands in for the app's native dictionary engine (libsdictc2j and the libraries it loads), which
 * cannot be had: a Robolectric shadow of {@link DictLibrary} that reads StarDict dictionaries from
 * disk (.ifo, .idx, .dict or .dict.dz, res/ beside them), builds each look-up as an XML document
 * turned into HTML by the caller's XSL stylesheet, and decodes Speex through JSpeex
 * (org.xiph.speex) in DecodeRunnable's exchange protocol.
 *
 * <p>XML given to the stylesheet by dmag_find_by_stem:
 * <pre>
 * &lt;articles word="apple"&gt;
 *   &lt;dict name="Sample English"&gt;              (one per dictionary of the group that has the word)
 *     &lt;entry key="apple"&gt;                      (one per matching headword)
 *       &lt;def type="h"&gt;text of the field&lt;/def&gt;  (one per text field; type is the StarDict type letter)
 *     &lt;/entry&gt;
 *   &lt;/dict&gt;
 * &lt;/articles&gt;
 * </pre>
 */
@Implements(DictLibrary.class)
public class ShadowDictLibrary {

	static final String VERSION = "SeederDict engine stand-in 1.0 (StarDict reader, Speex by JSpeex 0.9.7)";

	/** Case-insensitive order; headwords equal but for case keep their byte order. */
	static final Comparator<String> KEY_ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			int c = a.compareToIgnoreCase(b);
			return c != 0 ? c : a.compareTo(b);
		}
	};

	private static final AtomicLong nextHandle = new AtomicLong(1);
	private static final Map<Long, Dict> parsers = new ConcurrentHashMap<>();
	private static final Map<Long, Manager> managers = new ConcurrentHashMap<>();
	private static final Map<Long, SpxState> decoders = new ConcurrentHashMap<>();

	@Resetter
	public static void reset() {
		parsers.clear();
		managers.clear();
		decoders.clear();
	}

	/** The native libraries are not loaded: this class does their work. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	// ---------------------------------------------------------------- dictionary files

	/** One StarDict dictionary: its .ifo fields and its .idx entries. */
	static final class Dict {
		final File ifo;
		final File idx;
		final File data;
		final Map<String, String> info;
		List<Entry> entries;
		Map<String, List<Entry>> byKey;

		Dict(File ifo, File idx, File data, Map<String, String> info) {
			this.ifo = ifo;
			this.idx = idx;
			this.data = data;
			this.info = info;
		}

		/** Reads the .ifo and finds its .idx and .dict(.dz); null when one is missing or unreadable. */
		static Dict open(String path) {
			if (path == null || !path.toLowerCase().endsWith(".ifo"))
				return null;
			File ifo = new File(path);
			String base = path.substring(0, path.length() - 4);
			// StarDict also reads a gzipped .idx.gz; only the plain .idx is looked for here, so
			// such a dictionary gives null.
			File idx = new File(base + ".idx");
			File data = new File(base + ".dict");
			if (!data.isFile())
				data = new File(base + ".dict.dz");
			if (!ifo.isFile() || !ifo.canRead() || !idx.isFile() || !idx.canRead()
					|| !data.isFile() || !data.canRead())
				return null;
			List<String> lines;
			try {
				lines = Files.readAllLines(ifo.toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				return null;
			}
			if (lines.isEmpty() || !lines.get(0).trim().equals("StarDict's dict ifo file"))
				return null;
			Map<String, String> info = new HashMap<>();
			for (String line : lines) {
				int eq = line.indexOf('=');
				if (eq > 0)
					info.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
			if (!info.containsKey("bookname"))
				return null;
			return new Dict(ifo, idx, data, info);
		}

		String name() {
			return info.get("bookname");
		}

		/** Reads the .idx: headword, NUL, 32-bit big-endian offset and size, repeated. */
		boolean load() {
			byte[] b;
			try {
				b = Files.readAllBytes(idx.toPath());
			} catch (IOException e) {
				return false;
			}
			List<Entry> list = new ArrayList<>();
			Map<String, List<Entry>> keys = new HashMap<>();
			int p = 0;
			while (p < b.length) {
				int end = p;
				while (end < b.length && b[end] != 0)
					end++;
				if (end + 9 > b.length)
					return false;
				// StarDict allows 64-bit offsets when the .ifo sets idxoffsetbits=64; that setting
				// is ignored here and every offset is read as 32 bits.
				Entry e = new Entry(new String(b, p, end - p, StandardCharsets.UTF_8),
						readInt(b, end + 1) & 0xffffffffL, readInt(b, end + 5));
				list.add(e);
				keys.computeIfAbsent(e.key.toLowerCase(), k -> new ArrayList<>()).add(e);
				p = end + 9;
			}
			entries = list;
			byKey = keys;
			return true;
		}

		/** The article bytes of an entry, from the plain or the gzip-compressed data file. */
		byte[] read(Entry e) throws IOException {
			byte[] out = new byte[e.size];
			if (data.getName().endsWith(".dz")) {
				// A .dict.dz is a dictzip file, which StarDict reads at random through the chunk
				// table in its gzip header; here the stream is inflated from its start up to the
				// entry on every read, giving the same bytes.
				try (InputStream in = new GZIPInputStream(new FileInputStream(data))) {
					long skip = e.offset;
					while (skip > 0) {
						long n = in.skip(skip);
						if (n <= 0)
							throw new IOException("short data file");
						skip -= n;
					}
					int got = in.readNBytes(out, 0, out.length);
					if (got < out.length)
						throw new IOException("short data file");
				}
			} else {
				try (RandomAccessFile f = new RandomAccessFile(data, "r")) {
					f.seek(e.offset);
					f.readFully(out);
				}
			}
			return out;
		}

		/**
		 * Splits an article into its fields: with sametypesequence the types come from the .ifo
		 * and the last field runs to the end; without it each field starts with its type letter.
		 * Lower-case types are NUL-terminated text, upper-case ones carry a 32-bit size.
		 */
		List<String[]> fields(byte[] b) {
			List<String[]> out = new ArrayList<>();
			String seq = info.get("sametypesequence");
			int p = 0;
			for (int i = 0; seq == null ? p < b.length : i < seq.length(); i++) {
				char t = seq == null ? (char) b[p++] : seq.charAt(i);
				boolean last = seq != null && i == seq.length() - 1;
				int start = p;
				int end;
				// Upper-case types are StarDict's binary fields, such as sound or pictures; this
				// branch only steps over them, so they never reach the returned list or the XML.
				if (Character.isUpperCase(t)) {
					if (!last) {
						start = p + 4;
						end = start + readInt(b, p);
					} else {
						end = b.length;
					}
					p = end;
				} else {
					end = p;
					while (!last && end < b.length && b[end] != 0)
						end++;
					if (last)
						end = b.length;
					p = end + 1;
					out.add(new String[] {String.valueOf(t), new String(b, start, end - start, StandardCharsets.UTF_8)});
				}
			}
			return out;
		}

		File resource(String name) {
			File f = new File(new File(ifo.getParentFile(), "res"), name);
			return f.isFile() ? f : null;
		}
	}

	static final class Entry {
		final String key;
		final long offset;
		final int size;

		Entry(String key, long offset, int size) {
			this.key = key;
			this.offset = offset;
			this.size = size;
		}
	}

	static int readInt(byte[] b, int p) {
		return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
	}

	// ---------------------------------------------------------------- dp_*: one dictionary's info

	@Implementation
	public static long dp_create(String path, String tmpDir) {
		Dict d = Dict.open(path);
		if (d == null)
			return 0;
		long h = nextHandle.getAndIncrement();
		parsers.put(h, d);
		return h;
	}

	@Implementation
	public static int dp_destroy(long dp) {
		return parsers.remove(dp) != null ? 0 : -1;
	}

	@Implementation
	public static String dp_get_dicname(long dp) {
		Dict d = parsers.get(dp);
		return d == null ? null : d.name();
	}

	@Implementation
	public static String dp_get_dicdesc(long dp) {
		Dict d = parsers.get(dp);
		return d == null ? null : d.info.getOrDefault("description", "");
	}

	/** 7 is the IFO code of FileTypeMapper. */
	@Implementation
	public static int dp_get_dictype(long dp) {
		return parsers.containsKey(dp) ? 7 : -1;
	}

	// ---------------------------------------------------------------- dmag_*: groups of dictionaries

	static final class Group {
		final String name;
		final List<Dict> dicts = new ArrayList<>();
		/** Sorted headwords of every dictionary, each once; null until built. */
		String[] keys;

		Group(String name) {
			this.name = name;
		}

		String[] keys() {
			if (keys == null) {
				TreeSet<String> set = new TreeSet<>(KEY_ORDER);
				for (Dict d : dicts)
					for (Entry e : d.entries)
						set.add(e.key);
				keys = set.toArray(new String[0]);
			}
			return keys;
		}
	}

	static final class Manager {
		final String tmpDir;
		final List<Group> groups = new ArrayList<>();

		Manager(String tmpDir) {
			this.tmpDir = tmpDir;
		}
	}

	private static Group group(long dmag, int idx) {
		Manager m = managers.get(dmag);
		if (m == null || idx < 0 || idx >= m.groups.size())
			return null;
		return m.groups.get(idx);
	}

	@Implementation
	public static long dmag_create(String tmpDir) {
		long h = nextHandle.getAndIncrement();
		managers.put(h, new Manager(tmpDir));
		return h;
	}

	@Implementation
	public static int dmag_destroy(long dmag) {
		return managers.remove(dmag) != null ? 0 : -1;
	}

	@Implementation
	public static int dmag_set_fonts_path(long dmag, String path) {
		return managers.containsKey(dmag) ? 0 : -1;
	}

	@Implementation
	public static int dmag_set_hunspell_path(long dmag, String path) {
		return managers.containsKey(dmag) ? 0 : -1;
	}

	@Implementation
	public static synchronized int dmag_add_group(long dmag, String name) {
		Manager m = managers.get(dmag);
		if (m == null)
			return -1;
		m.groups.add(new Group(name));
		return m.groups.size() - 1;
	}

	/** The slot stays empty so that the other groups keep their indexes. */
	@Implementation
	public static synchronized int dmag_del_group(long dmag, int idx) {
		if (group(dmag, idx) == null)
			return -1;
		managers.get(dmag).groups.set(idx, null);
		return 0;
	}

	/** Returns the dictionary's index in the group, negative when it can't be loaded. */
	@Implementation
	public static synchronized int dmag_add_dict(long dmag, int idx, String url, String path) {
		Group g = group(dmag, idx);
		Dict d = Dict.open(path);
		if (g == null || d == null || !d.load())
			return -1;
		g.dicts.add(d);
		g.keys = null;
		return g.dicts.size() - 1;
	}

	@Implementation
	public static synchronized boolean dmag_needpretrt(long dmag, int idx) {
		Group g = group(dmag, idx);
		return g != null && g.keys == null;
	}

	/** Builds the group's sorted key list; DictLibCallback declares nothing to report progress on. */
	@Implementation
	public static synchronized int dmag_pretreat(long dmag, int idx, DictLibCallback notify) {
		Group g = group(dmag, idx);
		if (g == null)
			return -1;
		g.keys();
		return 0;
	}

	@Implementation
	public static synchronized long dmag_get_key_num(long dmag, int idx) {
		Group g = group(dmag, idx);
		return g == null ? 0 : g.keys().length;
	}

	@Implementation
	public static synchronized String[] dmag_get_key_list(long dmag, int idx, int offset, int nr) {
		Group g = group(dmag, idx);
		if (g == null || offset < 0 || nr < 0)
			return null;
		String[] keys = g.keys();
		int from = Math.min(offset, keys.length);
		return Arrays.copyOfRange(keys, from, (int) Math.min((long) from + nr, keys.length));
	}

	/** Position of the key, or of the first headword after it (the count when none is). */
	@Implementation
	public static synchronized long dmag_get_key_idx(long dmag, int idx, String key) {
		Group g = group(dmag, idx);
		if (g == null || key == null)
			return 0;
		int i = Arrays.binarySearch(g.keys(), key, KEY_ORDER);
		return i >= 0 ? i : -i - 1;
	}

	/** "file://" and the path of res/&lt;name&gt; in the first dictionary of the group that has it. */
	@Implementation
	public static synchronized String dmag_get_resraw_file(long dmag, int idx, String fn) {
		File f = findResource(group(dmag, idx), fn);
		return f == null ? null : "file://" + f.getAbsolutePath();
	}

	/** The res/ path that a resfil:// or resemb:// link names. */
	@Implementation
	public static synchronized String dmag_url2dicpath(long dmag, int idx, String url) {
		if (url == null)
			return null;
		String lc = url.toLowerCase();
		if (!lc.startsWith("resfil://") && !lc.startsWith("resemb://"))
			return null;
		File f = findResource(group(dmag, idx), url.substring(9));
		return f == null ? null : f.getAbsolutePath();
	}

	private static File findResource(Group g, String fn) {
		if (g == null || fn == null)
			return null;
		String name = fn.replace('\\', '/');
		while (name.startsWith("/"))
			name = name.substring(1);
		if (name.isEmpty())
			return null;
		for (Dict d : g.dicts) {
			File f = d.resource(name);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * The word's entries from each dictionary of the group (headwords compared without case), as
	 * the XML document described at the top, transformed by the stylesheet at xslPath. Null when
	 * no dictionary has the word or the stylesheet can't be applied.
	 */
	@Implementation
	public static synchronized String dmag_find_by_stem(long dmag, int idx, String stem, int[] nr, String xslPath) {
		Group g = group(dmag, idx);
		if (g == null || stem == null)
			return null;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("articles");
			root.setAttribute("word", stem);
			doc.appendChild(root);
			int found = 0;
			for (Dict d : g.dicts) {
				List<Entry> hits = d.byKey.get(stem.toLowerCase());
				if (hits == null)
					continue;
				Element de = doc.createElement("dict");
				de.setAttribute("name", d.name());
				root.appendChild(de);
				for (Entry e : hits) {
					Element ee = doc.createElement("entry");
					ee.setAttribute("key", e.key);
					de.appendChild(ee);
					for (String[] f : d.fields(d.read(e))) {
						Element fe = doc.createElement("def");
						fe.setAttribute("type", f[0]);
						fe.setTextContent(f[1]);
						ee.appendChild(fe);
					}
					found++;
				}
			}
			if (nr != null && nr.length > 0)
				nr[0] = found;
			if (found == 0)
				return null;
			Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(new File(xslPath)));
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Implementation
	public static String dmag_version_text() {
		return VERSION;
	}

	// ---------------------------------------------------------------- spxdm_*: Speex decoding

	/**
	 * One Ogg Speex stream being decoded. Bytes come in through the exchange, whole Ogg pages are
	 * cut into packets, the first packet (the Speex header) sets up JSpeex's decoder, the comment
	 * and extra headers are skipped, and every other packet is decoded to 16-bit PCM.
	 */
	static final class SpxState {
		final ByteArrayOutputStream input = new ByteArrayOutputStream();
		final ByteArrayOutputStream packet = new ByteArrayOutputStream();
		final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		byte[] pcmOut = new byte[0];
		int pcmPos;
		long nextOffset;
		int packets;
		int headers = 2;
		int framesPerPacket = 1;
		SpeexDecoder decoder;
		boolean headerRead;
		boolean ended;

		/** Cuts the complete Ogg pages at the front of input into packets. */
		void parse() throws IOException {
			byte[] b = input.toByteArray();
			int p = 0;
			while (!ended && b.length - p >= 27) {
				// The Ogg format also gives each page a CRC and a stream serial number; neither is
				// checked here, so all pages are taken as one stream.
				if (b[p] != 'O' || b[p + 1] != 'g' || b[p + 2] != 'g' || b[p + 3] != 'S')
					throw new IOException("not an Ogg page");
				int segs = b[p + 26] & 0xff;
				if (b.length - p < 27 + segs)
					break;
				int body = 0;
				for (int i = 0; i < segs; i++)
					body += b[p + 27 + i] & 0xff;
				if (b.length - p < 27 + segs + body)
					break;
				int q = p + 27 + segs;
				for (int i = 0; i < segs; i++) {
					int lace = b[p + 27 + i] & 0xff;
					packet.write(b, q, lace);
					q += lace;
					if (lace < 255) {
						packet(packet.toByteArray());
						packet.reset();
					}
				}
				if ((b[p + 5] & 4) != 0)
					ended = true;
				p = q;
			}
			input.reset();
			input.write(b, p, b.length - p);
		}

		void packet(byte[] pk) throws IOException {
			int n = packets++;
			if (n == 0) {
				if (pk.length < 80 || !new String(pk, 0, 8, StandardCharsets.US_ASCII).equals("Speex   "))
					throw new IOException("not a Speex stream");
				int rate = le(pk, 36);
				int mode = le(pk, 40);
				int channels = le(pk, 48);
				framesPerPacket = Math.max(1, le(pk, 64));
				headers = 2 + le(pk, 68);
				decoder = new SpeexDecoder();
				if (!decoder.init(mode, rate, channels, true))
					throw new IOException("unsupported Speex mode " + mode);
				headerRead = true;
			} else if (n >= headers) {
				decoder.processData(pk, 0, pk.length);
				for (int i = 1; i < framesPerPacket; i++)
					decoder.processData(false);
				byte[] out = new byte[decoder.getProcessedDataByteSize()];
				int len = decoder.getProcessedData(out, 0);
				pcm.write(out, 0, len);
			}
		}

		static int le(byte[] b, int p) {
			return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8) | ((b[p + 2] & 0xff) << 16) | ((b[p + 3] & 0xff) << 24);
		}
	}

	@Implementation
	public static long spxdm_create(int innerBuf, int innerTimestamp, int isOpus, int innerWavHdr, float outSecs, int bufsize) {
		if (isOpus > 0)
			return 0;
		long h = nextHandle.getAndIncrement();
		decoders.put(h, new SpxState());
		return h;
	}

	@Implementation
	public static void spxdm_destroy(long spxdm) {
		decoders.remove(spxdm);
	}

	/**
	 * One step of DecodeRunnable's loop: takes the file bytes it read (buf_put, sz_put from
	 * off_put), returns up to sz_ret bytes of PCM in buf_ret, sets is_param_valid with channels
	 * and rate in the step that read the stream header, and asks for the next bytes through
	 * off_next and sz_next (none while PCM is still waiting). Negative once the stream is done.
	 */
	@Implementation
	public static int spxdm_exchange(long spxdm, SpxExchange kbuf) {
		SpxState st = decoders.get(spxdm);
		if (st == null)
			return -1;
		try {
			byte[] put = (byte[]) field("buf_put").get(kbuf);
			byte[] ret = (byte[]) field("buf_ret").get(kbuf);
			kbuf.is_param_valid = false;
			if (kbuf.sz_put > 0 && kbuf.off_put == st.nextOffset) {
				st.input.write(put, 0, (int) kbuf.sz_put);
				st.nextOffset += kbuf.sz_put;
			}
			kbuf.sz_put = 0;
			boolean hadHeader = st.headerRead;
			st.parse();
			if (st.headerRead && !hadHeader) {
				kbuf.is_param_valid = true;
				kbuf.channels = st.decoder.getChannels();
				kbuf.rate = st.decoder.getSampleRate();
			}
			if (st.pcmPos >= st.pcmOut.length) {
				st.pcmOut = st.pcm.toByteArray();
				st.pcm.reset();
				st.pcmPos = 0;
			}
			int n = (int) Math.min(Math.min(kbuf.sz_ret, ret.length), st.pcmOut.length - st.pcmPos);
			if (n <= 0 && st.ended && !kbuf.is_param_valid)
				return -1;
			System.arraycopy(st.pcmOut, st.pcmPos, ret, 0, Math.max(n, 0));
			st.pcmPos += Math.max(n, 0);
			kbuf.sz_ret = Math.max(n, 0);
			if (st.ended || st.pcmPos < st.pcmOut.length) {
				kbuf.sz_next = 0;
			} else {
				kbuf.off_next = st.nextOffset;
				kbuf.sz_next = put.length;
			}
			return 0;
		} catch (IOException | ReflectiveOperationException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** buf_put and buf_ret are package-private in SpxExchange. */
	private static Field field(String name) throws NoSuchFieldException {
		Field f = SpxExchange.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
