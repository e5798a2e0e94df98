/*
 * Drives the group screens the way a user does. setUp runs a first start, so both sample
 * dictionaries sit in the default group, and groupSettings opens DictionaryManagement, clicks its
 * group row and starts GroupSettings from the intent that click produced. Touches go to the
 * ListView as raw MotionEvents whose times and coordinates read as a tap, a drag from the row icon
 * or a rightward fling; dialogs are answered through their buttons. Results are passed back by
 * hand with receiveResult. The last two tests call SettingsStore directly to check how the current
 * and selected indexes follow group removal and insertion.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Group settings of dictionary management: GroupSettings, GroupEdit and the list rows
 * they drag, fling and touch (DraggableListView, DrawList).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {
	/**
	 * The store of the service started in setUp; tests read saved groups back through it.
	 */
	private SettingsStore prefs;
	/**
	 * Set in setUp from the scanned paths: en is the one ending in sample-en.ifo, and syn is
	 * whichever other path comes last.
	 */
	private String en;
	private String syn;
	/**
	 * Set by groupSettings and kept so a test can hand GroupSettings' result back to the
	 * management screen.
	 */
	private DictionaryManagement management;
	/**
	 * The start request from the management screen; its intent launches GroupSettings and is the
	 * key for receiveResult.
	 */
	private IntentForResult request;

	/** First start done: both sample dictionaries scanned, in the default group. */
	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		DictionaryService s = AppHost.bindService();
		s.initDictionaries();
		prefs = s.getPrefs();
		for (String p : prefs.getScanedDictPaths())
			if (p.endsWith("sample-en.ifo"))
				en = p;
			else
				syn = p;
	}

	/** GroupSettings as the group row of DictionaryManagement starts it. */
	private GroupSettings groupSettings() {
		// Carries the settings file name and current group 0 as the management screen's extras.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DictionaryManagement.class)
				.putExtra("fnconf", AppPreferences.PREFS_FILE_NAME).putExtra("curgrpidx", 0);
		management = AppHost.start(DictionaryManagement.class, i);
		// Position 1 of the management list is the group row, which starts GroupSettings for a
		// result.
		management.getListView().performItemClick(null, 1, 1);
		request = shadowOf(management).getNextStartedActivityForResult();
		// A start for result is also queued as a plain started activity; taking it clears the
		// management queue.
		shadowOf(management).getNextStartedActivity();
		return AppHost.start(GroupSettings.class, request.intent);
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
		return out;
	}

	private static void send(ListView list, int action, long time, float x, float y) {
		// The down time is 0 and the event time is given, so the spacing of the times sets the
		// speed the list sees.
		list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	private static float middle(ListView list, int row) {
		View v = list.getChildAt(row);
		// The row's vertical centre, in the list's own coordinates.
		return v.getTop() + v.getHeight() / 2f;
	}

	/** A touch at the right edge of the row, where its delete mark is. */
	private static void touchRightEdge(ListView list, int row) {
		float y = middle(list, row);
		// Ten pixels inside the right edge, with down and up 50 ms apart at the same point, reads
		// as a tap; idle then lets any dialog appear.
		send(list, MotionEvent.ACTION_DOWN, 0, list.getWidth() - 10, y);
		send(list, MotionEvent.ACTION_UP, 50, list.getWidth() - 10, y);
		AppHost.idle();
	}

	private static void back(Activity a) {
		// A full press, down then up, followed by idle so that the finish and the save it triggers
		// have run before assertions.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.idle();
	}

	private static void clickDialog(int which) {
		// Assumes the most recent dialog is the question just raised; which is one of
		// DialogInterface's BUTTON constants.
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(which).performClick();
		AppHost.idle();
	}

	@Test
	public void groupSettingsAddsOpensDeletesAndSavesGroups() throws Exception {
		GroupSettings gs = groupSettings();
		ListView list = gs.getListView();
		assertEquals(List.of("Default Group"), names(list));

		// Each add names the group after the new count: from one group the two clicks give Group 2
		// and Group 3.
		gs.findViewById(R.id.ButAddGroup).performClick();
		gs.findViewById(R.id.ButAddGroup).performClick();
		AppHost.idle();
		assertEquals(List.of("Default Group", "Group 2", "Group 3"), names(list));

		// A tap opens GroupEdit for the group, which is stored first for GroupEdit to read.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent edit = shadowOf(gs).getNextStartedActivity();
		assertEquals(GroupEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("grpidx", -1));
		// Group 2 is already in the store at index 1 before GroupEdit could read it.
		assertEquals("Group 2", prefs.getGroupName(1));

		// The right edge asks first: Cancel keeps the group, OK deletes it; neither opens it.
		touchRightEdge(list, 1);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		touchRightEdge(list, 1);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Default Group", "Group 3"), names(list));
		// Null: neither right-edge touch opened GroupEdit.
		assertNull(shadowOf(gs).getNextStartedActivity());

		back(gs);
		assertTrue(gs.isFinishing());
		assertArrayEquals(new String[] {"Default Group", "Group 3"}, prefs.getGroupNames());
		// Deleting a group leaves the default group's two dictionaries in place.
		assertEquals(2, prefs.getGroupFiles(0).length);
		// RESULT_OK closes the management screen with RESULT_OK for the main window.
		shadowOf(management).receiveResult(request.intent, shadowOf(gs).getResultCode(), null);
		assertTrue(management.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(management).getResultCode());
	}

	@Test
	public void leavingUnchangedGroupsReturnsNoChange() throws Exception {
		GroupSettings gs = groupSettings();
		// With nothing changed, leaving reports RESULT_CANCELED.
		back(gs);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gs).getResultCode());
	}

	@Test
	public void rowsAreDraggedToANewPlaceAndFlungAway() throws Exception {
		// Three groups; Third is current and has its selected dictionary at index 1, so the test
		// can see both values follow the group.
		prefs.setGroup(1, "Second", null);
		prefs.setGroup(2, "Third", null);
		prefs.setGroupSelected(2, 1);
		prefs.setGroupCurrent(2);
		GroupSettings gs = groupSettings();
		ListView list = gs.getListView();

		// "Default Group" dragged by its icon onto the third row
		send(list, MotionEvent.ACTION_DOWN, 0, 10, middle(list, 0));
		send(list, MotionEvent.ACTION_MOVE, 100, 10, middle(list, 1));
		send(list, MotionEvent.ACTION_MOVE, 200, 10, middle(list, 2));
		send(list, MotionEvent.ACTION_UP, 300, 10, middle(list, 2));
		AppHost.idle();
		assertEquals(List.of("Second", "Third", "Default Group"), names(list));

		// "Second" flung to the right
		float y = middle(list, 0);
		send(list, MotionEvent.ACTION_DOWN, 0, 10, y);
		// From x 10 to 300 in 50 ms, about 5800 px/s to the right, which the list takes as a fling
		// and removes the row.
		send(list, MotionEvent.ACTION_MOVE, 20, 100, y);
		send(list, MotionEvent.ACTION_MOVE, 40, 250, y);
		send(list, MotionEvent.ACTION_UP, 50, 300, y);
		AppHost.idle();
		assertEquals(List.of("Third", "Default Group"), names(list));

		back(gs);
		assertArrayEquals(new String[] {"Third", "Default Group"}, prefs.getGroupNames());
		// Third was at index 2 and is now first, so the current index follows it to 0, and its
		// selected index 1 moves with it.
		assertEquals(0, prefs.getGroupCurrent());
		assertEquals(1, prefs.getGroupSelected(0));
		assertEquals(Activity.RESULT_OK, shadowOf(gs).getResultCode());
	}

	@Test
	public void groupEditAddsRemovesAndSavesDictionaries() throws Exception {
		// The default group starts with the English sample only, so exactly one scanned dictionary
		// is left to offer.
		prefs.setGroup(0, "Default Group", new String[] {en});
		GroupSettings gs = groupSettings();
		gs.getListView().performItemClick(gs.getListView().getChildAt(0), 0, 0);
		Intent editIntent = shadowOf(gs).getNextStartedActivity();
		GroupEdit ge = AppHost.start(GroupEdit.class, editIntent);
		assertEquals("Default Group", ge.getTitle().toString());
		ListView list = (ListView) ge.findViewById(android.R.id.list);
		assertEquals(List.of("Sample English"), names(list));
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.iconimg);
		// The .ifo dictionary's row shows the icon32_stardict drawable.
		assertEquals(R.drawable.icon32_stardict, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The button offers the scanned dictionaries that are not in the group.
		ge.findViewById(R.id.ButAddDict).performClick();
		IntentForResult offer = shadowOf(ge).getNextStartedActivityForResult();
		DictionarySelectList sel = AppHost.start(DictionarySelectList.class, offer.intent);
		ListView offered = (ListView) sel.findViewById(android.R.id.list);
		// Only the synonyms sample is offered; the English one is already in the group.
		assertEquals(1, offered.getCount());
		offered.performItemClick(offered.getChildAt(0), 0, 0);
		sel.findViewById(R.id.ButConfirm).performClick();
		// The selection's result is handed back by hand, then idle lets GroupEdit redraw its list.
		shadowOf(ge).receiveResult(offer.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		AppHost.idle();
		assertEquals(List.of("Sample English", "Sample Synonyms"), names(list));

		// Tapping a dictionary row opens ActivityInfor titled "About" plus the dictionary's name.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent info = shadowOf(ge).getNextStartedActivity();
		assertEquals(ActivityInfor.class.getName(), info.getComponent().getClassName());
		assertEquals("About Sample Synonyms", info.getStringExtra("title"));

		// Unlike a group row, a dictionary row is removed at once, with no question.
		touchRightEdge(list, 0);
		assertEquals(List.of("Sample Synonyms"), names(list));

		// Back with changes asks: Save stores the group.
		back(ge);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ge.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ge).getResultCode());
		// Only the synonyms path is stored for the group.
		assertArrayEquals(new String[] {syn}, prefs.getGroupFiles(0));

		// GroupEdit's RESULT_OK makes GroupSettings report RESULT_OK too, although its own group
		// list did not change.
		shadowOf(gs).receiveResult(editIntent, Activity.RESULT_OK, null);
		back(gs);
		assertEquals(Activity.RESULT_OK, shadowOf(gs).getResultCode());
	}

	@Test
	public void groupEditDiscardKeepsTheStoredGroup() throws Exception {
		GroupSettings gs = groupSettings();
		gs.getListView().performItemClick(gs.getListView().getChildAt(0), 0, 0);
		GroupEdit ge = AppHost.start(GroupEdit.class, shadowOf(gs).getNextStartedActivity());
		ListView list = (ListView) ge.findViewById(android.R.id.list);
		// One of the default group's two dictionaries is removed on screen only.
		touchRightEdge(list, 0);
		assertEquals(1, list.getCount());

		back(ge);
		// The negative button discards, so the stored group still holds both files.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ge.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ge).getResultCode());
		assertEquals(2, prefs.getGroupFiles(0).length);
	}

	@Test
	public void removingTheLastGroupKeepsAnEarlierCurrentGroup() throws Exception {
		prefs.setGroup(1, "Second", new String[] {en});
		prefs.setGroup(2, "Third", new String[] {syn});
		prefs.setGroupCurrent(0);
		// Removing a group after the current one leaves the current index at 0.
		prefs.removeGroup(2);
		assertEquals(0, prefs.getGroupCurrent());

		// The current group itself removed: the one before it becomes current.
		prefs.setGroupCurrent(1);
		prefs.removeGroup(1);
		assertEquals(0, prefs.getGroupCurrent());
	}

	@Test
	public void selectedDictionaryMovesWithItsGroup() throws Exception {
		prefs.setGroup(1, "Second", new String[] {en, syn});
		prefs.setGroup(2, "Third", new String[] {syn, en});
		prefs.setGroupSelected(1, 1);

		// Removing group 0 shifts the others down: Second becomes 0 and keeps its selected index
		// 1, and Third at 1 keeps 0.
		prefs.removeGroup(0);
		assertEquals("Second", prefs.getGroupName(0));
		assertEquals(1, prefs.getGroupSelected(0));
		assertEquals(0, prefs.getGroupSelected(1));

		// Inserting at 0 shifts them back up, and the new group starts with selected index 0.
		prefs.insertGroup(0, "New", new String[] {en});
		assertArrayEquals(new String[] {"New", "Second", "Third"}, prefs.getGroupNames());
		assertEquals(0, prefs.getGroupSelected(0));
		assertEquals(1, prefs.getGroupSelected(1));
		assertEquals(0, prefs.getGroupSelected(2));
	}
}
