/*
 * Drives SeederDict, the main window, started fresh by AppHost.startMain before each test, through
 * its input, word list, toolbar grid, article WebView, dialogs and key and touch events. Results
 * are read from the window title, which is the word plus a fixed suffix, from view visibility,
 * toasts, started intents and the word database. The toolbar grid's positions change meaning with
 * the view: on the word list they follow the list in the first test, while with an article shown 0
 * copies, 1 bookmarks, 2 and 3 step through the word list, 5 donates, 6 and 7 walk the history and
 * 8 opens the menu. PagingWebView counts page turns.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main window's jobs, driven the way a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
	private SeederDict dict;

	@Before
	public void setUp() throws Exception {
		dict = AppHost.startMain();
	}

	private EditText input() {
		return dict.findViewById(R.id.ETKey);
	}

	private ListView list() {
		return dict.findViewById(android.R.id.list);
	}

	private String row(int position) {
		// Builds the row through the adapter with no view to reuse, so it works for rows that are
		// off screen.
		return ((TextView) list().getAdapter().getView(position, null, list())).getText().toString();
	}

	private WebView web() {
		return dict.findViewById(R.id.WVContent);
	}

	private String article() {
		// The HTML last handed to loadDataWithBaseURL, which is where the article goes.
		return shadowOf(web()).getLastLoadDataWithBaseURL().data;
	}

	private void search(String word) {
		input().setText(word);
		dict.findViewById(R.id.ButSearch).performClick();
		// idle runs the lookup work the click posts before the caller asserts.
		AppHost.idle();
	}

	private void toolbar(int position) {
		GridView bar = dict.findViewById(R.id.GridView_toolbar);
		// The view is null; the position alone picks the entry, and its meaning depends on whether
		// an article or the list is shown.
		bar.performItemClick(null, position, position);
		AppHost.idle();
	}

	private AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsInputWordListAndToolbarAndClosesProgress() {
		assertEquals(View.VISIBLE, input().getVisibility());
		// The adapter shows every key the service holds.
		assertEquals(dict.getDictService().getKeyNum(), list().getAdapter().getCount());
		assertEquals("apple", row(0));
		// favorite, history, dict manager, groups, dicts, donate, options, help, menu
		assertEquals(9, ((GridView) dict.findViewById(R.id.GridView_toolbar)).getAdapter().getCount());
		// The window both starts and binds the service.
		assertEquals(DictionaryService.class.getName(),
				shadowOf(dict).getNextStartedService().getComponent().getClassName());
		assertTrue(dict.isServiceBound());
		boolean progressShown = false;
		// A ProgressDialog must have been shown during start and must be closed again by the time
		// startMain returns.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) {
				progressShown = true;
				assertFalse(d.isShowing());
			}
		}
		assertTrue(progressShown);
	}

	@Test
	public void searchButtonShowsArticleAndRecordsHistory() {
		search("apple");
		assertEquals("apple--SD0.4.0Free", dict.getTitle().toString());
		assertEquals(View.VISIBLE, web().getVisibility());
		// The article replaces the list; they are not shown together.
		assertEquals(View.GONE, list().getVisibility());
		assertTrue(article().contains("A round <b>fruit</b>"));
		search("dog");
		WordDatabaseHelper db = new WordDatabaseHelper(dict);
		Cursor words = db.queryWords(false);
		// Two different words searched give two history rows.
		assertEquals(2, words.getCount());
		Cursor access = db.getReadableDatabase().rawQuery("SELECT termid FROM wordaccess", null);
		assertEquals(1, access.getCount());
		// Each history row keeps its own word's article, not the one viewed before it.
		Cursor dog = db.getReadableDatabase().rawQuery("SELECT content FROM wordlist WHERE term = ?", new String[] { "dog" });
		dog.moveToFirst();
		// The dog row holds the article now on screen, which is dog's.
		assertEquals(article(), dog.getString(0));
		dog.close();
		words.close();
		access.close();
		db.close();
	}

	@Test
	public void enterKeyAndImeActionSearch() {
		input().setText("dog");
		// An Enter key-up on the input searches like the button.
		input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.idle();
		assertEquals("dog--SD0.4.0Free", dict.getTitle().toString());
		dict.resetWithFakeQuery();
		input().setText("house");
		// The keyboard's search action searches too.
		input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.idle();
		assertEquals("house--SD0.4.0Free", dict.getTitle().toString());
	}

	@Test
	public void unknownWordShowsNotFoundAndBlankDoesNothing() {
		// Blank input searches nothing and leaves the list showing.
		search("   ");
		assertEquals(View.VISIBLE, list().getVisibility());
		search("zzzz");
		assertTrue(article().contains("Not found: <b>zzzz</b>"));
	}

	@Test
	public void typingScrollsListAndDeleteClears() {
		input().setText("hou");
		AppHost.idle();
		// Typing a prefix selects the position the service gives for the first matching key.
		assertEquals(dict.getDictService().getKeyIndex("house"), list().getSelectedItemPosition());
		dict.findViewById(R.id.ButDelete).performClick();
		assertEquals("", input().getText().toString());
	}

	@Test
	public void tapOnListWordShowsArticle() {
		View row = list().getAdapter().getView(1, null, list());
		// Tapping position 1 looks up the word in that row, big.
		list().performItemClick(row, 1, 1);
		AppHost.idle();
		assertEquals("big--SD0.4.0Free", dict.getTitle().toString());
	}

	@Test
	public void articleToolbarNextPreviousAndHistory() {
		search("big");
		toolbar(3); // next
		assertEquals("dog--SD0.4.0Free", dict.getTitle().toString());
		toolbar(2); // previous
		assertEquals("big--SD0.4.0Free", dict.getTitle().toString());
		toolbar(6); // history back
		assertEquals("dog--SD0.4.0Free", dict.getTitle().toString());
		toolbar(7); // history forward
		assertEquals("big--SD0.4.0Free", dict.getTitle().toString());
		toolbar(7);
		assertEquals(dict.getString(R.string.app_history_reach_end), ShadowToast.getTextOfLatestToast());
		// This is the last headword of the list, so next has nowhere to go.
		search("书");
		toolbar(3); // next, at the last headword
		assertEquals("Reach to the end of word list!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flingTurnsToNextWordAndDoubleTapTogglesToolbar() {
		search("big");
		int y = web().getHeight() * 9 / 10;
		long t = SystemClock.uptimeMillis();
		// At 90% of the article's height, x goes from 10 to 300 in 60 ms, about 4800 px/s, which
		// turns to the next word.
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 230, y, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, y, 0));
		AppHost.idle();
		assertEquals("dog--SD0.4.0Free", dict.getTitle().toString());

		View bar = dict.findViewById(R.id.GridView_toolbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart form a double tap, which hides the article toolbar and stores that
		// choice in the settings.
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(dict.getSettings().isShowContentToolbar());
	}

	@Test
	public void copyAndBookmarkWithReplaceQuestion() {
		search("apple");
		toolbar(0); // copy
		assertEquals(dict.getString(R.string.app_add_to_clipboard_prepare), ShadowToast.getTextOfLatestToast());
		toolbar(1); // add bookmark
		assertEquals(dict.getString(R.string.termnotes_successful_add_bookmark), ShadowToast.getTextOfLatestToast());
		// The same word bookmarked again asks first; the positive answer replaces it, leaving one
		// note.
		toolbar(1);
		AlertDialog ask = latestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		Cursor notes = new WordDatabaseHelper(dict).queryNotes(false);
		assertEquals(1, notes.getCount());
		notes.close();
	}

	@Test
	public void donateSendsMarketIntentOrToastsWhenNothingHandlesIt() {
		search("apple");
		toolbar(5);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		Intent market = shadowOf(dict).getNextStartedActivity();
		assertEquals("market", market.getData().getScheme());
		// From here an intent no activity resolves fails, so the second donate falls back to a
		// toast.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		toolbar(5);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("No google play installed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAndSearchKeyReturnToMainView() {
		search("apple");
		// With an article shown, back returns to the list instead of finishing.
		dict.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, list().getVisibility());
		assertFalse(dict.isFinishing());
		search("apple");
		// A search key-up also returns to the list.
		dict.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
		assertEquals(View.VISIBLE, list().getVisibility());
	}

	@Test
	public void gridMenuRunsEntryAndCloses() {
		toolbar(8); // menu
		assertTrue(dict.menuDialog.isShowing());
		// Six entries when the list is shown; the same call with an article shown gives four.
		assertEquals(6, dict.menuGrid.getAdapter().getCount());
		dict.menuGrid.performItemClick(null, 3, 3); // help
		AppHost.idle();
		assertFalse(dict.menuDialog.isShowing());
		assertEquals(ActivityInfor.class.getName(),
				shadowOf(dict).getNextStartedActivity().getComponent().getClassName());
		search("apple");
		// onMenuOpened refills the grid for the current view.
		dict.onMenuOpened(0, null);
		assertEquals(4, dict.menuGrid.getAdapter().getCount());
	}

	@Test
	public void switchDictionaryAndGroupReloadTheWordList() throws Exception {
		long before = list().getAdapter().getCount();
		toolbar(4); // dicts
		AlertDialog choose = latestDialog();
		// Position 1 in the dictionary dialog switches to the other dictionary, and the list is
		// refilled with its key count.
		choose.getListView().performItemClick(null, 1, 1);
		AppHost.idle();
		assertTrue(list().getAdapter().getCount() != before);
		assertEquals(dict.getDictService().getKeyNum(), list().getAdapter().getCount());

		SettingsStore store = dict.getSettings();
		store.insertGroup(1, "Second", new String[] { store.getScanedDictPaths()[0] });
		toolbar(3); // groups
		latestDialog().getListView().performItemClick(null, 1, 1);
		// The group switch finishes asynchronously, so the test waits until the window is bound
		// again and the service reports group 1.
		AppHost.waitFor(() -> dict.isServiceBound() && dict.getDictService().getCurrentIndex() == 1);
		assertEquals(dict.getDictService().getKeyNum(), list().getAdapter().getCount());
		// The new group's index is not built yet: DictScreen asks, and OK builds it.
		AlertDialog pretreat = latestDialog();
		assertEquals(dict.getString(R.string.msg_indexing), shadowOf(pretreat).getTitle().toString());
		pretreat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> !dict.getDictService().needsPretreat());
	}

	@Test
	public void choosingTheCurrentGroupAgainKeepsTheWindowBound() throws Exception {
		toolbar(3); // groups
		// Re-choosing group 0 must leave the window bound and able to search.
		latestDialog().getListView().performItemClick(null, 0, 0);
		AppHost.waitFor(() -> dict.isServiceBound());
		search("dog");
		assertEquals("dog--SD0.4.0Free", dict.getTitle().toString());
	}

	@Test
	public void backQuitsOrAsksWithConfirmSetting() {
		dict.getSettings().setQuitConfirm(true);
		dict.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = latestDialog();
		assertTrue(ask.isShowing());
		android.widget.CheckBox box = ask.findViewById(R.id.cboxUseConfirm);
		// The box says what it does and is light on the dark dialog.
		assertEquals(dict.getString(R.string.app_dlg_cbox_quit_confirm), box.getText().toString());
		assertTrue(Color.luminance(box.getCurrentTextColor()) > 0.5f);
		// Unchecking the box writes the setting at once, before any button is pressed.
		box.setChecked(false);
		assertFalse(dict.getSettings().isQuitConfirm());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(dict.isFinishing());
	}

	@Test
	public void resultsFromManagementAndSettings() throws Exception {
		assertEquals("big", row(1));
		// Management has left the current group without the synonyms: request 1 reloads it.
		SettingsStore store = dict.getSettings();
		String[] files = store.getGroupFiles(0);
		// Walks backwards so removing an entry does not shift the indexes still to be visited.
		for (int i = files.length - 1; i >= 0; i--)
			if (files[i].contains("sample-syn"))
				store.removeGroupFile(0, i);
		dict.onActivityResult(1, android.app.Activity.RESULT_OK, null);
		// Request code 1 reloads the group without the synonyms, so row 1 changes from big to
		// bird.
		AppHost.waitFor(() -> "bird".equals(row(1)));
		// Request code 2 finishes this window and starts SeederDict again.
		dict.onActivityResult(2, android.app.Activity.RESULT_OK, null);
		assertTrue(dict.isFinishing());
		assertEquals(SeederDict.class.getName(), shadowOf(dict).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void articleLinks() {
		search("apple");
		WebViewClient client = shadowOf(web()).getWebViewClient();
		// A word link with an anchor looks the word up, then scrolls to the anchor in the new
		// article.
		client.shouldOverrideUrlLoading(web(), "bword://fruit#top");
		AppHost.idle();
		assertEquals("fruit--SD0.4.0Free", dict.getTitle().toString());
		assertEquals("javascript:location.href=\"#top\"", shadowOf(web()).getLastLoadedUrl());
		// entry links look words up the same way.
		client.shouldOverrideUrlLoading(web(), "entry://dog");
		assertEquals("dog--SD0.4.0Free", dict.getTitle().toString());
		client.shouldOverrideUrlLoading(web(), "http://example.org/A");
		Intent out = shadowOf(dict).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://example.org/A", out.getDataString());
		// An unknown scheme is not consumed and shows a toast.
		assertFalse(client.shouldOverrideUrlLoading(web(), "gopher://x"));
		assertEquals("Unable to handle url: gopher://x", ShadowToast.getTextOfLatestToast());
		// A resource link that a dictionary holds loads a small page with an img tag.
		client.shouldOverrideUrlLoading(web(), "resfil://bird.wav");
		assertTrue(shadowOf(web()).getLastLoadData().data.contains("<img src="));
	}

	@Test
	public void clipboardTextFillsEmptyInputOnResume() {
		ClipboardManager cm = (ClipboardManager) dict.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("house");
		input().setText("");
		dict.onPause();
		// On resume an empty input is filled from the clipboard text.
		dict.onResume();
		assertEquals("house", input().getText().toString());
	}

	@Test
	public void voiceSearchResultGoesIntoInput() {
		assertEquals(View.GONE, dict.findViewById(R.id.ButSpeech).getVisibility());
		dict.findViewById(R.id.ButSpeech).performClick();
		// The speech button is hidden, but a click still starts recognition with request code
		// 1132.
		assertEquals(1132, shadowOf(dict).getNextStartedActivityForResult().requestCode);
		Intent results = new Intent();
		java.util.ArrayList<String> said = new java.util.ArrayList<String>();
		said.add("river");
		results.putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, said);
		dict.onActivityResult(1132, android.app.Activity.RESULT_OK, results);
		// The recognised phrases are offered in a list, and picking one puts it into the input.
		AlertDialog choose = latestDialog();
		choose.getListView().performItemClick(null, 0, 0);
		assertEquals("river", input().getText().toString());
	}

	@Test
	public void termIsSpokenOnLoadWhenTextToSpeechIsAutomatic() {
		dict.getSharedPreferences(AppPreferences.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("use_tts_term", "enabled_auto").commit();
		// With the setting enabled_auto, resume starts the voice data check for a result.
		dict.onResume();
		Intent check = shadowOf(dict).getNextStartedActivityForResult().intent;
		// A passing check readies the speech engine, so the next article's term is spoken.
		shadowOf(dict).receiveResult(check, android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		search("house");
		assertEquals("house", shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
				.getLastSpokenText());
	}

	/** Counts the pages the article view is turned by. */
	@Implements(WebView.class)
	public static class PagingWebView extends ShadowWebView {
		/**
		 * Static, so the count survives across shadow instances; the test resets it before
		 * counting.
		 */
		static int pagesDown;

		@Implementation
		protected boolean pageDown(boolean bottom) {
			pagesDown++;
			return true;
		}
	}

	@Test
	@Config(shadows = PagingWebView.class)
	public void volumeKeysOrTapsTurnPagesAsChosen() {
		search("apple");
		PagingWebView.pagesDown = 0;
		KeyEvent volumeDown = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
		dict.dispatchKeyEvent(volumeDown);
		// Under the default turn_page setting a volume key does not turn the page.
		assertEquals(0, PagingWebView.pagesDown);
		SharedPreferences prefs = dict.getSharedPreferences(AppPreferences.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		// volumn_keys is the stored value that makes volume keys page down, and dispatchKeyEvent
		// then reports the key as handled.
		prefs.edit().putString("turn_page", "volumn_keys").commit();
		assertTrue(dict.dispatchKeyEvent(volumeDown));
		assertEquals(1, PagingWebView.pagesDown);

		prefs.edit().putString("turn_page", "gesture").commit();
		// With gesture paging, a single tap at three quarters of the display height turns one page
		// down.
		int y = dict.getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
		long t = SystemClock.uptimeMillis();
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		dict.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
		assertEquals(2, PagingWebView.pagesDown);
	}

	@Test
	public void articleLinksThatCannotBeDecodedOrOpened() {
		search("apple");
		WebViewClient client = shadowOf(web()).getWebViewClient();
		// A '%' without two hex digits after it: the word is looked up as written.
		client.shouldOverrideUrlLoading(web(), "bword://100%");
		assertEquals("100%--SD0.4.0Free", dict.getTitle().toString());
		assertTrue(article().contains("Not found: <b>100%</b>"));
		// No app on the device takes mail links.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web(), "mailto:someone@example.org"));
		assertEquals("Unable to handle url: mailto:someone@example.org", ShadowToast.getTextOfLatestToast());
		// No dictionary holds the image.
		assertTrue(client.shouldOverrideUrlLoading(web(), "resfil://missing.png"));
		assertEquals("Unable to handle url: resfil://missing.png", ShadowToast.getTextOfLatestToast());
	}
}
