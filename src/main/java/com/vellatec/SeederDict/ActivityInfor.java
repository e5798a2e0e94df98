package com.vellatec.SeederDict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Shows a titled HTML page in a WebView with a close button. The extras give the page: "reqtype"
 * "show" with the HTML in "key", or "assert_file" with a file:///android_asset/ URL in "key";
 * "title" is the window title.
 */
public class ActivityInfor extends Activity {

	WebView webView = null;

	/**
	 * Runs after each finished page: the window progress bar is set to its end, which hides it.
	 */
	static void afterPageLoad(ActivityInfor activity) {
		activity.setProgress(Window.PROGRESS_END);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.infor);

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));

		webView = (WebView) findViewById(R.id.WVInfor);
		// The bword:// anchor jumps run as javascript: URLs.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new InforWebViewClient(this));
		webView.setWebChromeClient(new InforChromeClient(this));
		((Button) findViewById(R.id.BtnInforClose)).setOnClickListener(new InforCloseListener(this));

		String reqtype = intent.getStringExtra("reqtype");
		String key = intent.getStringExtra("key");
		if ("show".equals(reqtype)) {
			webView.loadDataWithBaseURL("file:///android_asset/", key, "text/html", "utf-8", "about:blank");
		} else if ("assert_file".equals(reqtype)) {
			webView.loadUrl(key);
		}
	}
}
