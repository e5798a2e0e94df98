package com.vellatec.SeederDict;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Manage the different preferences of the app
 */
public final class AppPreferences {
    /**
     * Opening this same file name gives other code access to these settings, as
     * DeleteAllConfirmListener does.
     */
    public static String PREFS_FILE_NAME = "SeederDictPrefsFile";

    /**
     * Singleton Reference
     */
    private static AppPreferences instance = null;

    /**
     * SharedPreferences instance used to store all the preferences
     * related to the application
     */
    SharedPreferences prefs = null;

    /**
     * Create a new instance of AppPreferences
     * @param context The context running.
     */
    private AppPreferences(Context context) {
	super();
	// Private mode: only this app can read the file.
	prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get the reference of singleton instance
     * @param context The activity context
     * @return the singleton
     */
    public static AppPreferences getInstance(Context context) {
	// Built from the first context given; later calls ignore their context.
	if(null == instance) {
	    instance = new AppPreferences(context);
	}
	return instance;
    }

    /**
     * @return true if the QuickLaunch feature is enabled, false otherwise
     */
    public final boolean isQuickLaunch() {
	return prefs.getBoolean("quick_launch", true);
    }

    /**
     * @return true if the Clipboard Query feature is enabled, false otherwise
     */
    public final boolean isClipboardQuery() {
	return prefs.getBoolean("clipboard_query", true);
    }

    public final boolean isZoomControlEnabled() {
	return prefs.getBoolean("zoom_control_enabled", false);
    }

    /**
     * @return whether to open the IME automatically
     */
    public final boolean isAutoOpenIme() {
	return prefs.getBoolean("auto_open_ime", false);
    }

    /**
     * @return Conversion to perform on the retrieved content
     */
    public final int getChineseConversion() {
	// Maps "trad2simp" to 1 and "simp2trad" to 2. Missing or unknown values give 0.
	String chineseConv = prefs.getString("chinese_conversion", "none");
	if("trad2simp".equals(chineseConv)) {
	    return 1;
	} else if("simp2trad".equals(chineseConv)) {
	    return 2;
	} else { // default "none"
	    return 0;
	}
    }

    /**
     * Convert the selected way of turning page to constant
     * @return the way selected by the user
     */
    public final int getTurnPage() {
	// Maps "volumn_keys" to 1 and "gesture" to 2; anything else gives 0.
	String turnPage = prefs.getString("turn_page", "none");
	if("volumn_keys".equals(turnPage)) {
	    return 1;
	} else if("gesture".equals(turnPage)) {
	    return 2;
	} else { // default "none"
	    return 0;
	}   
    }

    public final String getTextSize() {
	return prefs.getString("text_size", "NORMAL");
    }

    /**
     * @return background color
     */
    public final int getBackgroundColor() {
	// White until a colour has been chosen.
	return prefs.getInt("color_background", Color.WHITE);
    }

    /**
     * @return true if fullscreen is enabled, false otherwise
     */
    public final boolean isFullscreenEnabled() {
	return prefs.getBoolean("fullscreen_enabled", false);
    }

    public final boolean isToolbarCommentsEnabled() {
	return prefs.getBoolean("toolbar_comments_enabled", true);
    }

    public final int getTtsTerm() {
	// Maps "enabled" to 1 and "enabled_auto" to 2, else 0. getTtsContent uses the same mapping.
	String useTTSTerm = prefs.getString("use_tts_term", "disabled");
	if("enabled".equals(useTTSTerm)) {
	    return 1;
	} else if("enabled_auto".equals(useTTSTerm)) {
	    return 2;
	} else { // default "disabled"
	    return 0;
	}
    }

    public final int getTtsContent() {
	String useTTSContent = prefs.getString("use_tts_content", "disabled");
	if("enabled".equals(useTTSContent)) {
	    return 1;
	} else if("enabled_auto".equals(useTTSContent)) {
	    return 2;
	} else { // default "disabled"
	    return 0;
	}
    }

    /**
     * whether quick clipboard copying is enabled
     * @return boolean for response
     */
    final boolean isQuickClipboard() {
	return prefs.getBoolean("quick_clipboard", false);
    }

}
