/*
 * Runs the app for a look rather than asserting anything. Native graphics mode makes drawing the
 * decor view onto a Bitmap produce real pixels, so each screenshot shows the window as laid out.
 * The query comes from the query property, apple by default, and the output folder from buildDir,
 * target by default; one screenshot is taken before the search and one after.
 */
package com.vellatec.SeederDict;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=Launch -Dquery=WORD`. Robolectric hosts the app; AppHost does the
 * device's part. The app starts, the query is typed and the search button clicked, and what the
 * window shows is printed and saved to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		SeederDict dict = AppHost.startMain();
		ListView list = dict.findViewById(android.R.id.list);
		ListAdapter words = list.getAdapter();
		System.out.println("Word list (" + words.getCount() + " words):");
		// At most eight words; each row is built by the adapter with no view to reuse, so layout
		// state does not matter.
		for (int i = 0; i < Math.min(8, words.getCount()); i++)
			System.out.println("  " + ((TextView) words.getView(i, null, list)).getText());
		File screens = new File(System.getProperty("buildDir", "target"), "screens");
		screens.mkdirs();
		screenshot(dict, new File(screens, "main.png"));

		EditText input = dict.findViewById(R.id.ETKey);
		input.setText(System.getProperty("query", "apple"));
		dict.findViewById(R.id.ButSearch).performClick();
		AppHost.idle();
		System.out.println("Title: " + dict.getTitle());
		WebView article = dict.findViewById(R.id.WVContent);
		System.out.println("Article: " + shadowOf(article).getLastLoadDataWithBaseURL().data);
		screenshot(dict, new File(screens, "article.png"));
	}

	private static void screenshot(SeederDict dict, File file) throws Exception {
		View root = dict.getWindow().getDecorView();
		// The decor view must already be laid out, since Bitmap.createBitmap throws on a zero
		// width or height.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
