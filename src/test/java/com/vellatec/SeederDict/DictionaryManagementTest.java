/*
 * Tests dictionary management, with all dictionary and backup files placed under Robolectric's
 * external storage directory. firstStart binds DictionaryService, runs initDictionaries and
 * returns its SettingsStore; the tests read that store after the screens have changed it. Each
 * screen a row opens is started from the intent its opener's shadow recorded, and answers are fed
 * back with receiveResult or by calling onActivityResult directly. The backup is checked byte for
 * byte against the app's shared_prefs file.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dictionary management: the rows of DictionaryManagement and the screens they open,
 * dictionary settings with the file picker, delete all, backup and restore.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryManagementTest {
	/**
	 * The backup file lies in seederdict/ on this card, under the settings file's name with .xml
	 * added.
	 */
	private final File card = Environment.getExternalStorageDirectory();
	private final File backup = new File(card, "seederdict/" + AppPreferences.PREFS_FILE_NAME + ".xml");

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	/**
	 * The device's part that AppHost leaves out: DictionaryService finds the settings file in the
	 * app's data dir and seederdict/ on the storage card (the host's /mnt/ is no card).
	 */
	/** The service has run its first start: both sample dictionaries scanned, in the default group. */
	private static SettingsStore firstStart() throws Exception {
		// Both steps are needed: the tests expect the two sample dictionaries and five scanned
		// folders only after initDictionaries has run.
		DictionaryService s = AppHost.bindService();
		s.initDictionaries();
		return s.getPrefs();
	}

	/** The management screen as DictManageSoftKey starts it. */
	private static DictionaryManagement management() {
		// "fnconf" names the settings file and "curgrpidx" selects group 0.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DictionaryManagement.class)
				.putExtra("fnconf", AppPreferences.PREFS_FILE_NAME).putExtra("curgrpidx", 0);
		return AppHost.start(DictionaryManagement.class, i);
	}

	private static void clickRow(ListView list, int row) {
		// The row's on-screen child is passed, so the list must already have laid out that row.
		list.performItemClick(list.getChildAt(row), row, row);
		AppHost.idle();
	}

	private static AlertDialog clickDialog(int which) {
		// The dialog is returned so the caller can still read its message after the button is
		// clicked.
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(which).performClick();
		AppHost.idle();
		return dlg;
	}

	private static DictionarySettings dictionarySettings() throws Exception {
		DictionaryManagement m = management();
		// Row 0 opens DictionarySettings; its files list is filled later than the start, so the
		// helper waits until it is set.
		clickRow(m.getListView(), 0);
		DictionarySettings ds = AppHost.start(DictionarySettings.class, shadowOf(m).getNextStartedActivity());
		AppHost.waitFor(() -> ds.files != null);
		return ds;
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(list.getItemAtPosition(i).toString());
		return out;
	}

	@Test
	public void dictionarySettingsAddsPickedDictionariesAndSavesOnFinish() throws Exception {
		SettingsStore prefs = firstStart();
		// The sample-syn files are copied into more/sample-syn on the card, so a scan of more/
		// finds exactly one dictionary that is not yet known.
		File more = new File(card, "more/sample-syn");
		more.mkdirs();
		for (File f : new File("stubs/dict/sample-syn").listFiles())
			Files.copy(f.toPath(), new File(more, f.getName()).toPath());
		DictionarySettings ds = dictionarySettings();
		// The first start gave two dictionaries, and a StarDict row shows the icon32_stardict
		// drawable on its left.
		assertEquals(2, ds.listView.getCount());
		TextView row = (TextView) ds.listView.getChildAt(0);
		assertEquals(R.drawable.icon32_stardict,
				shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());

		// Add, then "Add a directory": the file list opens to pick a directory.
		ds.findViewById(R.id.ButAddDict).performClick();
		// Item 0 of the add dialog is the directory choice.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(ds).getNextStartedActivityForResult();
		assertEquals(FileListActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("com.vellatec.action.PICK_DIRECTORY", pick.intent.getAction());
		// The picked folder is scanned and its new dictionary offered, checked.
		shadowOf(ds).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(more.getParentFile())));
		// The scan's result is offered through DictionarySelectList, started for a result; the
		// test starts that screen from the recorded intent.
		IntentForResult offer = shadowOf(ds).getNextStartedActivityForResult();
		DictionarySelectList sel = AppHost.start(DictionarySelectList.class, offer.intent);
		ListView offered = (ListView) sel.findViewById(android.R.id.list);
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, offered.getChoiceMode());
		// Only the new dictionary is offered, since the two known ones are left out, and it begins
		// checked.
		assertEquals(List.of("Sample Synonyms"), names(offered));
		assertTrue(offered.isItemChecked(0));
		sel.findViewById(R.id.ButConfirm).performClick();
		// The selection screen's own result code and intent are passed back, which adds the third
		// row.
		shadowOf(ds).receiveResult(offer.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals(3, ds.listView.getCount());

		// Finish writes the list to the settings, with the new .ifo path third.
		ds.findViewById(R.id.ButFinish).performClick();
		assertTrue(ds.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ds).getResultCode());
		assertEquals(3, prefs.getScanedDictPaths().length);
		assertEquals(new File(more, "sample-syn.ifo").getPath(), prefs.getScanedDictPaths()[2]);
	}

	@Test
	public void dictionaryTapShowsInfoAndLongPressDeletes() throws Exception {
		SettingsStore prefs = firstStart();
		DictionarySettings ds = dictionarySettings();
		String first = prefs.getScanedDictPaths()[0];
		String second = prefs.getScanedDictPaths()[1];

		clickRow(ds.listView, 0);
		Intent info = shadowOf(ds).getNextStartedActivity();
		assertEquals(ActivityInfor.class.getName(), info.getComponent().getClassName());
		// The "key" extra begins with the dictionary's path and a </br> break.
		assertTrue(info.getStringExtra("key").startsWith("path: " + first + "</br>"));

		// The long-click listener is called directly on row 0; its dialog has two commands, and
		// item 1 deletes.
		ds.listView.getOnItemLongClickListener().onItemLongClick(ds.listView, ds.listView.getChildAt(0), 0, 0);
		AlertDialog commands = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, commands.getListView().getCount());
		shadowOf(commands).clickOnItem(1);
		// Delete removes the dictionary from the settings at once.
		assertEquals(1, ds.listView.getCount());
		// Only the second path remains.
		assertArrayEquals(new String[] {second}, prefs.getScanedDictPaths());

		// Back stores the list.
		ds.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ds.isFinishing());
		assertArrayEquals(new String[] {second}, prefs.getScanedDictPaths());
	}

	/**
	 * The action picks file or directory mode, the data is the starting point, and BUTTON_TEXT
	 * labels the finish button.
	 */
	private FileListActivity fileList(String action, File start) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class)
				.setAction(action).setData(Uri.fromFile(start))
				.putExtra("com.vellatec.extra.BUTTON_TEXT", "Open");
		return AppHost.start(FileListActivity.class, i);
	}

	private static List<String> entries(FileListView v) {
		List<String> out = new ArrayList<>();
		// Each entry is read as a FileEntry for its name.
		for (Object e : v.entries)
			out.add(((FileEntry) e).name);
		return out;
	}

	private static void tap(FileListView v, int row) {
		// getChildAt counts from the first visible row, so the row index is shifted by
		// getFirstVisiblePosition.
		v.performItemClick(v.getChildAt(row - v.getFirstVisiblePosition()), row, row);
		AppHost.idle();
	}

	@Test
	public void fileListPicksAFileOrCancels() throws Exception {
		// Under the root lie the folders sub and empty and the file a.ifo, with b.txt inside sub.
		File root = new File(card, "pick");
		new File(root, "sub").mkdirs();
		new File(root, "empty").mkdirs();
		Files.write(new File(root, "a.ifo").toPath(), new byte[1]);
		Files.write(new File(root, "sub/b.txt").toPath(), new byte[1]);
		FileListActivity fl = fileList("com.vellatec.action.PICK_FILE", root);
		FileListView v = fl.fileListView;
		// The parent entry ".." comes first, then folders, then files.
		assertEquals(List.of("..", "empty", "sub", "a.ifo"), entries(v));
		assertEquals("Open", ((TextView) fl.findViewById(R.id.ButFinish)).getText().toString());

		// Row 2 is sub, so tapping it lists ".." and b.txt; tapping ".." then returns to the four
		// root entries.
		tap(v, 2);
		assertEquals(List.of("..", "b.txt"), entries(v));
		tap(v, 0);
		assertEquals(4, v.getCount());
		// An empty folder can't be listed: the picker falls back to the root.
		tap(v, 1);
		// After the fallback the picker is reloaded on the root directly.
		assertEquals("/", v.currentPath);
		v.loadDirectory(root.getPath());
		AppHost.idle();

		// Row 3 is a.ifo; tapping it selects the file, and Finish returns its path as the result's
		// data.
		tap(v, 3);
		fl.findViewById(R.id.ButFinish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(fl).getResultCode());
		assertEquals(new File(root, "a.ifo").getPath(), shadowOf(fl).getResultIntent().getData().getPath());

		fl = fileList("com.vellatec.action.PICK_FILE", root);
		fl.findViewById(R.id.ButCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(fl).getResultCode());
		assertTrue(fl.isFinishing());
	}

	@Test
	public void fileListPicksTheCurrentOrATouchedDirectory() throws Exception {
		File root = new File(card, "pick");
		new File(root, "sub").mkdirs();
		Files.write(new File(root, "a.ifo").toPath(), new byte[1]);
		// In directory mode, starting on a.ifo lists that file's folder without any files.
		FileListActivity fl = fileList("com.vellatec.action.PICK_DIRECTORY", new File(root, "a.ifo"));
		FileListView v = fl.fileListView;
		// started on a file: its folder is listed, folders only
		assertEquals(List.of("..", "sub"), entries(v));
		// Finish with nothing touched returns the folder currently listed.
		fl.findViewById(R.id.ButFinish).performClick();
		assertEquals(root.getPath(), shadowOf(fl).getResultIntent().getData().getPath());

		fl = fileList("com.vellatec.action.PICK_DIRECTORY", root);
		v = fl.fileListView;
		// a touch on the icon picks the folder without entering it
		android.view.View row = v.getChildAt(1);
		// A down and an up at the same point, ten milliseconds apart, make a tap at x 10 in the
		// middle of row 1, which is sub.
		float y = row.getTop() + row.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, y, 0));
		AppHost.idle();
		// The list still shows the root, so the folder was picked without being entered.
		assertEquals(List.of("..", "sub"), entries(v));
		fl.findViewById(R.id.ButFinish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(fl).getResultCode());
		assertEquals(new File(root, "sub").getPath(), shadowOf(fl).getResultIntent().getData().getPath());
	}

	@Test
	public void deleteAllClearsTheSettingsAfterConfirm() throws Exception {
		SettingsStore prefs = firstStart();
		DictionaryManagement m = management();
		// Row 2 is delete all; declining leaves the one group and keeps the screen open.
		clickRow(m.getListView(), 2);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, prefs.getGroupTotal());
		assertFalse(m.isFinishing());

		clickRow(m.getListView(), 2);
		// Confirming empties the groups and the scanned paths and finishes with RESULT_OK.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, prefs.getGroupTotal());
		assertNull(prefs.getScanedDictPaths());
		assertTrue(m.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
	}

	@Test
	public void backupAndRestoreCopyTheSettingsFile() throws Exception {
		SettingsStore prefs = firstStart();
		File settingsFile = new File(RuntimeEnvironment.getApplication().getDataDir(),
				"shared_prefs/" + AppPreferences.PREFS_FILE_NAME + ".xml");
		DictionaryManagement m = management();
		// Row 4 restores; before any backup exists it only shows a toast.
		clickRow(m.getListView(), 4);
		assertEquals("Not exist backup file!", ShadowToast.getTextOfLatestToast());

		// Row 3 backs up after confirmation, copying the settings file byte for byte.
		clickRow(m.getListView(), 3);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("backup successfully!", ShadowToast.getTextOfLatestToast());
		byte[] saved = Files.readAllBytes(settingsFile.toPath());
		assertArrayEquals(saved, Files.readAllBytes(backup.toPath()));

		// clearAll changes the settings file, so a matching file after the restore proves the copy
		// came back.
		prefs.clearAll();
		assertFalse(Arrays.equals(saved, Files.readAllBytes(settingsFile.toPath())));
		clickRow(m.getListView(), 4);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("restored successfully!", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(saved, Files.readAllBytes(settingsFile.toPath()));
		assertTrue(m.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
	}

	@Test
	public void restoreOnTheFirstStartRestartsWithTheRestoredGroups() throws Exception {
		SettingsStore prefs = firstStart();
		// A second group holding the first dictionary is added and the group names are kept; the
		// backup is then written and the settings are cleared, so the next start counts as a first
		// start.
		prefs.insertGroup(1, "Second", new String[] { prefs.getScanedDictPaths()[0] });
		List<String> groups = Arrays.asList(prefs.getGroupNames());
		assertTrue(DictionaryService.copyPrefsToSd());
		prefs.clearAll();

		SeederDict first = AppHost.start(SeederDict.class, new Intent(RuntimeEnvironment.getApplication(), SeederDict.class));
		// The start with empty settings offers the backup; accepting it restores the file,
		// finishes this activity and starts a new one.
		AlertDialog offer = clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(first.getString(R.string.dictmang_dlg_msg_restore_firsttime), shadowOf(offer).getMessage().toString());
		assertTrue(first.isFinishing());
		SeederDict restarted = AppHost.start(SeederDict.class, shadowOf(first).getNextStartedActivity());
		// The restarted activity shows no dialog of its own: the newest one is still the offer,
		// and the restored group names are read from its settings.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(groups, Arrays.asList(restarted.getSettings().getGroupNames()));
	}

	@Test
	public void firstStartOffersTheBackupAndCancelStillStartsTheService() throws Exception {
		// The service is bound but initDictionaries is not run, and a minimal backup file is
		// written, so opening the settings screen counts as a first start with a backup.
		AppHost.bindService();
		backup.getParentFile().mkdirs();
		Files.write(backup.toPath(), "<map />".getBytes());

		DictionarySettings ds = AppHost.start(DictionarySettings.class,
				new Intent(RuntimeEnvironment.getApplication(), DictionarySettings.class));
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ds.getString(R.string.dictmang_dlg_msg_restore_firsttime), shadowOf(offer).getMessage().toString());
		// The service stays unconnected while the offer is open; declining it lets the service
		// connect and the files load.
		assertFalse(ds.isServiceConnected());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(offer.isShowing());
		AppHost.waitFor(() -> ds.isServiceConnected() && ds.files != null);
	}

	@Test
	public void savingAddedDictionariesKeepsTheScannedFolders() throws Exception {
		SettingsStore prefs = firstStart();
		DictionarySettings ds = dictionarySettings();
		// A FileInfo built by hand is sent to onActivityResult with request code 4 under the
		// "list" extra, imitating the selection list's answer.
		FileInfo more = new FileInfo();
		more.setPath(new File(card, "more/sample-syn.ifo").getPath());
		more.name = "More";
		ds.onActivityResult(4, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("list", new ArrayList<>(List.of(more))));

		// Back saves the list: a third dictionary with its path and name.
		ds.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(ds).getResultCode());
		assertEquals(3, prefs.getScanedDictCount());
		assertEquals(more.getPath(), prefs.getScanedDictPaths()[2]);
		assertEquals("More", prefs.getScanedDictNames()[2]);
		// the five folders the first start scanned
		assertEquals(5, prefs.getDictDirCount());
	}
}
