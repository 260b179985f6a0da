/*
 * Taps the buttons in the bar at x 60, with the y values picking the tutorial, zoom in, zoom out
 * and next-unit buttons from top to bottom. Tutorial pages are walked with Next and Previous and
 * read back through the private currentPage field. Zoom and offset are read from the renderer.
 * Next-unit must select one of the current player's units that has moves left and centre the view
 * on it.
 */
package com.evranex.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.text.Unit;
import com.evranex.stubs.GameStart;
import com.evranex.view.dialog.TutorialScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class ButtonBarTest {

	@Test public void tutorialZoomAndNextUnitButtons() {
		GameSession game = Screen.startMap(1, 1, false);
		GameStart.tap(60, 39.8f);
		assertEquals(7, game.getState());
		List<String> first = Screen.texts();
		Screen.tapText("Next");
		assertEquals(2, Screen.field(TutorialScreen.getInstance(), TutorialScreen.class, "currentPage"));
		assertNotEquals(first, Screen.texts());
		// From page 2, Previous goes to page 1 and then wraps to 23, the last page; one more Next
		// wraps back to page 1, so the first texts return.
		Screen.tapText("Previous");
		Screen.tapText("Previous"); // wraps to the last page
		assertEquals(23, Screen.field(TutorialScreen.getInstance(), TutorialScreen.class, "currentPage"));
		Screen.tapText("Next");
		assertEquals(first, Screen.texts());
		Screen.tapText("Close");
		assertEquals(1, game.getState());

		float zoom = GameStart.renderer.getZoom();
		GameStart.tap(60, 119.5f);
		// Zoom in multiplies by 1.2 and zoom out divides by it, so one tap of each restores the
		// starting zoom.
		assertEquals(zoom * 1.2f, GameStart.renderer.getZoom(), 0.01f);
		GameStart.tap(60, 199.2f);
		assertEquals(zoom, GameStart.renderer.getZoom(), 0.01f);

		GameStart.tap(60, 278.9f);
		GameStart.frames(1000);
		Unit unit = MoveController.getInstance().getSelectedUnit();
		assertSame(game.getCurrentPlayer(), unit.getOwner());
		assertTrue(unit.getMovesLeft() > 0);
		// centred: the unit's hex lies in the middle of the 800x480 view
		PointF off = GameStart.renderer.getOffset();
		float z = GameStart.renderer.getZoom();
		// The centre of column c lies at c*0.751+0.375 map units. Scaled by the zoom and shifted
		// by the offset, it must land at 400, half of 800, within one zoom unit.
		assertEquals(400, (unit.getColumn() * 0.751f + 0.375f) * z + off.x, z);
		// A second tap must move on to a different unit.
		GameStart.tap(60, 278.9f);
		assertNotEquals(unit, MoveController.getInstance().getSelectedUnit());
		Screen.assertNoEatenException();
	}
}
