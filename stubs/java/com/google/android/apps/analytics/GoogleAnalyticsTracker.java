package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker library, which is not rebuilt here. It keeps the
 * events it is given in memory and sends nothing; b(), called when a session has started, and
 * dispatch() do nothing.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	/** Events as "category/action/label/value", in the order they were tracked. */
	public final List<String> events = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, Context context) {
	}

	public void setProductVersion(String product, String version) {
	}

	public void trackEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void b() {
	}

	/**
	 * The library's dispatch sends the queued events to the analytics service; here they only stay
	 * in events.
	 */
	public void dispatch() {
	}
}
