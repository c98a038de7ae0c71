package com.nordazo.android.marcador;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the app from its launcher activity with the feed
 * stand-in serving the sample data, follows each activity the app starts, and once the app waits
 * for the user prints the activity's name and the texts on screen and writes a PNG of the screen
 * to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private static final long QUIET_MS = 6000;

	@Test
	public void start() throws IOException {
		AppRunner.serveFeeds();
		AppRunner.launch();
		long quietSince = System.currentTimeMillis();
		Activity shown = AppRunner.current();
		while (System.currentTimeMillis() - quietSince < QUIET_MS) {
			AppRunner.waitUntil(() -> true);
			if (AppRunner.current() != shown) {
				shown = AppRunner.current();
				quietSince = System.currentTimeMillis();
			}
		}
		System.out.println("Activity: " + shown.getClass().getName());
		View screen = shown.getWindow().getDecorView();
		printTexts(screen);
		File out = new File("target/screenshots/" + shown.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			View popup = dialog.getWindow().getDecorView();
			printTexts(popup);
			canvas.translate((screen.getWidth() - popup.getWidth()) / 2f, (screen.getHeight() - popup.getHeight()) / 2f);
			popup.draw(canvas);
		}
		try (FileOutputStream png = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: " + out.getPath());
	}

	private static void printTexts(View view) {
		for (String text : AppRunner.texts(view)) {
			System.out.println("  " + text);
		}
	}

}
