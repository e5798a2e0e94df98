package com.vellatec.SeederDict;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class InforWebViewClient extends WebViewClient{
	final ActivityInfor activity;
	InforWebViewClient(ActivityInfor win) { super(); activity = win;}

	@Override
	public final void onLoadResource(WebView view, String url)
	{
		url.trim();		
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		url.contains("#");
		ActivityInfor.afterPageLoad(activity);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
		Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// The scheme is matched on a lower-cased copy so any letter case works, while the original
		// url is what gets decoded or opened.
		String lcUrl = url.toLowerCase();
		
		lcUrl.trim();
		if(lcUrl.startsWith("bword://"))
		{
			// Jump to the anchor named after '#' within the current page
			String info = "";
			try
			{
				String decoded = url;
				try
				{decoded = URLDecoder.decode(url,"utf-8");}
				catch (IllegalArgumentException e2)
				{/* A '%' not followed by two hex digits: the link is read as written. */}
				String tmp_[] = decoded.replaceFirst("bword://", "").split("\\?")[0].split("#");
				if(tmp_.length > 1){info = tmp_[1];}
			}
			catch (UnsupportedEncodingException e1)
			{e1.printStackTrace();}

			if(info.length() > 0)
			{
				// Escape the anchor so it cannot break out of the script string
				info = info.replace("\\", "\\\\").replace("\"", "\\\"");
				// The jump runs as a javascript: URL in the same web view and only changes the
				// page's fragment.
				activity.webView.loadUrl("javascript:location.href=\"#" + info + "\"");
			}
		}
		else if(lcUrl.startsWith("http://") || lcUrl.startsWith("https://") || lcUrl.startsWith("ftp://") || lcUrl.startsWith("sftp://") || lcUrl.startsWith("mailto:"))
		{
			// If no app can take the link, a toast is shown and the link still counts as handled.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try
			{activity.startActivity(intent);}
			catch (ActivityNotFoundException e)
			{Toast.makeText(activity, "Unable to handle url: " + url, Toast.LENGTH_SHORT).show();}
		}
		else
		{
			Toast.makeText(activity, "Unable to handle url: " + url, Toast.LENGTH_SHORT).show();
			// Returning false lets the web view load the link itself.
			return false;
		}
		return true;
	}
}
