/*
 * Checks HexMath.hexDistance against a breadth-first step count for every pair of cells on a 9 by
 * 9 grid. steps builds adjacency from upperNeighborRow, as the game does: the same column one row
 * up and one row down, plus two diagonal rows in each side column. Both sides of the comparison
 * therefore use the same neighbour rule.
 */
package com.evranex.hexengine;

import static org.junit.Assert.assertEquals;

import com.evranex.hexengine.model.grid.HexMath;

import java.util.ArrayDeque;

import org.junit.Test;

/** HexMath's helpers, called with (column, row) as the game calls them. */
public class HexMathTest {

	private static final int SIZE = 9;

	/** Breadth-first steps from (c, r) over the diagonal rows that upperNeighborRow gives. */
	private static int[][] steps(int c, int r) {
		// Unreached cells keep -1. Every cell links to the cells above and below it and to cells
		// in the side columns, so on this grid every pair gets a real count.
		int[][] dist = new int[SIZE][SIZE];
		for (int[] row : dist) java.util.Arrays.fill(row, -1);
		ArrayDeque<int[]> open = new ArrayDeque<>();
		dist[c][r] = 0;
		open.add(new int[] {c, r});
		while (!open.isEmpty()) {
			int[] n = open.poll();
			int upper = HexMath.upperNeighborRow(n[0], n[1]);
			// For (4,4) upper is 3, so the side neighbours are rows 3 and 4 of columns 3 and 5.
			// For (3,4) upper is 4, so they are rows 4 and 5.
			int[][] next = {{n[0], n[1] - 1}, {n[0], n[1] + 1}, {n[0] - 1, upper}, {n[0] - 1, upper + 1},
					{n[0] + 1, upper}, {n[0] + 1, upper + 1}};
			for (int[] m : next)
				if (m[0] >= 0 && m[1] >= 0 && m[0] < SIZE && m[1] < SIZE && dist[m[0]][m[1]] < 0) {
					dist[m[0]][m[1]] = dist[n[0]][n[1]] + 1;
					open.add(m);
				}
		}
		return dist;
	}

	@Test public void distanceIsTheStepCountOnTheColumnOffsetGrid() {
		// even columns reach the diagonal rows r-1 and r, odd columns r and r+1
		assertEquals(3, HexMath.upperNeighborRow(4, 4));
		assertEquals(4, HexMath.upperNeighborRow(3, 4));
		for (int c1 = 0; c1 < SIZE; c1++)
			for (int r1 = 0; r1 < SIZE; r1++) {
				int[][] dist = steps(c1, r1);
				for (int c2 = 0; c2 < SIZE; c2++)
					for (int r2 = 0; r2 < SIZE; r2++)
						assertEquals("(" + c1 + "," + r1 + ")-(" + c2 + "," + r2 + ")",
								dist[c2][r2], HexMath.hexDistance(c1, r1, c2, r2));
			}
	}
}
