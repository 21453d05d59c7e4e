/*
 * Checks that choices on the wallpaper's settings screen reach an engine that is already running,
 * and how the screen's interstitial counter changes from one opening to the next. Before each
 * test, a fresh service and engine are created, and prefs reads the same preferences file the
 * engine uses. Each choice can then be seen both as a stored string and in the engine's next frame
 * and update. click and choose drive the preference list and its dialog, idling the main looper
 * after each tap so that posted work runs before the checks.
 */
package com.RalvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingsTest {
	WallpaperActivity service;
	WallpaperActivity.CubeEngine engine;
	SharedPreferences prefs;

	@Before
	public void startTheWallpaper() {
		service = Robolectric.setupService(WallpaperActivity.class);
		engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		prefs = service.getSharedPreferences(WallpaperActivity.SHARED_PREFS_NAME, 0);
	}

	static void click(WallpaperSettings settings, int preference) {
		// Only a position is passed, so rows are addressed by their order: 0 sets the background
		// and 1 the speed, as settingsReachTheWallpaper shows.
		settings.getListView().performItemClick(null, preference, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void choose(WallpaperSettings settings, int preference, int item) {
		click(settings, preference);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsReachTheWallpaper() {
		WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);
		assertTrue(settings.findViewById(R.id.adView) instanceof AdView);
		assertEquals(3, settings.getListView().getCount());
		assertTrue("the banner leaves room for the list", settings.getListView().getHeight() > 0);

		// The engine was created before these choices, so the frame and update below show that it
		// picks them up without a new engine.
		choose(settings, 0, 1);
		choose(settings, 1, 2);
		assertEquals("bg2", prefs.getString("test_bg", null));
		assertEquals("3", prefs.getString("test_speed", null));

		Bitmap frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		engine.drawAll(new Canvas(frame));
		assertEquals(0xFFB39DDB, frame.getPixel(0, 0));
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 400, 600);
		int y = engine.elements.get(0).y;
		engine.update(null);
		// With speed 3 an update moves an element three pixels up, where the default moves it one.
		assertEquals(y - 3, engine.elements.get(0).y);
	}

	@Test
	public void everyThirdOpeningAndFreeAppsShowTheInterstitial() {
		WallpaperSettings first = Robolectric.setupActivity(WallpaperSettings.class);
		assertEquals(2, prefs.getInt("Reklama", 0));
		assertTrue(first.interstitialAd.isLoaded());

		// The second activity is only created before the checks; its counter reads 1 and nothing
		// is loaded until start and resume.
		ActivityController<WallpaperSettings> second = Robolectric.buildActivity(WallpaperSettings.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.get().interstitialAd.isLoaded());
		assertEquals(1, prefs.getInt("Reklama", 0));
		second.start().resume();
		assertTrue(second.get().interstitialAd.isLoaded());

		click(second.get(), 2);
		assertFalse(second.get().interstitialAd.isLoaded());

		Robolectric.setupActivity(WallpaperSettings.class);
		// A third opening sets the counter back to 2, so over three openings it runs 2, 1, 2.
		assertEquals(2, prefs.getInt("Reklama", 0));
	}
}
