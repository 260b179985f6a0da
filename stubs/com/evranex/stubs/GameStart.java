/*
 * Drives the app's renderer by hand from the test thread, in place of the GL thread a device would
 * run.
 */
package com.evranex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evranex.core.GameSession;
import com.evranex.view.GameActivity;
import com.evranex.view.GameView;
import com.evranex.view.MapRenderer;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, under Robolectric as the host on a landscape 800x480 hdpi screen. Robolectric's GL
 * thread never gets a surface, so this class plays it: it creates the surface with the GL
 * stand-in, then draws a frame about every 20 ms while it carries out the steps in -Dtaps
 * ("x,y" taps a screen pixel, "wait:MS" only draws frames), printing the game after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class GameStart {

	public static final GL10 GL = GLStub.create();
	public static ActivityController<GameActivity> controller;
	public static GameActivity activity;
	public static GameView view;
	public static MapRenderer renderer;

	/** Starts GameActivity, creates its surface and draws the first frames. */
	public static GameActivity launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		renderer = view.getRenderer();
		// A real GLSurfaceView makes these calls on its own GL thread and passes an EGLConfig.
		// Here they run on the test thread with a null config.
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 800, 480);
		frames(100);
		return activity;
	}

	/** Plays the GL thread for ms milliseconds, running what the game posts to the main thread. */
	public static void frames(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			renderer.onDrawFrame(GL);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up at screen pixels, with frames in between and after. */
	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(60);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(100);
	}

	public static void step(String step) {
		if (step.startsWith("wait:")) frames(Long.parseLong(step.substring(5)));
		else {
			String[] xy = step.split(",");
			tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
		}
	}

	public static String status() {
		GameSession game = GameSession.getInstance();
		String text = "state " + game.getState();
		if (game.players != null)
			text += ", " + game.getCurrentPlayer().getName() + ", turn " + game.getTurnNumber();
		if (game.getState() == 3) text += ", message: " + game.getPendingText();
		return text;
	}

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		launch();
		System.out.println(status());
		for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
			if (step.isEmpty()) continue;
			step(step);
			System.out.println(step + ": " + status());
		}
	}
}
