/*
 * Robolectric tests that boot the app in Spanish through AppRunner and drive the side menu of its
 * screens. They cover opening and closing the menu with its button, moving between the screens the
 * menu offers, starring and deleting favourite leagues, and the live-count badges on league rows.
 * The helpers read league rows from the favourites and others containers by the tail of each
 * tournament key, find the top bar's first button, and measure the content slide from the
 * transformation of its running animation. The tests open the menu before acting on rows, because
 * a hidden menu ignores taps. They wait through AppRunner for screens, flags and counts that
 * arrive in the background.
 */
package com.nordazo.android.marcador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.AjustesActivity;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.activity.MainMenuMarcadorActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsEmptyActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;
import com.nordazo.android.marcador.phone.ui.view.MenuFavoriteListItem;
import com.nordazo.android.marcador.phone.ui.view.MenuListItemView;
import com.ralnodor.univisionstats.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side menu, favourite leagues and the live match counts of the leagues.
 * Leagues are named by the end of their key: 101 Primera División (México), 102 Liga Costera
 * (Estados Unidos), 201 Liga Ibérica (España), 202 Liga Insular (Inglaterra), 301 Copa Continental
 * (international). The live feed has 2 live matches for 101, 1 for 201 and 202, none for 102, 301.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * FAVOURITES holds the starred leagues and OTHERS holds every league not starred; starring or
	 * deleting moves a row between the two.
	 */
	private static final int FAVOURITES = R.id.container_sports_favorite;
	private static final int OTHERS = R.id.container_more_sports;

	/**
	 * Returns the part of a row's tournament key after its last '-', so a key ending in "-101"
	 * gives "101". A row that is neither MenuListItemView nor MenuFavoriteListItem gives "".
	 * rows() skips such a row, and row() never matches it for a non-empty key.
	 */
	private static String key(View row) {
		String key = row instanceof MenuListItemView ? ((MenuListItemView) row).getLeague().getTournamentKey()
				: row instanceof MenuFavoriteListItem ? ((MenuFavoriteListItem) row).getLeague().getTournamentKey() : "";
		// With no '-' in the key, lastIndexOf gives -1, so substring(0) returns the whole key.
		return key.substring(key.lastIndexOf('-') + 1);
	}

	/**
	 * The keys of the league rows in a menu container, in order.
	 */
	private static List<String> rows(Activity screen, int container) {
		List<String> keys = new ArrayList<String>();
		ViewGroup group = (ViewGroup) screen.findViewById(container);
		for (int i = 0; i < group.getChildCount(); i++) {
			// Children that are not league rows give an empty key and are left out, so the list
			// holds league keys only, in child order.
			if (!key(group.getChildAt(i)).isEmpty()) {
				keys.add(key(group.getChildAt(i)));
			}
		}
		return keys;
	}

	/**
	 * Returns the first child whose key matches. It throws AssertionError rather than returning
	 * null, so a missing league fails the test with its key named.
	 */
	private static View row(Activity screen, int container, String key) {
		ViewGroup group = (ViewGroup) screen.findViewById(container);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (key(group.getChildAt(i)).equals(key)) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + key);
	}

	/**
	 * The live count a row shows, or "" while its badge is hidden.
	 */
	private static String count(View row) {
		// Plain rows and favourite rows keep their badge under different ids, so the id is picked
		// by the row's class; any row that is not a MenuListItemView is looked up as a favourite.
		TextView badge = (TextView) row.findViewById(row instanceof MenuListItemView ? R.id.globo : R.id.globo_favorite);
		// A badge that is not VISIBLE reads as "", so a league with no live match, such as 102,
		// compares equal to "".
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/**
	 * Taps the menu button of the screen's top bar (the first button of its content) and lets the
	 * slide run.
	 */
	private static void tapMenu(Activity screen) {
		// The menu button must be the first Button or ImageButton reached depth-first in the top
		// view. Idling the main looper for one second of virtual time lets the slide and any
		// posted work finish before the caller taps menu rows.
		firstButton(screen.findViewById(R.id.top)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static View firstButton(View view) {
		// Children are searched before the view itself, so a ViewGroup that is also a button
		// yields a button inside it first. A subtree with no button gives null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = firstButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof Button || view instanceof ImageButton ? view : null;
	}

	/**
	 * How far right the screen content sits once its slide has run.
	 */
	private static float shift(View content) {
		// Idles first so that the slide has passed its end time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Transformation end = new Transformation();
		// A view Animation changes only how the view is drawn, so the offset is read from the
		// transformation at the current animation clock. The content must already carry an
		// animation, so shift is only called after a tap that starts a slide.
		content.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), end);
		float[] matrix = new float[9];
		end.getMatrix().getValues(matrix);
		// MTRANS_X is the x translation entry of the 3x3 matrix.
		return matrix[Matrix.MTRANS_X];
	}

	/**
	 * Waits until every league row of the container shows a flag loaded from the feed.
	 */
	private static void awaitFlags(Activity screen, int container) {
		// The placeholder drawable registered in the ApplicationContainer. A row still showing it,
		// or showing anything other than a BitmapDrawable, has not yet got its flag.
		Drawable none = (Drawable) ApplicationContainer.getInstance().getComponent(Drawable.class);
		ViewGroup group = (ViewGroup) screen.findViewById(container);
		AppRunner.waitUntil(() -> {
			// The children are read afresh on each check, so rows added while waiting are covered
			// too. Every child must hold a banderaLeague ImageView.
			for (int i = 0; i < group.getChildCount(); i++) {
				Drawable flag = ((ImageView) group.getChildAt(i).findViewById(R.id.banderaLeague)).getDrawable();
				if (!(flag instanceof BitmapDrawable) || flag == none) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void menuButtonSlidesTheMenuOpenAndClosedOverTheLeagues() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		View content = featured.findViewById(R.id.top);
		View overlay = featured.findViewById(R.id.transparent);
		assertTrue(featured.isHidden());
		// With no favourites, all five leagues sit in OTHERS in the menu's own order, which is not
		// sorted by key.
		assertEquals(Arrays.asList("201", "102", "202", "101", "301"), rows(featured, OTHERS));
		// first_time shows while the favourites list is empty.
		assertEquals(View.VISIBLE, featured.findViewById(R.id.first_time).getVisibility());
		// A national league row shows its country and then its name, while the international 301
		// shows only its name.
		assertEquals(Arrays.asList("Estados Unidos", "Liga Costera"), AppRunner.texts(row(featured, OTHERS, "102")));
		assertEquals(Arrays.asList("Copa Continental"), AppRunner.texts(row(featured, OTHERS, "301")));
		awaitFlags(featured, OTHERS);

		// Clicking btn_menu directly, instead of calling tapMenu, leaves the looper un-idled, so
		// the state before the slide can be checked.
		featured.findViewById(R.id.btn_menu).performClick();
		assertFalse(featured.isHidden());
		assertEquals("the overlay waits for the slide", View.GONE, overlay.getVisibility());
		// Once the slide ends, the content sits 80% of its width to the right, give or take one
		// pixel; for example, a width of 320 gives 256.
		assertEquals(0.8f * content.getWidth(), shift(content), 1);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		((ViewGroup) overlay).getChildAt(1).performClick();
		assertTrue(featured.isHidden());
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(0, shift(content), 0);
	}

	@Test
	public void menuEntriesOpenFeaturedMatchesMyTeamsAndSettings() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		featured.findViewById(R.id.my_teams).performClick();
		assertTrue("a hidden menu ignores taps", AppRunner.step());
		// While the menu is hidden the my_teams tap starts no screen, so featured is still
		// current.
		assertSame(featured, AppRunner.current());

		tapMenu(featured);
		featured.findViewById(R.id.my_teams).performClick();
		// With no saved team, my_teams opens the empty variant.
		MyTeamsEmptyActivity empty = AppRunner.await(MyTeamsEmptyActivity.class);
		tapMenu(empty);
		empty.findViewById(R.id.ajustes).performClick();
		AjustesActivity ajustes = AppRunner.await(AjustesActivity.class);

		// Once a team is saved, the next my_teams tap opens MyTeamsMainActivity instead of the
		// empty screen.
		MarcadorApplication.getAppContext().addTeam(new Team("Club Halcones", "1001", null, null, null, "primera", null));
		tapMenu(ajustes);
		ajustes.findViewById(R.id.my_teams).performClick();
		MyTeamsMainActivity mine = AppRunner.await(MyTeamsMainActivity.class);
		tapMenu(mine);
		mine.findViewById(R.id.match_important).performClick();
		FeaturedMatchesActivity again = AppRunner.await(FeaturedMatchesActivity.class);
		// The default true in the lookup makes a missing primeraVez extra fail, so featured
		// matches opened from the menu must carry false.
		assertFalse(again.getIntent().getBooleanExtra("primeraVez", true));
	}

	@Test
	public void starAndDeleteMoveALeagueAndARestartedAppKeepsTheFavourites() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		// This tap comes before tapMenu, so the menu is hidden and the star changes nothing.
		row(featured, OTHERS, "101").findViewById(R.id.star_favorite).performClick();
		assertTrue("a hidden menu ignores taps", rows(featured, FAVOURITES).isEmpty());

		tapMenu(featured);
		row(featured, OTHERS, "101").findViewById(R.id.star_favorite).performClick();
		row(featured, OTHERS, "201").findViewById(R.id.star_favorite).performClick();
		// Favourites keep the order they were starred in, and each starred league leaves OTHERS.
		assertEquals(Arrays.asList("101", "201"), rows(featured, FAVOURITES));
		assertEquals(Arrays.asList("102", "202", "301"), rows(featured, OTHERS));
		// first_time hides once any favourite exists.
		assertEquals(View.GONE, featured.findViewById(R.id.first_time).getVisibility());

		row(featured, FAVOURITES, "201").findViewById(R.id.lines_delete).performClick();
		assertEquals(Arrays.asList("101"), rows(featured, FAVOURITES));
		// A deleted favourite returns to its original place in OTHERS, so 201 is back at the
		// front.
		assertEquals(Arrays.asList("201", "102", "202", "301"), rows(featured, OTHERS));
		awaitFlags(featured, OTHERS);

		// The system starts the application anew: favourites come back from table mySports.
		MarcadorApplication.getAppContext().onCreate();
		FeaturedMatchesActivity restarted = AppRunner.boot("español");
		assertEquals(Arrays.asList("101"), rows(restarted, FAVOURITES));
		assertEquals(Arrays.asList("201", "102", "202", "301"), rows(restarted, OTHERS));
		awaitFlags(restarted, FAVOURITES);

		tapMenu(restarted);
		row(restarted, FAVOURITES, "101").findViewById(R.id.lines_delete).performClick();
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.first_time).getVisibility());
		// Deleting the last favourite restores the full original order, with 101 back between 202
		// and 301, and shows first_time again.
		assertEquals(Arrays.asList("201", "102", "202", "101", "301"), rows(restarted, OTHERS));
		MarcadorApplication.getAppContext().onCreate();
		// A second restart checks that the deletion was stored and not only shown.
		assertTrue(MarcadorApplication.getAppContext().getFavoriteLeagues().isEmpty());
	}

	@Test
	public void liveCountsShowOnPlainAndFavouriteRows() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		// Counts arrive from the live feed after boot, so the test waits for one badge before
		// reading the others.
		AppRunner.waitUntil(() -> count(row(featured, OTHERS, "201")).equals("1"));
		assertEquals("2", count(row(featured, OTHERS, "101")));
		assertEquals("", count(row(featured, OTHERS, "102")));
		tapMenu(featured);
		row(featured, OTHERS, "101").findViewById(R.id.star_favorite).performClick();
		// The count follows 101 into its favourite row, which reads the badge under the favourite
		// id.
		assertEquals("2", count(row(featured, FAVOURITES, "101")));

		// Another menu screen builds its menu with the favourite already in place.
		featured.findViewById(R.id.my_teams).performClick();
		MainMenuMarcadorActivity empty = AppRunner.await(MyTeamsEmptyActivity.class);
		// The new screen loads counts again, so the test waits before reading them.
		AppRunner.waitUntil(() -> count(row(empty, OTHERS, "202")).equals("1"));
		assertEquals("2", count(row(empty, FAVOURITES, "101")));
		assertEquals("1", count(row(empty, OTHERS, "201")));
		assertEquals("", count(row(empty, OTHERS, "301")));

		tapMenu(empty);
		row(empty, FAVOURITES, "101").findViewById(R.id.lines_delete).performClick();
		// After the delete, the plain row for 101 shows its count of 2 again, and 102 still shows
		// none.
		assertEquals("2", count(row(empty, OTHERS, "101")));
		assertEquals("", count(row(empty, OTHERS, "102")));
	}
}
