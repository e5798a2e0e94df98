/*
 * Drives the history and favourites screens, the article screen a row opens and the note editor
 * through Robolectric. Each screen is started with AppHost, and the next screen is taken from the
 * intent the previous activity's shadow recorded, so navigation is followed one step at a time. A
 * WordDatabaseHelper opened for each test seeds words and notes and reads stored columns back,
 * which shows what the screens wrote. Every helper that acts on a view or dialog calls
 * AppHost.idle before returning, so the test asserts only after posted work has run.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * History and bookmarks: the lists, their rows' commands, remove all, the buttons, the
 * article screen a row opens and the note editor.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	/**
	 * Opened in setUp after AppHost.prepare and closed in tearDown; the rows it adds show up in
	 * the screens' lists, and stored() reads their edits back through it.
	 */
	private WordDatabaseHelper db;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		db = new WordDatabaseHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		db.close();
	}

	/** Clicks the menu or toolbar cell labelled with the given string. */
	static void click(GridView grid, int label) {
		// The label resource is resolved through the grid's own context and matched against each
		// cell's "itemText" entry; the first equal cell is clicked, with its position passed as
		// both position and id.
		String text = grid.getContext().getString(label);
		ListAdapter cells = grid.getAdapter();
		for (int i = 0; i < cells.getCount(); i++) {
			if (text.equals(((Map<?, ?>) cells.getItem(i)).get("itemText"))) {
				// No view is passed, so the click listener can use only the position and id.
				grid.performItemClick(null, i, i);
				AppHost.idle();
				return;
			}
		}
		// A label that no cell carries fails the test with that label's text.
		throw new AssertionError("no cell " + text);
	}

	private static List<String> labels(GridView grid) {
		List<String> l = new ArrayList<String>();
		// Every cell is read as a map, and a cell without an "itemText" entry adds null to the
		// list.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			l.add((String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemText"));
		return l;
	}

	private static void search(SeederDict dict, String word) {
		((EditText) dict.findViewById(R.id.ETKey)).setText(word);
		// The word goes into the key field first and the search button is clicked after, so the
		// search runs on that word.
		dict.findViewById(R.id.ButSearch).performClick();
		AppHost.idle();
	}

	private static void back(Activity a) {
		// Only a key-down event is dispatched, with no key-up to follow it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle();
	}

	private static ActivityBookmarks open(int type) {
		// The "type" extra picks the list: the tests seed history with addWord and open it with 0,
		// and seed favourites with addNote(..., true) and open them with 1.
		return AppHost.start(ActivityBookmarks.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityBookmarks.class).putExtra("type", type));
	}

	/** Starts the activity the given one asked for, checking its class. */
	private static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		// Each call takes the next recorded intent, so a second call sees the one started after
		// it; if nothing was started, getComponent on the null intent throws a
		// NullPointerException rather than failing the assertion.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// The recorded intent is passed on unchanged, so its extras reach the new activity.
		return AppHost.start(cls, i);
	}

	private static ListView list(ActivityBookmarks b) {
		return (ListView) b.findViewById(R.id.LVBookmarks);
	}

	private static List<String> rows(ActivityBookmarks b) {
		ListView list = list(b);
		List<String> terms = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView, so the term comes from the
			// adapter's own binding whether or not the list has laid out any children.
			View row = list.getAdapter().getView(i, null, list);
			terms.add(((TextView) row.findViewById(R.id.term)).getText().toString());
		}
		return terms;
	}

	/** Long-presses the row and returns the command dialog it opens. */
	private static AlertDialog longPress(ActivityBookmarks b, int row) {
		ListView list = list(b);
		// The long-click listener is called directly, with the adapter's id for that row and no
		// view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getAdapter().getItemId(row));
		AppHost.idle();
		// This is the command dialog only if the listener opened one; otherwise it is whatever
		// dialog was shown last.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		// Acts on the newest dialog, so the caller must have just caused the dialog it means to
		// answer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppHost.idle();
	}

	private String stored(long id, String column) {
		// The result of moveToFirst is not checked, so an id with no row fails at getString.
		Cursor c = db.queryWordById(id);
		c.moveToFirst();
		String s = c.getString(c.getColumnIndex(column));
		c.close();
		return s;
	}

	@Test
	public void historyListsTheViewedWordsAndFavouritesTheBookmarks() throws Exception {
		SeederDict dict = AppHost.startMain();
		// apple is viewed and left; cat is viewed, bookmarked from the toolbar and left.
		search(dict, "apple");
		back(dict);
		search(dict, "cat");
		click(dict.toolbarGrid, R.string.menu_name_add_bookmark);
		back(dict);

		// One row per word: the bookmarked word leaves the history.
		click(dict.toolbarGrid, R.string.menu_name_history);
		// Only apple is in the history, because cat moved to the favourites.
		assertEquals(Arrays.asList("apple"), rows(startNext(dict, ActivityBookmarks.class)));
		click(dict.toolbarGrid, R.string.menu_name_favorite);
		assertEquals(Arrays.asList("cat"), rows(startNext(dict, ActivityBookmarks.class)));
	}

	@Test
	public void tapOpensTheArticleWithItsMenuAndToolbar() throws Exception {
		AppHost.startMain();
		// addWord puts apple into the history, so row 0 of list type 0 is apple.
		db.addWord("apple", "");
		ActivityBookmarks b = open(0);
		list(b).performItemClick(null, 0, 0);
		final ActivityContent content = startNext(b, ActivityContent.class);
		// The title begins with the word only once the article has loaded, so the test waits for
		// it before reading the page.
		AppHost.waitFor(() -> content.getTitle().toString().startsWith("apple"));
		assertTrue(shadowOf(content.contentView).getLastLoadDataWithBaseURL().data.contains("apple"));

		// Toolbar and menu labels go into one set, so which grid holds a label and any duplicate
		// do not matter; the set must equal the thirteen expected labels exactly.
		Set<String> entries = new HashSet<String>(labels(content.toolbarGrid));
		entries.addAll(labels(content.menuGrid));
		Set<String> expected = new HashSet<String>();
		for (int s : new int[] { R.string.menu_name_copy, R.string.menu_name_add_bookmark, R.string.menu_name_cntprev,
				R.string.menu_name_cntnext, R.string.menu_name_sound, R.string.menu_name_histback,
				R.string.menu_name_histforw, R.string.menu_name_help, R.string.menu_name_about,
				R.string.menu_name_donate, R.string.menu_name_back, R.string.menu_name_menu, R.string.menu_name_dismiss })
			expected.add(content.getString(s));
		assertEquals(expected, entries);

		// The next word is found independently: the dictionary index of apple plus one, taking a
		// range of one word. The cntnext cell must show it, with the title starting with that word
		// and "--".
		String next = content.getWordRange((int) content.findWordIndex("apple") + 1, 1)[0];
		click(content.toolbarGrid, R.string.menu_name_cntnext);
		assertTrue(content.getTitle().toString().startsWith(next + "--"));
		// The menu cell must open the menu dialog, and the back cell must finish the screen.
		click(content.toolbarGrid, R.string.menu_name_menu);
		assertTrue(content.menuDialog.isShowing());
		click(content.toolbarGrid, R.string.menu_name_back);
		assertTrue(content.isFinishing());
	}

	@Test
	public void longPressShowsDeletesAndEditsANote() throws Exception {
		// The third argument set to true puts the note among the favourites; its id is kept for
		// reading columns back later.
		long id = db.addNote("cat", "a small animal", true);
		ActivityBookmarks b = open(1);

		// As the trailing comments show, the command dialog lists Show at 0, Delete at 1 and Edit
		// at 2.
		longPress(b, 0).getListView().performItemClick(null, 0, 0);  // Show
		ActivityInfor shown = startNext(b, ActivityInfor.class);
		assertTrue(shadowOf(shown.webView).getLastLoadDataWithBaseURL().data.contains("a small animal"));

		longPress(b, 0).getListView().performItemClick(null, 2, 2);  // Edit
		// Edit starts the editor with a request; the test keeps that intent so it can deliver the
		// editor's answer to it with receiveResult.
		Intent request = shadowOf(b).getNextStartedActivity();
		TermNotesEditor editor = AppHost.start(TermNotesEditor.class, request);
		assertEquals("a small animal", ((EditText) editor.findViewById(R.id.ETTNContent)).getText().toString());
		((EditText) editor.findViewById(R.id.ETTNContent)).setText("a cat");
		((EditText) editor.findViewById(R.id.ETTNComments)).setText("my pet");
		// Save puts the edited note into the editor's result intent, which the test then hands to
		// the bookmarks screen as the answer to its request.
		editor.findViewById(R.id.BtnTNSave).performClick();
		shadowOf(b).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		AppHost.idle();
		// The note is stored already: the replace dialog asks first.
		assertEquals("a small animal", stored(id, "content"));
		// Confirming writes both the new content and the new comments, and clears the note held
		// while the dialog was open.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("a cat", stored(id, "content"));
		assertEquals("my pet", stored(id, "comments"));
		assertNull(b.pendingNote);

		// Delete takes the row out at once, and rows() rereads the adapter to show it.
		longPress(b, 0).getListView().performItemClick(null, 1, 1);  // Delete
		assertTrue(rows(b).isEmpty());
	}

	@Test
	public void editingAHistoryRowSavesItsCommentsAtOnce() throws Exception {
		// A history word is made with the content "an animal"; only its comments are edited below.
		long id = db.addWord("dog", "an animal");
		ActivityBookmarks b = open(0);
		longPress(b, 0).getListView().performItemClick(null, 2, 2);  // Edit
		Intent request = shadowOf(b).getNextStartedActivity();
		TermNotesEditor editor = AppHost.start(TermNotesEditor.class, request);
		((EditText) editor.findViewById(R.id.ETTNComments)).setText("good boy");
		// For a history row no replace dialog follows the save: the comments are stored directly
		// and no note is left pending.
		editor.findViewById(R.id.BtnTNSave).performClick();
		shadowOf(b).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		AppHost.idle();
		assertNull(b.pendingNote);
		assertEquals("good boy", stored(id, "comments"));
	}

	@Test
	public void cancelledEditOrDeclinedReplaceKeepsTheNote() throws Exception {
		long id = db.addNote("cat", "a small animal", true);
		ActivityBookmarks b = open(1);
		longPress(b, 0).getListView().performItemClick(null, 2, 2);
		Intent request = shadowOf(b).getNextStartedActivity();

		// A cancelled edit comes back with no data, and nothing is left pending.
		shadowOf(b).receiveResult(request, Activity.RESULT_CANCELED, null);
		AppHost.idle();
		assertNull(b.pendingNote);

		// The request's "data" extra is the note sent to the editor; changing its content and
		// returning it under "return" stands for an editor save without starting an editor.
		TermNotes edited = request.getParcelableExtra("data");
		edited.content = "a cat";
		shadowOf(b).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("return", edited));
		AppHost.idle();
		// Declining the replace dialog drops the pending note and keeps the stored content.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(b.pendingNote);
		assertEquals("a small animal", stored(id, "content"));
	}

	@Test
	public void removeAllClearsOnlyTheListShownAfterConfirming() throws Exception {
		// Two words go into the history and one note into the favourites, so clearing one list can
		// be checked against the other.
		db.addWord("apple", "");
		db.addWord("bird", "");
		db.addNote("cat", "", true);
		ActivityBookmarks history = open(0);

		// Option menu item 1 opens the remove-all confirmation.
		shadowOf(history).clickMenuItem(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		// The declined confirmation keeps both history rows.
		assertEquals(2, rows(history).size());

		shadowOf(history).clickMenuItem(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(rows(history).isEmpty());
		// The favourites still hold cat after the history was cleared.
		assertEquals(Arrays.asList("cat"), rows(open(1)));

		// A fresh favourites screen is cleared the same way.
		ActivityBookmarks favourites = open(1);
		shadowOf(favourites).clickMenuItem(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(rows(favourites).isEmpty());
	}

	@Test
	public void refreshReloadsAndCloseButtonsClose() throws Exception {
		// The list is empty at first; the word added below appears only after the refresh button
		// reloads it.
		ActivityBookmarks b = open(0);
		assertTrue(rows(b).isEmpty());
		db.addWord("apple", "");
		b.findViewById(R.id.BtnBMRefresh).performClick();
		assertEquals(Arrays.asList("apple"), rows(b));

		// The two close buttons differ: BtnBMClose finishes with RESULT_OK, while ButBMClose
		// finishes with RESULT_CANCELED.
		b.findViewById(R.id.BtnBMClose).performClick();
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

		ActivityBookmarks other = open(0);
		other.findViewById(R.id.ButBMClose).performClick();
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}

	@Test
	public void noteEditorPreviewsSavesAndCancels() throws Exception {
		// A note built by hand with id 7 and type 1 is passed as the "data" parcelable, the same
		// extra the bookmarks screen sends.
		TermNotes note = new TermNotes();
		note.id = 7;
		note.type = 1;
		note.term = "cat";
		note.content = "a small animal";
		note.comments = "";
		Intent request = new Intent(RuntimeEnvironment.getApplication(), TermNotesEditor.class).putExtra("data", note);

		TermNotesEditor editor = AppHost.start(TermNotesEditor.class, request);
		((EditText) editor.findViewById(R.id.ETTNComments)).setText("my pet");
		// The preview page holds the term, the content and the comment typed just before, although
		// nothing has been saved yet.
		editor.findViewById(R.id.BtnTNPreview).performClick();
		ActivityInfor preview = startNext(editor, ActivityInfor.class);
		String page = shadowOf(preview.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("cat") && page.contains("a small animal") && page.contains("my pet"));

		// Save returns the note under "return", keeping id 7 and carrying the typed comment.
		editor.findViewById(R.id.BtnTNSave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		TermNotes saved = shadowOf(editor).getResultIntent().getParcelableExtra("return");
		assertEquals(7, saved.id);
		assertEquals("my pet", saved.comments);

		// The same request starts a fresh editor, whose Cancel finishes with RESULT_CANCELED.
		TermNotesEditor cancelled = AppHost.start(TermNotesEditor.class, request);
		cancelled.findViewById(R.id.BtnTNCancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void rowsShowTheirOwnContentWhenAsked() throws Exception {
		db.addNote("cat", "a small animal", true);
		db.addNote("dog", "an animal kept as a pet", true);
		ActivityBookmarks b = open(1);
		// showContent is set before any row is built, so every row built after it shows its
		// content line.
		b.showContent = true;
		ListView list = list(b);
		View row = null;
		for (int i = 0; i < 2; i++) {
			// The second row reuses the first one's view.
			row = list.getAdapter().getView(i, row, list);
			String term = ((TextView) row.findViewById(R.id.term)).getText().toString();
			TextView content = (TextView) row.findViewById(R.id.content);
			assertEquals(View.VISIBLE, content.getVisibility());
			assertEquals("cat".equals(term) ? "a small animal" : "an animal kept as a pet", content.getText().toString());
		}
	}
}
