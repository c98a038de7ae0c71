package com.nordazo.android.marcador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric as the system would: serves the sample feeds through the feed
 * stand-in, starts the launcher activity the manifest names and starts each activity the app asks
 * for, while the main looper is idled and the worker threads are waited for.
 */
public final class AppRunner {

	private static final long TIMEOUT_MS = 20000;

	private static final String URL_PROPERTIES = "com/nordazo/android/marcador/core/webservice/url.properties";

	private static ActivityController<? extends Activity> current;

	private AppRunner() {
	}

	/**
	 * Serves a copy of stubs/feed-server/data in which the day feeds today.xml and yesterday.xml
	 * carry the MM-dd names of today and yesterday, as the app asks for them, on the port that
	 * url.properties names.
	 */
	public static File serveFeeds() throws IOException {
		Path root = Files.createTempDirectory("feeds");
		Path data = new File("stubs/feed-server/data").toPath();
		try (Stream<Path> files = Files.walk(data)) {
			for (Path source : (Iterable<Path>) files::iterator) {
				Path target = root.resolve(data.relativize(source).toString());
				if (Files.isDirectory(source)) {
					Files.createDirectories(target);
				} else {
					Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		SimpleDateFormat day = new SimpleDateFormat("MM-dd");
		Calendar date = Calendar.getInstance();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path feed : (Iterable<Path>) files::iterator) {
				String name = feed.getFileName().toString();
				if (name.equals("today.xml")) {
					Files.copy(feed, feed.resolveSibling(day.format(date.getTime()) + ".xml"));
				}
			}
		}
		date.add(Calendar.DATE, -1);
		try (Stream<Path> files = Files.walk(root)) {
			for (Path feed : (Iterable<Path>) files::iterator) {
				if (feed.getFileName().toString().equals("yesterday.xml")) {
					Files.copy(feed, feed.resolveSibling(day.format(date.getTime()) + ".xml"));
				}
			}
		}
		URL feeds = new URL(new Configuration(URL_PROPERTIES).getValue("leagues.master.service.url"));
		try {
			FeedServer.start(root.toFile(), feeds.getPort());
		} catch (UncheckedIOException e) {
			// Another Robolectric sandbox of this JVM serves an identical copy already.
		}
		return root.toFile();
	}

	/**
	 * Starts the launcher activity of the manifest.
	 */
	public static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		current = null;
		return start(intent);
	}

	/**
	 * Starts the app with a language already saved ("español" or "ingles") and waits for the
	 * featured matches.
	 */
	public static FeaturedMatchesActivity boot(String idioma) throws IOException {
		serveFeeds();
		RuntimeEnvironment.getApplication().getSharedPreferences("idioma", Context.MODE_PRIVATE).edit().putString("idioma", idioma).commit();
		launch();
		return await(FeaturedMatchesActivity.class);
	}

	/**
	 * The texts of the visible TextViews under the view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Idles the main looper, starting each activity the app starts, until the current activity is
	 * of the given class.
	 */
	public static <T extends Activity> T await(final Class<T> activityClass) {
		waitUntil(() -> activityClass.isInstance(current()));
		return activityClass.cast(current());
	}

	public static Activity current() {
		return current == null ? null : current.get();
	}

	/**
	 * Idles the main looper and follows started activities until the condition holds.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + TIMEOUT_MS;
		while (!(step() && condition.getAsBoolean())) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("Timed out waiting; current activity: " + current());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * One round: runs what the main looper has due and starts the next activity the app started.
	 * Returns true when nothing new was started.
	 */
	public static boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return true;
		}
		start(next);
		return false;
	}

	/**
	 * Starts the activity the intent names, stopping the current one as the system would.
	 */
	public static Activity start(Intent intent) {
		try {
			ActivityController<? extends Activity> previous = current;
			Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			if (previous != null) {
				previous.pause().stop();
				if (previous.get().isFinishing()) {
					previous.destroy();
				}
			}
			current = Robolectric.buildActivity(activityClass, intent).setup();
			return current.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

}
