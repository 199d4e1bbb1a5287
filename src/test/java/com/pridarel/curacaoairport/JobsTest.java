/*
 * Robolectric tests that start the guide's activities and check what each screen shows, where its
 * links and menu items lead, how rotation and saved state keep the view, and how cache clearing
 * behaves. Helpers read a screen as the title plus the text of each child of the content layout.
 * They click a link by position and return the intent it started, so the test starts that activity
 * itself. The view stack depth is read through a static method and asserted exactly, so each test
 * backs out of or destroys every activity it starts.
 */
package com.pridarel.curacaoairport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.redfoundry.viz.LoadView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Expected flights screen: its title, its text and one link back to Hato Airport, joined as
	 * screen() joins them.
	 */
	static final String FLIGHTS = "Flights | Arrivals and departures. | Hato Airport";
	static final Intent TO_FLIGHTS = new Intent().putExtra(LoadView.VIEW, "flights");

	/**
	 * The view set with setContentView is the first child of the platform's content frame; it is
	 * looked up on each call, so it follows a later setContentView.
	 */
	static ViewGroup layout(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The title, the text and the buttons shown. */
	static String screen(Activity activity) {
		// Buttons pass the TextView cast as a subclass, so the home screen reads "Hato Airport |
		// Welcome to Curaçao airport. | Flights | Airport map".
		StringBuilder shown = new StringBuilder(activity.getTitle());
		for (int i = 0; i < layout(activity).getChildCount(); i++)
			shown.append(" | ").append(((TextView) layout(activity).getChildAt(i)).getText());
		return shown.toString();
	}

	/**
	 * Link n is child n + 1, as child 0 is the text, so link 0 on home is Flights; the intent is
	 * taken off Robolectric's started-activity queue, or is null if the click started none.
	 */
	static Intent clickLink(Activity activity, int link) {
		layout(activity).getChildAt(link + 1).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * setup() runs create, start and resume and makes the activity visible, so its screen is built
	 * on return.
	 */
	static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	@Test
	public void startShowsTheFirstView() {
		EngineHatoAirport home = start(EngineHatoAirport.class, null);
		System.out.println(screen(home));
		assertEquals("Hato Airport | Welcome to Curaçao airport. | Flights | Airport map", screen(home));
		assertEquals(1, LoadView.viewStackDepth());
		home.onBackPressed();
	}

	@Test
	public void linkOpensItsViewAndBackClosesIt() {
		EngineHatoAirport home = start(EngineHatoAirport.class, null);
		EngineHatoAirport flights = start(EngineHatoAirport.class, clickLink(home, 0));
		assertEquals(FLIGHTS, screen(flights));
		assertEquals(2, LoadView.viewStackDepth());
		flights.onBackPressed();
		assertTrue(flights.isFinishing());
		assertEquals(1, LoadView.viewStackDepth());
		home.onBackPressed();
		assertEquals(0, LoadView.viewStackDepth());
	}

	@Test
	public void mapViewOpensInTheMapClassOnlyWhenThereIsOne() {
		EngineHatoAirport home = start(EngineHatoAirport.class, null);
		assertEquals(EngineHatoAirport.class.getName(), clickLink(home, 1).getComponent().getClassName());
		MapHatoAirport mapHome = start(MapHatoAirport.class, null);
		Intent intent = clickLink(mapHome, 1);
		assertEquals(MapHatoAirport.class.getName(), intent.getComponent().getClassName());
		MapHatoAirport map = start(MapHatoAirport.class, intent);
		assertEquals("Airport map | Terminal and parking. | Hato Airport", screen(map));
		map.onBackPressed();
		mapHome.onBackPressed();
		home.onBackPressed();
	}

	@Test
	public void menuItemsOpenAViewOrShowADialog() {
		MapHatoAirport home = start(MapHatoAirport.class, null);
		Menu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		assertEquals("Flights", menu.getItem(0).getTitle());
		// clickMenuItem passes an item id, not a position, so this relies on the items' ids
		// matching their positions.
		shadowOf(home).clickMenuItem(0);
		assertEquals("flights", shadowOf(home).getNextStartedActivity().getStringExtra(LoadView.VIEW));
		assertEquals("About", menu.getItem(1).getTitle());
		shadowOf(home).clickMenuItem(1);
		assertEquals("Curaçao airport guide.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		home.onBackPressed();
	}

	@Test
	public void rotationShowsTheViewAgainInTheSameActivity() {
		ActivityController<EngineHatoAirport> controller = Robolectric.buildActivity(EngineHatoAirport.class, TO_FLIGHTS).setup();
		EngineHatoAirport flights = controller.get();
		Configuration landscape = new Configuration(flights.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same instance survives only if the activity declares the orientation change in its
		// configChanges; otherwise Robolectric recreates it and assertSame fails.
		controller.configurationChange(landscape);
		assertSame(flights, controller.get());
		assertEquals(FLIGHTS, screen(flights));
		flights.onBackPressed();
	}

	@Test
	public void destroyedActivityLeavesTheStackAndItsRecreationShowsTheSavedView() {
		Bundle saved = new Bundle();
		// Goes once through leaving, pausing, stopping and restarting before saving state and
		// being destroyed without back.
		Robolectric.buildActivity(EngineHatoAirport.class, TO_FLIGHTS).setup().userLeaving().pause().stop().restart().start().resume()
				.saveInstanceState(saved).pause().stop().destroy();
		assertEquals(0, LoadView.viewStackDepth());
		// The intent has no view extra, so the flights screen can only come from the saved bundle.
		EngineHatoAirport recreated = Robolectric.buildActivity(EngineHatoAirport.class).setup(saved).get();
		assertEquals(FLIGHTS, screen(recreated));
		recreated.onBackPressed();
	}

	@Test
	public void clearingAtTheBottomDeletesOldestFirstAndStopsCaching() throws Exception {
		ActivityController<EngineHatoAirport> controller = Robolectric.buildActivity(EngineHatoAirport.class).create();
		File config = new File(controller.get().getCacheDir(), "RFAppConfig.xml");
		File oldest = new File(config.getParent(), "oldest");
		// 5 MiB stamped 1000 ms after the epoch, so it sorts before every other cache file by age.
		Files.write(oldest.toPath(), new byte[5 * 1024 * 1024]);
		oldest.setLastModified(1000);
		controller.get().fClearCache = true;
		controller.start().resume();
		assertFalse(oldest.exists());
		assertTrue(config.exists());
		config.delete();
		EngineHatoAirport next = start(EngineHatoAirport.class, null);
		// A new activity must no longer write the config into the cache.
		assertFalse(config.exists());
		next.onBackPressed();
		controller.get().onBackPressed();
		// Caching is a static setting, so it is turned back on for the tests that follow.
		LoadView.setAllowCaching(true);
	}
}
