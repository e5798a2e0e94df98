/*
 * Checks DictionaryService under Robolectric: most tests install the sample dictionaries with
 * AppHost.prepare, bind the service and call initDictionaries before asserting on scanned names,
 * groups, word lists, lookups and index building. Broadcasts are read back from the application's
 * shadow in the order they were sent, so ordering is checked by comparing the indexes of their
 * short action names. One test swaps in a DictLibrary shadow whose manager creation fails, to
 * check what the service answers when its group cannot open.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.vellatec.jni.DictLibrary;
import com.vellatec.stubs.ShadowDictLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The dictionary service, through DictionaryService as the app creates and binds it,
 * with the sample dictionaries of stubs/dict on the storage card.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryServiceTest {

	/** Installs the sample dictionaries, binds the service and runs its first start. */
	private static DictionaryService start() throws Exception {
		// The dictionaries must be on storage before initDictionaries runs, because that call does
		// the scan; the test at 87 skips this step and so finds nothing.
		AppHost.prepare();
		DictionaryService s = AppHost.bindService();
		s.initDictionaries();
		return s;
	}

	/**
	 * Strips the "SeederDict.DictionaryService." prefix so assertions can use names like
	 * SERVI_READY; the list keeps send order, and indexOf gives -1 for an action that was never
	 * sent.
	 */
	private static List<String> actions() {
		List<String> out = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			out.add(i.getAction().replace("SeederDict.DictionaryService.", ""));
		return out;
	}

	/** Index of the sample dictionary with this name in the group. */
	private static int fileIndex(DictionaryService s, int group, String name) {
		// Returns the position within the group's own list, which is the index setFileIndex takes.
		// An unknown name throws AssertionError naming the group, so a missing sample fails here
		// rather than as a wrong index later.
		List infos = s.getDictInfos(group);
		for (int i = 0; i < infos.size(); i++)
			if (name.equals(((FileInfo) infos.get(i)).getName()))
				return i;
		throw new AssertionError(name + " not in group " + group);
	}

	@Test
	public void firstStartScansMakesDefaultGroupAndOpensIt() throws Exception {
		// An incomplete dictionary (no .dict) in another scanned folder is not taken.
		File broken = new File(Environment.getExternalStorageDirectory(), "dictdata/broken");
		// The folder gets only the .ifo and .idx copies of the English sample; the two-name set
		// checked below shows the scan leaves it out.
		broken.mkdirs();
		Files.copy(new File("stubs/dict/sample-en/sample-en.ifo").toPath(), new File(broken, "broken.ifo").toPath());
		Files.copy(new File("stubs/dict/sample-en/sample-en.idx").toPath(), new File(broken, "broken.idx").toPath());

		DictionaryService s = start();

		SettingsStore prefs = s.getPrefs();
		// A set is used because the scan order of the two names is not part of the contract
		// checked here.
		Set<String> names = new HashSet<>(List.of(prefs.getScanedDictNames()));
		assertEquals(Set.of("Sample English", "Sample Synonyms"), names);
		assertEquals("Default Group", prefs.getGroupName(0));
		assertEquals(2, prefs.getGroupFiles(0).length);
		assertTrue(s.isOpen());
		List<String> a = actions();
		// SERVI_READY must be sent, after DISCOVERY_END and before DICTS_READY; if DICTS_READY
		// were missing its index would be -1 and the second check would fail.
		assertTrue(a.indexOf("SERVI_READY") >= 0);
		assertTrue(a.indexOf("SERVI_READY") < a.indexOf("DICTS_READY"));
		assertTrue(a.indexOf("DISCOVERY_END") < a.indexOf("SERVI_READY"));
	}

	@Test
	public void firstStartWithoutDictionariesStillBroadcastsReady() throws Exception {
		// No AppHost.prepare here, so there are no dictionaries to open, yet both ready broadcasts
		// must still go out in order.
		DictionaryService s = AppHost.bindService();
		s.initDictionaries();

		assertFalse(s.isOpen());
		assertEquals(0, s.getKeyNum());
		List<String> a = actions();
		assertTrue(a.indexOf("SERVI_READY") >= 0);
		assertTrue(a.indexOf("SERVI_READY") < a.indexOf("DICTS_READY"));
	}

	@Test
	public void wordListOfSelectedDictionary() throws Exception {
		DictionaryService s = start();
		s.setFileIndex(fileIndex(s, 0, "Sample English"));

		// The English sample has 12 headwords in sorted order: apple at 0, then bird and book.
		assertEquals(12, s.getKeyNum());
		assertArrayEquals(new String[] {"apple", "bird", "book"}, s.getKeyList(0, 3));
		// Asking for five keys from index 10 returns only the two that exist, tree and water, so
		// the list is cut at the end rather than padded.
		assertArrayEquals(new String[] {"tree", "water"}, s.getKeyList(10, 5));
		assertEquals(3, s.getKeyIndex("cat"));
		assertEquals(4, s.getKeyIndex("Cow"));  // not a headword: the next one, dog
	}

	@Test
	public void lookupGathersEveryDictionaryOfTheGroup() throws Exception {
		DictionaryService s = start();

		// The capitalised query still finds entries in both dictionaries of the default group, and
		// each dictionary's name appears in the combined HTML.
		String html = s.findByStem("Apple");
		assertTrue(html, html.contains("Sample English") && html.contains("Sample Synonyms"));
		// The English entry's cross-reference reaches the page as a bword link.
		assertTrue(html, html.contains("<a href=\"bword://fruit\">fruit</a>"));
		assertTrue(html, html.contains("pome"));
		// Null, not an empty page, when no dictionary in the group has the word.
		assertNull(s.findByStem("zebra"));
	}

	@Test
	public void chineseConversionLooksUpTheOtherScriptAndConverts() throws Exception {
		DictionaryService s = start();
		// simp2trad: the dictionary has the simplified headword, the user types the traditional one.
		s.getSharedPreferences(AppPreferences.PREFS_FILE_NAME, 0).edit()
				.putString("chinese_conversion", "simp2trad").commit();

		// The conversion preference was committed after start, so the lookup must read it each
		// time; the entry text is shown converted into the user's script.
		String html = s.findByStem("\u66f8");
		assertTrue(html, html.contains("book; \u66f8\u672c"));
		// The simplified word itself: its traditional form has no entry, which adds nothing.
		html = s.findByStem("\u4e66");
		assertTrue(html, html.contains("\u66f8\u672c") && !html.contains("null"));
	}

	@Test
	public void switchingGroupAndDictionary() throws Exception {
		DictionaryService s = start();
		SettingsStore prefs = s.getPrefs();
		// Takes the synonyms path from group 0's file list, so the new group refers to exactly the
		// same path string.
		String syn = prefs.getGroupFiles(0)[fileIndex(s, 0, "Sample Synonyms")];
		prefs.insertGroup(1, "Synonyms", new String[] {syn});

		s.setFileIndex(fileIndex(s, 0, "Sample Synonyms"));
		// The synonyms sample has 7 headwords.
		assertEquals(7, s.getKeyNum());

		// setCurrentDict takes a group index; getCurrentIndex then reports that group.
		s.setCurrentDict(1);
		assertEquals(1, s.getCurrentIndex());
		String html = s.findByStem("apple");
		assertTrue(html, html.contains("pome") && !html.contains("Sample English"));
		// Still 7, because the new group's only dictionary is the synonyms one.
		assertEquals(7, s.getKeyNum());
	}

	@Test
	public void pretreatmentWhenNeeded() throws Exception {
		DictionaryService s = start();
		// A fresh start leaves the index unbuilt; pretreat builds it and broadcasts INDEX_BEGIN
		// before INDEX_END.
		assertTrue(s.needsPretreat());

		s.pretreat();

		assertFalse(s.needsPretreat());
		List<String> a = actions();
		assertTrue(a.contains("INDEX_BEGIN") && a.indexOf("INDEX_BEGIN") < a.indexOf("INDEX_END"));
	}

	@Test
	public void scannedPathsKeepTheFolderListAndTheGroupsOnTheNextStart() throws Exception {
		DictionaryService s = start();
		SettingsStore prefs = s.getPrefs();
		// the five folders the first start scans, and the two dictionaries found in them
		assertEquals(5, prefs.getDictDirCount());
		assertEquals(2, prefs.getScanedDictCount());
		// The second group holds the first scanned path.
		prefs.insertGroup(1, "Second", new String[] {prefs.getScanedDictPaths()[0]});

		// A second bind and start over the same settings must not rebuild the group list: both
		// groups survive in order.
		AppHost.bindService().initDictionaries();
		assertArrayEquals(new String[] {"Default Group", "Second"}, prefs.getGroupNames());
	}

	/** The engine when it can't create its manager; like the native one, it takes no zero handle. */
	@Implements(DictLibrary.class)
	public static class NoManager extends ShadowDictLibrary {
		/**
		 * Zero stands for a manager that could not be created.
		 */
		@Implementation
		public static long dmag_create(String tmpDir) {
			return 0;
		}

		@Implementation
		public static int dmag_set_fonts_path(long dmag, String path) {
			// Any call that passes the zero handle on fails the test with the handle in the
			// message.
			throw new AssertionError("fonts path set on handle " + dmag);
		}

		@Implementation
		public static int dmag_add_group(long dmag, String name) {
			throw new AssertionError("group " + name + " added on handle " + dmag);
		}
	}

	@Test
	@Config(shadows = NoManager.class)
	public void keysOfAGroupThatFailedToOpenAreEmpty() throws Exception {
		// With NoManager the group never opens: the key count is 0, getKeyList gives null and
		// getKeyIndex gives 0 instead of throwing.
		DictionaryService s = start();

		assertFalse(s.isOpen());
		assertEquals(0, s.getKeyNum());
		assertNull(s.getKeyList(0, 3));
		assertEquals(0, s.getKeyIndex("cat"));
	}
}
