/*
 * Exercises HexGrid bounds, terrain, occupant placement, neighbour lists and river borders on
 * small grids. Each test first calls allocate on the shared singleton with its own size. This way,
 * a test never relies on the dimensions left by another map or test.
 */
package com.evranex.hexengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.hexengine.model.occupant.Occupant;
import com.evranex.hexengine.model.path.PathNode;

import org.junit.Test;

public class TileMapTest {

	@Test public void boundsTerrainAndOccupants() {
		HexGrid grid = HexGrid.getInstance();
		grid.allocate(5, 4);
		assertTrue(grid.isModified());
		assertEquals(5, grid.getWidth());
		assertEquals(4, grid.getHeight());
		assertTrue(grid.inBounds(4, 3));
		// Valid columns run from 0 to width-1 and valid rows from 0 to height-1, so column 5 and
		// row 4 fall just outside a 5 by 4 grid.
		assertFalse(grid.inBounds(5, 0) || grid.inBounds(0, 4) || grid.inBounds(-1, 0));
		grid.setTerrain(2, 1, 6);
		grid.setTerrain(9, 9, 6); // ignored
		assertEquals(6, grid.getTerrain(2, 1));
		// Reading outside the grid gives terrain 0 instead of throwing.
		assertEquals(0, grid.getTerrain(9, 9));
		Occupant unit = new Occupant();
		grid.placeOccupant(unit, 3, 2);
		assertSame(unit, grid.getOccupant(3, 2));
		// Placing an occupant that is already on the map moves it, and its old hex becomes empty.
		grid.placeOccupant(unit, 1, 1);
		assertNull(grid.getOccupant(3, 2));
		assertSame(unit, grid.getOccupant(1, 1));
		assertNull(grid.getOccupant(7, 1));
		grid.removeOccupant(unit);
		assertNull(grid.getOccupant(1, 1));
	}

	@Test public void neighboursStopAtTheEdges() {
		HexGrid.getInstance().allocate(5, 4);
		// An inner hex has six neighbours. On an edge, only the neighbours inside the grid count;
		// for example, (4,3) in the last column and last row keeps three.
		assertEquals(6, HexNeighbors.getNeighbors(new PathNode(2, 1)).size());
		assertEquals(2, HexNeighbors.getNeighbors(new PathNode(0, 0)).size()); // even column: diagonals above
		assertEquals(5, HexNeighbors.getNeighbors(new PathNode(1, 0)).size()); // odd column: diagonals below
		assertEquals(3, HexNeighbors.getNeighbors(new PathNode(4, 3)).size());
		for (Object o : HexNeighbors.getNeighbors(new PathNode(3, 3)))
			assertEquals(1, HexNeighbors.hexDistance(3, 3, ((PathNode) o).getColumn(), ((PathNode) o).getRow()));
	}

	@Test public void bordersMarkTheBlockedNeighbours() {
		HexGrid grid = HexGrid.getInstance();
		grid.allocate(5, 5);
		grid.setRiver(2, 1, true);
		grid.setRiver(2, 2, true);
		grid.setRiver(2, 3, true);
		grid.computeBorders();
		// The overlay is a bit mask for each hex. With river at (2,1), (2,2) and (2,3), the middle
		// hex gets 1 for the river above plus 8 for the river below. The top hex gets only 8, and
		// a hex off the river gets 0.
		assertEquals(1 + 8, grid.getOverlay(2, 2)); // up and down
		assertEquals(8, grid.getOverlay(2, 1));
		assertEquals(0, grid.getOverlay(1, 1));
	}
}
