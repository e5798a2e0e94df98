/*
 * Robolectric tests of the UserSettings screen and of how its stored values reach the main
 * SeederDict activity. Each test opens the screen, taps preference rows through the list's own
 * adapter, answers the dialog that appears through ShadowDialog, and drains the main looper after
 * every tap. State passes through one SharedPreferences file, fetched after AppHost.prepare():
 * tests seed it before opening a screen or starting main, and read it back after a tap.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The settings screen, driven through its preference list and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}

	private static UserSettings open() {
		// setup() takes the activity through create, start and resume, so the preference list
		// exists and can be clicked as soon as this returns.
		return Robolectric.buildActivity(UserSettings.class).setup().get();
	}

	private static void idle() {
		// Runs everything queued on the main looper; without it, dialogs and listeners posted by a
		// tap might not have run when the next line asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the preference with this key. */
	private static void click(UserSettings a, String key) {
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Matching by key rather than by row position means category rows or new rows above a
			// preference don't shift which row is tapped.
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		fail("no preference " + key);
	}

	/** Taps the grid cell labelled with this string. */
	private static void tapEntry(GridView grid, int label) {
		String text = grid.getContext().getString(label);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are maps whose "itemText" holds the label; a cell without that key, as in
			// an icon-only toolbar, never matches, and the loop ends in fail.
			if (text.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemText"))) {
				grid.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		fail("no entry " + text);
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void listChoiceBecomesSummary() {
		UserSettings a = open();
		click(a, "text_size");
		ListView choices = latestAlert().getListView();
		// Index 3 is the fourth choice; the asserts below require it to store LARGER and show
		// Larger, so reordering the text size entries breaks this test.
		choices.performItemClick(null, 3, 3);
		idle();
		assertEquals("LARGER", prefs.getString("text_size", null));
		assertEquals("Larger", a.findPreference("text_size").getSummary());
	}

	@Test
	public void optionsEntryOpensSettingsAndAChangeRestartsMain() throws Exception {
		SeederDict dict = AppHost.startMain();
		tapEntry(dict.toolbarGrid, R.string.menu_name_menu);
		tapEntry(dict.menuGrid, R.string.menu_name_options);
		// Menu then Options must start settings for a result with request code 2; its intent is
		// reused below so that the settings activity and the returned result match that request.
		ShadowActivity.IntentForResult request = shadowOf(dict).getNextStartedActivityForResult();
		assertEquals(2, request.requestCode);
		UserSettings a = Robolectric.buildActivity(UserSettings.class, request.intent).setup().get();
		// Toggling fullscreen_enabled is a change, so the result becomes RESULT_OK with
		// prefs_changed true; fed back to main, that makes it finish and start a new SeederDict.
		click(a, "fullscreen_enabled");
		ShadowActivity sa = shadowOf(a);
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		assertTrue(sa.getResultIntent().getBooleanExtra("prefs_changed", false));
		shadowOf(dict).receiveResult(request.intent, sa.getResultCode(), sa.getResultIntent());
		assertTrue(dict.isFinishing());
		assertEquals(SeederDict.class.getName(), shadowOf(dict).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedSettingsShapeTheMainWindow() throws Exception {
		prefs.edit().putString("text_size", "LARGER").putBoolean("fullscreen_enabled", true)
				.putBoolean("toolbar_comments_enabled", false).putBoolean("zoom_control_enabled", true).commit();
		SeederDict dict = AppHost.startMain();
		WebSettings web = dict.getWebView().getSettings();
		assertEquals(WebSettings.TextSize.LARGER, web.getTextSize());
		assertTrue(web.getBuiltInZoomControls());
		assertTrue((dict.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Without comments the toolbar shows icons only.
		assertFalse(((Map<?, ?>) dict.toolbarGrid.getAdapter().getItem(0)).containsKey("itemText"));
	}

	@Test
	public void quickLaunchCancelsAndShowsNotification() {
		UserSettings a = open();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		click(a, "quick_launch");
		// The first tap leaves no notification and disables quick_clipboard, the second posts one
		// and enables it, so quick_clipboard follows quick_launch.
		assertEquals(0, shadowOf(nm).size());
		assertFalse(a.findPreference("quick_clipboard").isEnabled());
		click(a, "quick_launch");
		assertEquals(1, shadowOf(nm).size());
		assertTrue(a.findPreference("quick_clipboard").isEnabled());
	}

	@Test
	public void pickedColourIsStoredAndTakenByTheArticle() throws Exception {
		UserSettings a = open();
		click(a, "color_background");
		Dialog d = ShadowDialog.getLatestDialog();
		GraphView picker = (GraphView) d.findViewById(R.id.color_picker_view);
		GraphPanelView newPanel = (GraphPanelView) d.findViewById(R.id.new_color_panel);
		assertEquals(Color.WHITE, newPanel.getColor());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN a third of the way across and halfway down the picker; any point
		// whose colour differs from white would satisfy the check.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				picker.getWidth() / 3f, picker.getHeight() / 2f, 0));
		int picked = newPanel.getColor();
		assertNotEquals(Color.WHITE, picked);
		// Clicking the new colour panel confirms the pick: the asserts show it stores the colour
		// and dismisses the dialog.
		newPanel.performClick();
		idle();
		assertEquals(picked, prefs.getInt("color_background", 0));
		assertFalse(d.isShowing());
		SeederDict dict = AppHost.startMain();
		assertEquals(picked, shadowOf(dict.getWebView()).getBackgroundColor());
	}

	@Test
	public void ttsEntriesOpenSystemSettingsAndSpeakSample() {
		// With term TTS on, opening the screen starts the voice data check for a result, which is
		// answered below.
		prefs.edit().putString("use_tts_term", "enabled").commit();
		UserSettings a = open();
		ShadowActivity sa = shadowOf(a);
		// The voice data check comes back as passed, so the helper makes its engine.
		sa.receiveResult(sa.getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		click(a, "tts_sample_term");
		assertEquals(a.getString(R.string.tts_sample_text),
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		click(a, "tts_sys_conf");
		assertEquals("com.android.settings.TTS_SETTINGS", sa.getNextStartedActivity().getAction());
	}

	@Test
	public void clearAllEmptiesPreferencesOnOkOnly() {
		// A stored value that the negative button must leave and the positive button must remove
		// along with everything else.
		prefs.edit().putString("turn_page", "gesture").commit();
		UserSettings a = open();
		click(a, "clear_prefs");
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("gesture", prefs.getString("turn_page", null));
		click(a, "clear_prefs");
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs.getAll().isEmpty());
	}
}
