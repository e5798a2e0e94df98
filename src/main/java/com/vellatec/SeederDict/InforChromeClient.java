/*
 * Chrome client for the info web view. It suppresses JavaScript alerts and forwards load progress
 * to the activity.
 */
package com.vellatec.SeederDict;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class InforChromeClient extends WebChromeClient {
	final ActivityInfor activity;

	InforChromeClient(ActivityInfor win) {
		super();
		activity = win;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	result.cancel();
	return true;
}

	@Override
	public final void onProgressChanged(WebView view, int progress){
		// Progress 0 to 100 maps to 5000 to 10000; for example, 40 gives 7000.
		activity.setProgress(progress * 50 + 5000);
	}
}
