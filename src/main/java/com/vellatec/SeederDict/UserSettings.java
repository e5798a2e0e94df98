/*
 * onResume registers this activity as change listener and refreshes every choice summary and the
 * quick_clipboard enabled state. onPause unregisters it, so changes made while paused are not
 * handled. Each handled change is logged through the lazily created tracker and may refresh one
 * summary or create the TTS helper. Every change sets RESULT_OK with prefs_changed. The
 * SpeechHelper is created only when a TTS option is on, is stopped on pause and is shut down on
 * destroy.
 */
package com.vellatec.SeederDict;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * Settings screen backed by the AppPreferences.PREFS_FILE_NAME file. It keeps choice summaries current,
 * reports option changes to the tracker and owns the TTS helper.
 */
public class UserSettings extends PreferenceActivity
  implements DialogInterface.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
  static final String TAG = UserSettings.class.getSimpleName();

  /**
   * Null until the first getTracker call; onDestroy dispatches only if a tracker was created.
   */
  private AnalyticsTracker tracker = null;
  SpeechHelper ttsController = null;
  
  /**
   * The first call takes the shared tracker and starts a session for this activity; later calls
   * reuse it.
   */
  private AnalyticsTracker getTracker() {
	    if (tracker == null) {
	        tracker = AnalyticsTracker.getInstance();
	        tracker.startSession(this);
	    }
	    return tracker;
	  }
  
  /**
   * The values and choices arrays are parallel: if the stored value equals values[2], the summary
   * becomes choices[2]. A missing key or an unmatched value leaves the summary unchanged. The
   * other apply...Summary methods use the same scheme with their own arrays.
   */
  private void applyTextSizeSummary(SharedPreferences prefs) {
    if (prefs.contains("text_size")) {
      String value = prefs.getString("text_size", "NORMAL");
      String[] values = getResources().getStringArray(R.array.pref_text_size_values);
      String[] summary = getResources().getStringArray(R.array.pref_text_size_choices);
      for (int i = 0; i < values.length; i++) {
        if (values[i].equals(value)) {
          getPreferenceScreen().findPreference("text_size").setSummary(summary[i]);
          return;
        }
      }
    }
  }

  /**
   * Plays the sample term; on failure speaks the sample text directly.
   */
  static void speakSample(UserSettings settings) {
    // Does nothing when no helper exists, which is the case while both TTS options are off.
    if (settings.ttsController != null) {
      try {
        settings.ttsController.speakSample();
      } catch (Exception e) {
        Log.d(TAG, "got exception!!!");
        e.printStackTrace();
        // QUEUE_FLUSH drops anything already queued before the sample text plays.
        settings.ttsController.getTtsEngine().speak(settings.ttsController.getSampleText(), TextToSpeech.QUEUE_FLUSH, null);
      }
    }
  }

  private void applyChineseConversionSummary(SharedPreferences prefs) {
    if (prefs.contains("chinese_conversion")) {
      String value = prefs.getString("chinese_conversion", "none");
      String[] values = getResources().getStringArray(R.array.pref_chinese_conversion_values);
      String[] summary = getResources().getStringArray(R.array.pref_chinese_conversion_choices);
      for (int i = 0; i < values.length; i++) {
        if (values[i].equals(value)) {
          getPreferenceScreen().findPreference("chinese_conversion").setSummary(summary[i]);
          return;
        }
      }
    }
  }

  private void applyTurnPageSummary(SharedPreferences prefs) {
    if (prefs.contains("turn_page")) {
      String value = prefs.getString("turn_page", "none");
      String[] values = getResources().getStringArray(R.array.pref_turn_page_values);
      String[] summary = getResources().getStringArray(R.array.pref_turn_page_choices);
      for (int i = 0; i < values.length; i++) {
        if (values[i].equals(value)) {
          getPreferenceScreen().findPreference("turn_page").setSummary(summary[i]);
          return;
        }
      }
    }
  }

  /**
   * Builds the label for tracked events: device id, a space, then the current time from
   * SeederDict.formatTime.
   */
  private String buildReportTag() {
	    return new StringBuilder(String.valueOf(getTracker().getDeviceId())).append(" ").
	      append(SeederDict.formatTime(System.currentTimeMillis())).toString();
	  }

  private void applyUseTtsTermSummary(SharedPreferences prefs) {
	    if (prefs.contains("use_tts_term")) {
	      String value = prefs.getString("use_tts_term", "disable");
	      String[] values = getResources().getStringArray(R.array.pref_use_tts_values);
	      String[] summary = getResources().getStringArray(R.array.pref_use_tts_choices);
	      for (int i = 0; i < values.length; i++) {
	        if (values[i].equals(value)) {
	          getPreferenceScreen().findPreference("use_tts_term").setSummary(summary[i]);
	          return;
	        }
	      }
	    }
	  }
  
  /**
   * Uses the same pref_use_tts arrays as the term option, so both options show the same labels.
   */
  private void applyUseTtsContentSummary(SharedPreferences prefs) {
	    if (prefs.contains("use_tts_content")) {
	      String value = prefs.getString("use_tts_content", "disable");
	      String[] values = getResources().getStringArray(R.array.pref_use_tts_values);
	      String[] summary = getResources().getStringArray(R.array.pref_use_tts_choices);
	      for (int i = 0; i < values.length; i++) {
	        if (values[i].equals(value)) {
	          getPreferenceScreen().findPreference("use_tts_content").setSummary(summary[i]);
	          return;
	        }
	      }
	    }
	  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results are forwarded to the helper only when it exists; nothing else handles them here.
    if (ttsController != null)
      ttsController.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must run before addPreferencesFromResource so the screen reads and writes the AppPreferences
    // file instead of the default preferences file.
    getPreferenceManager().setSharedPreferencesName(AppPreferences.PREFS_FILE_NAME);
    addPreferencesFromResource(R.xml.user_settings);
    ((GraphSettings)findPreference("color_background")).setOnPreferenceChangeListener(new ColorBackgroundChangeListener(this));
    ((GraphSettings)findPreference("color_background")).refresh();
    // Called here and again in onResume; the null check in initTts keeps it to one helper.
    initTts();
    findPreference("tts_sys_conf").setOnPreferenceClickListener(new TtsSysConfClickListener(this));
    findPreference("tts_sample_term").setOnPreferenceClickListener(new TtsSampleTermClickListener(this));
  }

  @Override
  public void onDestroy()
  {
    if (tracker != null)
      tracker.dispatch();
    // Stop the TTS service
    if (ttsController != null) {
        ttsController.shutdown();
        // Cleared after shutdown so speakSample and onActivityResult skip it from then on.
        ttsController = null;
      }
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Disable the TTS service
    if (ttsController != null) {
        // Stops any speech in progress when the screen is left; the helper itself is kept for
        // resume.
        ttsController.stop();
      }
    // Pairs with the registration in onResume.
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    SharedPreferences sharedPrefs = getPreferenceScreen().getSharedPreferences();
    sharedPrefs.registerOnSharedPreferenceChangeListener(this);
    Preference quickClipboard;
    // quick_clipboard is enabled only while quick_launch is on. A missing quick_launch value
    // counts as on, the same default onSharedPreferenceChanged uses.
    if (sharedPrefs.getBoolean("quick_launch", true))
    {
      quickClipboard = findPreference("quick_clipboard");
      if (quickClipboard != null)
        quickClipboard.setEnabled(true);
    }
    else
    {
      quickClipboard = findPreference("quick_clipboard");
      if (quickClipboard != null)
        quickClipboard.setEnabled(false);
    }
    // Summaries are re-applied on every resume because changes made while paused were not
    // observed.
    applyTextSizeSummary(sharedPrefs);
    applyChineseConversionSummary(sharedPrefs);
    applyTurnPageSummary(sharedPrefs);
    applyUseTtsTermSummary(sharedPrefs);
    applyUseTtsContentSummary(sharedPrefs);
    // TTS
    initTts();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
  {
    Intent intent = new Intent();
    // Clearing the file (the clear_prefs entry) reports a null key.
    if (key == null)
      key = "clear_prefs";
    // quick_launch also shows or cancels the notification at once, matching SeederDict.onDestroy,
    // which stops the service only when quick launch is off.
    if (key.equals("quick_launch")) {
      if (prefs.getBoolean("quick_launch", true)) {
        Preference pref = findPreference("quick_clipboard");
        if (pref != null)
          pref.setEnabled(true);
        getTracker().trackEvent("Option/QuickLaunch", "On", buildReportTag(), 1);
        // Make sure the notification appeared
        ActivityNotifaction.showNotification(this);
      } else {
        Preference pref = findPreference("quick_clipboard");
        if (pref != null)
          pref.setEnabled(false);
        getTracker().trackEvent("Option/QuickLaunch", "Off", buildReportTag(), 1);
        // Make sure the notification is disappeared
        ActivityNotifaction.cancelNotification(this);
      }
    } else if (key.equals("quick_clipboard")) {
      // Changes to quick_clipboard are neither tracked nor summarised, but they still set the
      // result below.
      ;
    } else if (key.equals("chinese_conversion")) {
      getTracker().trackEvent("Option/ChineseConversion", prefs.getString(key, "none"), buildReportTag(), 1);
      applyChineseConversionSummary(prefs);
    } else if (key.equals("turn_page")) {
      getTracker().trackEvent("Option/TrunPage", prefs.getString(key, "none"), buildReportTag(), 1);
      applyTurnPageSummary(prefs);
    } else if (key.equals("text_size")) {
      getTracker().trackEvent("Option/TextSize", prefs.getString(key, "NORMAL"), buildReportTag(), 1);
      applyTextSizeSummary(prefs);
    } else if (key.equals("color_background")) {
      // The colour is logged as unsigned hex; for example, opaque black, -16777216, becomes
      // "ff000000", and a missing value logs "0".
      getTracker().trackEvent("Option/BackgroundColor", Integer.toHexString(prefs.getInt(key, 0)), buildReportTag(), 1);
    } else if (key.equals("clipboard_query")) {
      if (prefs.getBoolean(key, false))
        getTracker().trackEvent("Option/Clipboard", "On", buildReportTag(), 1);
      else
      	getTracker().trackEvent("Option/Clipboard", "Off", buildReportTag(), 1);
    } else if (key.equals("fullscreen_enabled")) {
      if (prefs.getBoolean(key, false))
        getTracker().trackEvent("Option/FullScreen", "On", buildReportTag(), 1);
      else
      	getTracker().trackEvent("Option/FullScreen", "Off", buildReportTag(), 1);
    } else if (key.equals("clear_prefs")) {
      // The clear event carries the device id as its label and no report tag.
      getTracker().trackEvent("Option/ClearAll", getTracker().getDeviceId(), null, 1);
    } else if (key.equals("use_tts_term")) {
        getTracker().trackEvent("Option/TtsTerm", prefs.getString(key, "disable"), buildReportTag(), 1);
        // Turning a TTS option on creates the helper if needed. Turning both off leaves an
        // existing helper in place until onDestroy.
        applyUseTtsTermSummary(prefs);
        // TTS
        initTts();
    } else if (key.equals("use_tts_content")) {
        getTracker().trackEvent("Option/TtsContent", prefs.getString(key, "disable"), buildReportTag(), 1);
        applyUseTtsContentSummary(prefs);
        // TTS
        initTts();
    }
    // Every change, including keys not listed above, returns RESULT_OK with prefs_changed set.
    intent.putExtra("prefs_changed", true);
    setResult(RESULT_OK, intent);
  }
  
  /**
   * Creates the helper when either the term or the content TTS option is non-zero. An existing
   * helper is reused and never replaced.
   */
  private void initTts() {
	    AppPreferences pref = AppPreferences.getInstance(getApplicationContext());
	    // Initialize the TTS engine
	    if (pref.getTtsTerm() != 0 || pref.getTtsContent() != 0) 
	    {
	    	if (ttsController == null) {
	            Log.d(TAG, "tts create ...");
	            ttsController = new SpeechHelper(this, null);
	        }
	    }
	}
}
