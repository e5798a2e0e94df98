/*
 * Declares the native entry points of the dictionary and Speex libraries and loads those libraries
 * when the class is first used. The static block loads each dependency through loadAnyLibrary,
 * which tries several locations and only logs failures. Class initialization therefore never fails
 * on a missing library; instead, the first native call that needs it throws UnsatisfiedLinkError.
 * The long values returned by the create methods are native handles. The other methods take them
 * as their first argument, and the matching destroy method frees them.
 */
package com.vellatec.jni;

import android.util.Log;

public class DictLibrary {  

	static {  

		loadAnyLibrary("crc");
		loadAnyLibrary("iconv");
		loadAnyLibrary("hunspell");
		loadAnyLibrary("xml2");
		loadAnyLibrary("xslt");
		loadAnyLibrary("ogg");
		loadAnyLibrary("speex");
		loadAnyLibrary("sdictc2j");
		Log.i("Library", "load all lib successfully");
		
	}  
	
	public native static long dmag_create(String dmag_path);

	public native static int dmag_destroy(long dmag);

	public native static int dmag_set_fonts_path(long dmag, String fonts_path);

	public native static int dmag_set_hunspell_path(long dmag, String hunspell_path);

	public native static int dmag_pretreat(long dmag, int group_idx, DictLibCallback notify);

	public native static int dmag_add_group(long dmag, String name);

	public native static int dmag_del_group(long dmag, int group_idx);

	public native static int dmag_add_dict(long dmag, int group_idx, String dict_url, String seedup_filepath);

	public native static long dmag_get_key_num(long dmag, int group_idx);

	public native static String[] dmag_get_key_list(long dmag, int group_idx, int offset, int nr);

	public native static long dmag_get_key_idx(long dmag, int group_idx, String key);

	public native static boolean dmag_needpretrt(long dmag, int group_idx);

	public native static String dmag_get_resraw_file(long dmag, int group_idx, String fn);

	public native static String dmag_url2dicpath(long dmag, int group_idx, String url);

	public native static String dmag_find_by_stem(long dmag, int group_idx, String stem, int[] nr, String attr_index);

	public native static String dmag_version_text();

	public native static long dp_create(String xml_text, String dict_path);

	public native static int dp_destroy(long dp);

	public native static String dp_get_dicname(long dp);

	public native static String dp_get_dicdesc(long dp);

	public native static int dp_get_dictype(long dp);

	/**
	 * Returns 0 when the decoder cannot be created, and DecodeRunnable checks for this before use.
	 */
	public native static long spxdm_create(int in_provides_inner_buf, int in_provides_inner_timestamp, int in_is_opus, int in_provides_inner_wav_hdr, float out_secs, int bufsize);

	public native static void spxdm_destroy(long spxdm);

	/**
	 * Fills kbuf in place; a negative result ends DecodeRunnable's decode loop.
	 */
	public native static int spxdm_exchange(long spxdm, SpxExchange kbuf);
	
	/**
	 * Returns true as soon as one attempt succeeds, and skips the rest. The order is
	 * System.loadLibrary with the bare name, then with a lib prefix, then absolute .so paths under
	 * the app's data folders, then the app's seederdict folder.
	 */
	private static boolean loadAnyLibrary(String name) {
		boolean loaded = false;
		
		// try loadLibrary
		try {
			System.loadLibrary(name);
			Log.i("Library", "loadLibrary successfully: " + name);
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e("Library", "WARNING: Could not loadLibrary: " + name);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Library", "WARNING: Could not loadLibrary: " + name);
			e.printStackTrace();
		}
		if (!loaded) {
			try {
				// loadLibrary adds its own lib prefix, so for ogg this looks for liblibogg.so.
				System.loadLibrary("lib" + name);
				Log.i("Library", "loadLibrary successfully: " + name);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				Log.e("Library", "WARNING: Could not loadLibrary: " + name);
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("Library", "WARNING: Could not loadLibrary: " + name);
				e.printStackTrace();
			}
		}
		
		
		String[] libPrefixes = {"/data/data/com.vellatec.SeederDict/lib/lib",
					  "/data/data/com.vellatec.SeederDict/lib",
					  "/data/data/com.vellatec.SeederDictDonated/lib/lib",
					  "/data/data/com.vellatec.SeederDictDonated/lib"};
		
		// load from the app's lib folders
		for (int i = 0, c = libPrefixes.length; !loaded && i < c; i++) {
			try {
				// The name is appended directly: for ogg, the first prefix gives libogg.so inside
				// the lib folder and the second gives libogg.so in the data folder itself.
				System.load(libPrefixes[i] + name + ".so");
				Log.i("Library", "load ~/ successfully: " + name);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				Log.e("Library", "WARNING: Could not load ~/ : " + name);
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("Library", "WARNING: Could not load ~/ : " + name);
				e.printStackTrace();
			}
		}

		// load from the app's own seederdict folder, never from shared storage, which any app can write
		if (!loaded) {
			try {
				System.load("/data/data/com.vellatec.SeederDict/seederdict/lib" + name + ".so");
				Log.i("Library", "load ~/seederdict successfully: " + name);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				Log.e("Library", "WARNING: Could not load ~/seederdict: " + name);
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("Library", "WARNING: Could not load ~/seederdict: " + name);
				e.printStackTrace();
			}
		}
		
		return loaded;
	}
}
