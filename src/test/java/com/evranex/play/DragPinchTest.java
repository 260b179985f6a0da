/*
 * Sends raw touch events to the game view and checks the renderer. One finger dragged across the
 * view must scroll the map, and two fingers spreading apart must zoom it. resetView must then
 * bring an out-of-range camera back to the map edge. twoFingers builds a two-pointer MotionEvent
 * with both fingers at y 240, so only their horizontal gap changes.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evranex.Screen;
import com.evranex.core.map.HexGrid;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.stubs.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class DragPinchTest {

	private static void twoFingers(int action, float x0, float x1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = 240;
		}
		// Down time and event time are both now, and the event is recycled once the view has
		// handled it.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		GameStart.view.onTouchEvent(event);
		event.recycle();
	}

	@Test public void dragScrollsTheMapAndPinchZoomsIt() {
		Screen.startMap(1, 1, false);
		GameStart.frames(500);
		PointF start = new PointF(GameStart.renderer.getOffset().x, GameStart.renderer.getOffset().y);
		GameStart.touch(MotionEvent.ACTION_DOWN, 400, 240);
		GameStart.touch(MotionEvent.ACTION_MOVE, 450, 250);
		GameStart.touch(MotionEvent.ACTION_MOVE, 500, 260);
		// The finger moved 100 px across in two steps of 50, and the x offset must follow by the
		// same amount within one pixel.
		assertEquals(start.x + 100, GameStart.renderer.getOffset().x, 1);
		GameStart.touch(MotionEvent.ACTION_UP, 500, 260);

		float zoom = GameStart.renderer.getZoom();
		GameStart.touch(MotionEvent.ACTION_DOWN, 300, 240);
		// The second finger goes down as pointer index 1, shifted into the action's pointer-index
		// bits.
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500);
		twoFingers(MotionEvent.ACTION_MOVE, 250, 550);
		// The finger gap grows from 200 to 300 px, a ratio of 1.5, which the zoom must follow
		// within 0.5.
		assertEquals(zoom * 1.5f, GameStart.renderer.getZoom(), 0.5f);

		// scrolled past column 0 and the last row, the view comes back to the edge
		GameStart.renderer.scrollPixels(5000, -5000);
		GameStart.renderer.resetView();
		// centerX and centerY are private HexCamera fields; after the reset they must sit at
		// column 0 and at the last row, height minus 1.
		assertEquals(0, (Float) Screen.field(GameStart.renderer, HexCamera.class, "centerX"), 0.01f);
		assertEquals(HexGrid.getInstance().getHeight() - 1, (Float) Screen.field(GameStart.renderer, HexCamera.class, "centerY"), 0.01f);
		Screen.assertNoEatenException();
	}
}
