/*
 * Drives the wallpaper engine under Robolectric with native graphics, so drawn pixels can be read
 * back from a real bitmap. Before each test, start builds a fresh service and engine. The tests
 * then feed the engine surface sizes, visibility changes, launcher offsets and touches, and check
 * its element list through the ys and rotations snapshots and assertMoved. idle advances the main
 * looper's clock for frames the engine schedules itself, while update and drawTouchPoint are
 * called directly to step one frame at a time.
 */
package com.RalvoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
	/**
	 * Colours are packed ARGB ints, compared with getPixel: BG1 is expected at the corners of a
	 * drawn frame, and the other four, in kinds order, are what successive taps add.
	 */
	static final int BG1 = 0xFFFFC0CB, E2 = 0xFFF06292, E5 = 0xFFFFEB3B, E6 = 0xFFFFF59D, E1 = 0xFFE91E63;
	WallpaperActivity service;
	WallpaperActivity.CubeEngine engine;

	@Before
	public void start() {
		service = Robolectric.setupService(WallpaperActivity.class);
		engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
	}

	/**
	 * Snapshots each element's y in list order, so a later snapshot can be compared index by index
	 * with assertMoved.
	 */
	static int[] ys(WallpaperActivity.CubeEngine engine) {
		int[] ys = new int[engine.elements.size()];
		for (int i = 0; i < ys.length; i++) ys[i] = engine.elements.get(i).y;
		return ys;
	}

	static int[] rotations(WallpaperActivity.CubeEngine engine) {
		int[] r = new int[engine.elements.size()];
		for (int i = 0; i < r.length; i++) r[i] = engine.elements.get(i).rotate;
		return r;
	}

	/**
	 * before and after must hold the same elements in the same order, and after must be at least
	 * as long, or the loop compares different elements or runs past the end of after.
	 */
	static void assertMoved(int[] before, int[] after, int by) {
		for (int i = 0; i < before.length; i++) assertEquals("element " + i, before[i] + by, after[i]);
	}

	/**
	 * Moves the paused main-looper clock forward and runs whatever falls due in that time, so
	 * framesFollowWhileVisible sees one engine frame per 20 ms idled.
	 */
	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(WallpaperActivity.CubeEngine engine, int action, float x, float y) {
		// The event has down time, event time and meta state 0, so it carries only the action and
		// the position.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void startsAndDrawsAFrame() {
		assertTrue(service.getApplication() instanceof UIApplication);
		assertEquals("PinkWallpapersettings", WallpaperActivity.SHARED_PREFS_NAME);
		// A fresh engine holds 13 elements; the tap test relies on this when it reads added
		// elements from index 13.
		assertEquals(13, engine.elements.size());
		Bitmap frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		engine.drawAll(new Canvas(frame));
		assertEquals(BG1, frame.getPixel(0, 0));
		assertEquals(BG1, frame.getPixel(399, 599));
		// zvezda6, fully opaque, at (300, 533)
		assertEquals(0xFFFFD54F, frame.getPixel(305, 540));
	}

	@Test
	public void framesFollowWhileVisible() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 400, 600);
		engine.onVisibilityChanged(true);
		int[] before = ys(engine);
		// Each 20 ms of idle time moves every element one pixel up, counted from the snapshot
		// taken before the first idle.
		idle(20);
		assertMoved(before, ys(engine), -1);
		idle(20);
		assertMoved(before, ys(engine), -2);
		engine.onVisibilityChanged(false);
		// Once hidden, 100 ms of idle time brings no further movement.
		idle(100);
		assertMoved(before, ys(engine), -2);
		// a preview beside the home screen's engine: hiding it leaves the other running
		WallpaperActivity.CubeEngine preview = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		engine.onVisibilityChanged(true);
		preview.onVisibilityChanged(false);
		before = ys(engine);
		// Two 20 ms periods move the elements by two, so the engine still steps once per period,
		// neither stopped nor doubled by the preview.
		idle(40);
		assertMoved(before, ys(engine), -2);
	}

	@Test
	public void updatePulsesWithinBoundsAndWrapsToTheBottom() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 400, 600);
		Elements top = engine.elements.get(7);
		assertEquals(100, top.y);
		// Element 7 starts at y 100 and moves one pixel per frame, so it reaches 0 after 100
		// frames and has wrapped to 600 on frame 101.
		for (int frame = 1; frame <= 400; frame++) {
			engine.update(null);
			if (frame == 101) assertEquals(600, top.y);
			// those that start outside the bounds are inside them after 30 frames
			if (frame < 30) continue;
			for (Elements e : engine.elements) {
				assertTrue("scale " + e.scale, e.scale > 0.28f && e.scale < 0.82f);
				assertTrue("alpha " + e.alpha, e.alpha >= 50 && e.alpha <= 250);
				assertTrue("y " + e.y, e.y >= 0 && e.y <= 600);
			}
		}
	}

	@Test
	public void swipeTurnsTheElements() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 400, 600);
		engine.onVisibilityChanged(true);
		int[] before = rotations(engine);
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		assertMoved(before, rotations(engine), 1);
		// Totals are relative to the first snapshot: a repeated offset of 0.25 turns the elements
		// again, while moving on to 0.5 leaves them as they were.
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertMoved(before, rotations(engine), 0);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertMoved(before, rotations(engine), -1);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertMoved(before, rotations(engine), -1);
	}

	@Test
	public void tapsAddTheFourKindsInTurnAndDropThemOffScreen() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 400, 600);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
		int[] kinds = {E2, E5, E6, E1};
		for (int tap = 0; tap < 4; tap++) {
			// Taps are 100 px apart starting at y 2, so the first tap's element is the closest to
			// the top.
			touch(engine, MotionEvent.ACTION_DOWN, 50, 2 + 100 * tap);
			// Two frames are drawn while the finger is down and one after it lifts; the element
			// count is checked only after the lift.
			engine.drawTouchPoint(canvas);
			engine.drawTouchPoint(canvas);
			touch(engine, MotionEvent.ACTION_UP, 50, 2 + 100 * tap);
			engine.drawTouchPoint(canvas);
			assertEquals(14 + tap, engine.elements.size());
			Elements added = engine.elements.get(13 + tap);
			assertEquals(50, added.x);
			assertEquals(2 + 100 * tap, added.y);
			assertEquals(kinds[tap], added.b.getPixel(0, 0));
		}
		// the first tap's heart leaves the screen at the top on the third frame; the others move on
		engine.update(null);
		engine.update(null);
		assertEquals(17, engine.elements.size());
		engine.update(null);
		// The first tap's element went 2, 1, 0, then past the top and was removed, so the second
		// tap's element moved to index 13, at 102 less three frames.
		assertEquals(16, engine.elements.size());
		assertEquals(102 - 3, engine.elements.get(13).y);
	}
}
