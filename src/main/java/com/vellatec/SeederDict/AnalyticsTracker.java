/*
 * Wraps one shared analytics tracker for the app. Call startSession with a context first: it
 * starts the tracker, sets the product version, reads the device identifier from the telephony
 * service and logs two device events. trackEvent and dispatch pass straight through to the
 * tracker.
 */
package com.vellatec.SeederDict;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class AnalyticsTracker {
    /**
     * Singleton instance
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();
    private GoogleAnalyticsTracker tracker = null;
    String deviceId = "";
    public String getDeviceId() {
 	return deviceId;
     }
    
    
    public AnalyticsTracker () {
	tracker = GoogleAnalyticsTracker.getInstance();
    }
    public static AnalyticsTracker getInstance() {
	return instance;
    }
    public void startSession(Context context) {
	tracker.start("UA-XXXXXXXX-X", context);
	tracker.setProductVersion("SeederDict", "0.4.0 Free");
	
	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	// Kept for getDeviceId; the field stays empty until startSession runs.
	deviceId = tm.getDeviceId();
	trackEvent("Devices", Build.VERSION.RELEASE, Build.MODEL + "; " + Build.BRAND, 1);
	trackEvent("Devices", "Software", "SD0.4.0Free", 1);
	
	tracker.b();
    }
    public void trackEvent(String category, String action, String label, int value) {
	tracker.trackEvent(category, action, label, value);
    }
    public void dispatch() {
	tracker.dispatch();
    }
}
