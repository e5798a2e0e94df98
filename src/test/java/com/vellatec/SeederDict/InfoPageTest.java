/*
 * Opens ActivityInfor in its three uses and checks what its WebView was given: the manual comes
 * from the assets by URL, the about page from the main menu grid, and a dictionary's information
 * from the settings list's long-click dialog. show starts the page directly with a "show" request
 * and given HTML, so the link tests can call the page's WebViewClient and then read the last
 * loaded URL, the next started activity or the latest toast. BookmarksTest.click presses grid
 * entries by string resource.
 */
package com.vellatec.SeederDict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.vellatec.jni.DictLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Info pages: the manual, the about page, a dictionary's information and the page's
 * links and close button.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPageTest {

	/**
	 * Fails unless the next started activity is ActivityInfor, then starts it with that very
	 * intent.
	 */
	private static ActivityInfor startNext(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(ActivityInfor.class.getName(), i.getComponent().getClassName());
		return AppHost.start(ActivityInfor.class, i);
	}

	private static String shownHtml(ActivityInfor page) {
		// The HTML handed to loadDataWithBaseURL; the manual is loaded by URL instead, so its test
		// checks the loaded URL.
		return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
	}

	private static ActivityInfor show(String html) {
		// The "show" request type takes the page HTML from the "key" extra and the title from
		// "title".
		return AppHost.start(ActivityInfor.class, new Intent(RuntimeEnvironment.getApplication(), ActivityInfor.class)
				.putExtra("reqtype", "show").putExtra("title", "Page").putExtra("key", html));
	}

	@Test
	public void helpOpensTheManualFromTheAssets() throws Exception {
		SeederDict dict = AppHost.startMain();
		BookmarksTest.click(dict.toolbarGrid, R.string.menu_name_help);
		ActivityInfor page = startNext(dict);
		assertEquals("SeederDict User Manual", page.getTitle().toString());
		assertEquals("file:///android_asset/" + page.getString(R.string.app_manual_name),
				shadowOf(page.webView).getLastLoadedUrl());
		// Opens the asset itself, to prove the manual named by app_manual_name exists and has a
		// history and bookmarks section.
		try (InputStream in = page.getAssets().open(page.getString(R.string.app_manual_name))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("History and bookmarks"));
		}
	}

	@Test
	public void aboutShowsTheEngineVersion() throws Exception {
		SeederDict dict = AppHost.startMain();
		BookmarksTest.click(dict.toolbarGrid, R.string.menu_name_menu);
		BookmarksTest.click(dict.menuGrid, R.string.menu_name_about);
		ActivityInfor page = startNext(dict);
		assertEquals("About SeederDict", page.getTitle().toString());
		// The about page must embed the version text the DictLibrary binding returns.
		assertTrue(shownHtml(page).contains(DictLibrary.dmag_version_text()));
	}

	@Test
	public void dictionaryInfoShowsItsPath() throws Exception {
		AppHost.startMain();
		DictionarySettings settings = AppHost.start(DictionarySettings.class,
				new Intent(RuntimeEnvironment.getApplication(), DictionarySettings.class));
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		FileInfo first = (FileInfo) list.getItemAtPosition(0);
		// The long-click listener is called directly with a null view; it raises a dialog whose
		// item 0 shows the page.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AppHost.idle();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);  // Show
		ActivityInfor page = startNext(settings);
		assertEquals("About " + first.getName(), page.getTitle().toString());
		assertTrue(shownHtml(page).contains("path: " + first.getPath()));
	}

	@Test
	public void linksJumpInsideOrGoOut() throws Exception {
		ActivityInfor page = show("<a name='b'>b</a>");
		WebViewClient client = shadowOf(page.webView).getWebViewClient();

		// A word link with an anchor is consumed and only scrolls this page to the anchor through
		// a javascript URL.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "bword://apple#b"));
		assertEquals("javascript:location.href=\"#b\"", shadowOf(page.webView).getLastLoadedUrl());

		// An http link is consumed and opened in another app with an ACTION_VIEW intent carrying
		// the same URI.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://forum.dictapp.example/"));
		Intent out = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(Uri.parse("http://forum.dictapp.example/"), out.getData());

		// Other schemes are left to the WebView; a word link without an anchor loads nothing.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "file:///android_asset/waiting.html"));
		// Consumed, yet the last loaded URL is still the earlier jump and no activity starts.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "bword://apple"));
		assertEquals("javascript:location.href=\"#b\"", shadowOf(page.webView).getLastLoadedUrl());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void closeButtonClosesThePage() throws Exception {
		ActivityInfor page = show("<p>text</p>");
		page.findViewById(R.id.BtnInforClose).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksThatCannotBeDecodedOrOpened() throws Exception {
		ActivityInfor page = show("<a name='100%'>b</a>");
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// A '%' without two hex digits after it: the anchor is read as written.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "bword://apple#100%"));
		assertEquals("javascript:location.href=\"#100%\"", shadowOf(page.webView).getLastLoadedUrl());
		// No app on the device takes mail links.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "mailto:someone@example.org"));
		assertEquals("Unable to handle url: mailto:someone@example.org", ShadowToast.getTextOfLatestToast());
	}
}
