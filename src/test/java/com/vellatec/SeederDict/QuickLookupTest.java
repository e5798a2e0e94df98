/*
 * Exercises the quick-lookup panel (ActivityNotifaction) and DictionaryService under Robolectric.
 * Tests either go through open, which prepares the host and binds the service once per test before
 * starting the panel, or through startService, which drives the service through the clipboard,
 * storage broadcasts or file deletion with no panel. The bound service is kept in a field so later
 * opens in the same test reuse it and tearDown can stop it. The static helpers read the last HTML
 * given to the article WebView, check visibility, and click or tap, idling the main looper after
 * each so posted work has run before the assertions.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The quick-lookup panel as other apps and the notification open it, its toolbars, and
 * the service's clipboard, storage card and dictionary file watchers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLookupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open, startService or the notification test, and a non-null value tells tearDown that
	 * the host service has to be destroyed.
	 */
	private DictionaryService service;

	@After
	public void tearDown() {
		// Stops the clipboard watcher thread of the service.
		if (service != null)
			AppHost.service.destroy();
	}

	/** Opens the panel with the given intent once the service has its dictionaries open. */
	private ActivityNotifaction open(Intent intent) throws Exception {
		// Binding only on the first call lets one test open several panels against the same
		// service, as the notification test does.
		if (service == null) {
			AppHost.prepare();
			service = AppHost.bindService();
		}
		ActivityNotifaction panel = AppHost.start(ActivityNotifaction.class, intent);
		// Binding is asynchronous, so this waits until the panel is bound and the service reports
		// its dictionaries open before any list or article assertion runs.
		AppHost.waitFor(() -> panel.isServiceBound() && panel.getDictService().isOpen());
		return panel;
	}

	private Intent search(String word) {
		// This is the same action and EXTRA_QUERY extra that the clipboard watcher launches, as
		// quickClipboardLaunchesTheSearchForNewClipboardText checks.
		return new Intent("seederdict.intent.action.SEARCH").setClass(app, ActivityNotifaction.class)
				.putExtra("EXTRA_QUERY", word);
	}

	private void startService() throws Exception {
		AppHost.prepare();
		service = AppHost.bindService();
		// No panel is started here, so the dictionaries are opened by calling initDictionaries
		// directly instead of waiting on isOpen.
		service.initDictionaries();
	}

	private static String article(ActivityNotifaction panel) {
		WebView content = panel.findViewById(R.id.WVQuickQueryContent);
		// Only the HTML from the most recent loadDataWithBaseURL call is returned, so each
		// assertion sees the latest article and not earlier ones.
		return shadowOf(content).getLastLoadDataWithBaseURL().data;
	}

	private static boolean shows(ActivityNotifaction panel, int id) {
		return panel.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void click(ActivityNotifaction panel, int id) {
		panel.findViewById(id).performClick();
		AppHost.idle();
	}

	private static void touch(ActivityNotifaction panel, float x, float y) {
		// The down and up events share the down time t and the up comes 50 ms later, so the pair
		// reads as a single tap at window coordinates (x, y).
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle();
	}

	@Test
	public void notificationOpensTheListAndTextOpensTheArticle() throws Exception {
		AppHost.startMain();
		// The service is taken from the host rather than bound by open, so the later open calls
		// reuse it instead of binding again.
		service = AppHost.service.get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ongoing = shadowOf(nm).getNotification(R.string.app_quickbar_title);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The notification's own content intent carries no query, so the panel shows only the
		// input field and the full word list, with no article.
		ActivityNotifaction bare = open(shadowOf(ongoing.contentIntent).getSavedIntent());
		assertTrue(shows(bare, R.id.ETQuickQueryKey) && shows(bare, R.id.LVQuickQueryKeys));
		assertFalse(shows(bare, R.id.QuickQueryContentContainer));
		ListView list = bare.findViewById(R.id.LVQuickQueryKeys);
		assertEquals(service.getKeyNum(), list.getCount());
		assertEquals("apple", ((TextView) list.getChildAt(0)).getText().toString());

		// A second open with a query flips the layout: the article and its toolbar are shown, and
		// the list and main toolbar are hidden.
		ActivityNotifaction panel = open(search("cat"));
		assertTrue(article(panel).contains("A small furry animal"));
		assertTrue(shows(panel, R.id.QuickQueryContentContainer) && shows(panel, R.id.QuickQueryContentToolbarContainer));
		assertFalse(shows(panel, R.id.LVQuickQueryKeys) || shows(panel, R.id.QuickQueryToolbarContainer));
	}

	@Test
	public void sharedTextIsTrimmedOfPunctuation() throws Exception {
		// The shared text " river, " is stripped of its spaces and trailing comma, so the input
		// holds "river" and that article is loaded.
		ActivityNotifaction panel = open(new Intent(Intent.ACTION_SEND).setClass(app, ActivityNotifaction.class)
				.setType("text/plain").putExtra(Intent.EXTRA_TEXT, " river, "));
		assertEquals("river", ((EditText) panel.findViewById(R.id.ETQuickQueryKey)).getText().toString());
		assertTrue(article(panel).contains("A wide natural stream"));
	}

	@Test
	public void queryButtonAndWordListShowTheWord() throws Exception {
		ActivityNotifaction panel = open(new Intent(app, ActivityNotifaction.class));
		ListView list = panel.findViewById(R.id.LVQuickQueryKeys);
		// Position 0 is the first key, "apple" in the sample. The expected HTML keeps its bold
		// tag, so article markup reaches the WebView as given.
		shadowOf(list).performItemClick(0);
		AppHost.idle();
		assertTrue(article(panel).contains("A round <b>fruit</b>"));

		// The first clear leaves the article for the list, as
		// clearContentGoesBackToTheListThenCloses shows, so the typed word is then looked up from
		// the input.
		click(panel, R.id.ButQuickQueryClearContent);
		((EditText) panel.findViewById(R.id.ETQuickQueryKey)).setText("dog");
		click(panel, R.id.ButQuickQuery);
		assertTrue(shows(panel, R.id.QuickQueryContentContainer));
		assertTrue(article(panel).contains("An animal kept as a pet"));
	}

	@Test
	public void contentToolbar() throws Exception {
		// "house" is in both sample dictionaries; the word list is the selected one's.
		ActivityNotifaction panel = open(search("house"));
		// All seven buttons fit the panel's width.
		ViewGroup bar = panel.findViewById(R.id.QuickQueryContentToolbarContainer);
		// Every child has a positive width and a right edge inside the bar, so no button is
		// squeezed to nothing or pushed past the end.
		assertEquals(7, bar.getChildCount());
		for (int i = 0; i < 7; i++)
			assertTrue(bar.getChildAt(i).getWidth() > 0 && bar.getChildAt(i).getRight() <= bar.getWidth());
		// The next word is predicted from the service's full key list. This needs "house" not to
		// be the last key, or get would throw.
		List<String> words = Arrays.asList(service.getKeyList(0, (int) service.getKeyNum()));
		click(panel, R.id.ButQuickNext);
		assertEquals(words.get(words.indexOf("house") + 1), panel.getActiveWord());
		click(panel, R.id.ButQuickPrev);
		assertEquals("house", panel.getActiveWord());
		assertTrue(article(panel).contains("A building that people live in"));

		// Each action answers with a toast. The sound toast quotes the word because the sample has
		// no sound data for "house".
		click(panel, R.id.ButQuickBookmark);
		assertEquals(app.getString(R.string.termnotes_successful_add_bookmark), ShadowToast.getTextOfLatestToast());
		click(panel, R.id.ButQuickCopy);
		assertEquals(app.getString(R.string.app_add_to_clipboard_prepare), ShadowToast.getTextOfLatestToast());
		click(panel, R.id.ButQuickSound);
		assertEquals(app.getString(R.string.app_not_found_sound_data) + ": \"house\".", ShadowToast.getTextOfLatestToast());

		click(panel, R.id.ButQuickGroups);
		AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_dlg_title_search_group_select), shadowOf(groups).getTitle().toString());
		groups.dismiss();
		click(panel, R.id.ButQuickDicts);
		AlertDialog dicts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_dlg_title_wordlist_dict_select), shadowOf(dicts).getTitle().toString());
	}

	@Test
	public void clearContentGoesBackToTheListThenCloses() throws Exception {
		ActivityNotifaction panel = open(search("sun"));
		// Clear works in two stages: from an article it goes back to the list and toolbar, and
		// from the list it finishes the activity.
		click(panel, R.id.ButQuickQueryClearContent);
		assertTrue(shows(panel, R.id.LVQuickQueryKeys) && shows(panel, R.id.QuickQueryToolbarContainer));
		assertFalse(shows(panel, R.id.QuickQueryContentContainer));
		assertFalse(panel.isFinishing());
		click(panel, R.id.ButQuickQueryClearContent);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void touchInsideThePanelStaysAndOutsideCloses() throws Exception {
		ActivityNotifaction panel = open(search("sun"));
		View base = panel.findViewById(R.id.quickbar_base_rlo);
		int[] at = new int[2];
		// These are window coordinates of the base layout. A positive at[1] proves there is empty
		// space above the panel that can be tapped.
		base.getLocationInWindow(at);
		// The panel fills the lower two thirds of a portrait screen.
		assertTrue(at[1] > 0);
		// Centred and 2 px above the bottom edge falls inside the base, while at[1] / 2 lands
		// halfway into the empty space above it.
		touch(panel, at[0] + base.getWidth() / 2f, at[1] + base.getHeight() - 2);
		assertFalse(panel.isFinishing());
		touch(panel, at[0] + base.getWidth() / 2f, at[1] / 2f);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void quickClipboardLaunchesTheSearchForNewClipboardText() throws Exception {
		// The preference is written before the service starts. The clipboard already holds "house"
		// when the watcher begins, and a search is still launched for it.
		app.getSharedPreferences(AppPreferences.PREFS_FILE_NAME, 0).edit().putBoolean("quick_clipboard", true).commit();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText("house");
		startService();
		Intent launched = waitForStartedActivity();
		assertEquals("seederdict.intent.action.SEARCH", launched.getAction());
		assertEquals("house", launched.getStringExtra("EXTRA_QUERY"));

		// A second clipboard change launches a second search, so the watcher keeps running after
		// it has fired once.
		clipboard.setText("music");
		assertEquals("music", waitForStartedActivity().getStringExtra("EXTRA_QUERY"));
	}

	private Intent waitForStartedActivity() throws Exception {
		Intent[] started = new Intent[1];
		// The watcher runs on its own thread, so this polls. The one-element array lets the lambda
		// pass out the intent it consumed.
		AppHost.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void losingTheCardClosesTheDictionariesAndMountingReopensThem() throws Exception {
		startService();
		assertTrue(service.isOpen());
		// Both broadcasts carry the external storage directory as a file Uri. Eject closes the
		// dictionaries and mounted reopens them, each checked after the looper idles.
		Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
		AppHost.idle();
		assertFalse(service.isOpen());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
		AppHost.idle();
		assertTrue(service.isOpen());
	}

	@Test
	public void deletingAGroupDictionaryDropsItAndStopsTheService() throws Exception {
		startService();
		SettingsStore prefs = service.getPrefs();
		int group = service.getCurrentIndex();
		String[] files = prefs.getGroupFiles(group);
		// The group's last file is deleted under the running service. Its file watcher then
		// removes the path from the group and from the scanned list and stops itself.
		String gone = files[files.length - 1];
		assertTrue(new File(gone).delete());
		AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertFalse(Arrays.asList(prefs.getGroupFiles(group)).contains(gone));
		assertFalse(Arrays.asList(prefs.getScanedDictPaths()).contains(gone));
		assertEquals(files.length - 1, prefs.getGroupFiles(group).length);
	}

	@Test
	public void deletingADictionaryAfterTheScanListWasClearedStillStopsTheService() throws Exception {
		startService();
		SettingsStore prefs = service.getPrefs();
		// As openDict does when a file fails to load.
		prefs.clearScanedDicts();
		// The scan list is already empty, yet deleting a group file must still make the service
		// stop itself.
		String[] files = prefs.getGroupFiles(service.getCurrentIndex());
		assertTrue(new File(files[0]).delete());
		AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
	}
}
