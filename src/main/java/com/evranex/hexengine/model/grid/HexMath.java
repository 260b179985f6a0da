package com.evranex.hexengine.model.grid;

import com.evranex.hexengine.model.path.PathNode;

/**
 * Contains utility functions for hex grid calculations.
 */
public class HexMath {
	
	
	
	/**
	 * Calculates the step one row down from a node.
	 * @param node Pointer to the PathNode to search from
	 * @param f_maxY Height of the map, in # of tiles
	 * @return A pointer to a new PathNode moving down the path or null if we can't continue
	 */
	public static PathNode stepDown(PathNode node, int f_maxY) {
		// Returns null on the last row. The new node has no parent and cost 0.
		if (node.getRow() < f_maxY - 1)// we can branch down?
			return new PathNode(node.getColumn(), node.getRow() + 1);
		return null;
	}
	
	
	
	/** Returns the row of the upper neighbour on the hex grid, which depends on the column parity. */
	public static int upperNeighborRow(int column, int row) {
		// Even columns shift the neighbour one row up; for example column 2, row 5 gives 4, and
		// column 3, row 5 gives 5.
		return column % 2 == 0 ? row - 1 : row;
	}
	
	/** Returns the row of the lower neighbour on the hex grid, which depends on the column parity. */
	public static int lowerNeighborRow(int column, int row) {
		return column % 2 == 0 ? row - 1 : row;
	}
	
	
	
	/** Counts the steps needed to walk from one hex to another. */
	public static int hexDistance(int column1, int row1, int column2, int row2) {
		int distance = 0, drow, dcolumn;
		// Walks one hex per iteration, so the run time grows with the distance.
		while (column1 != column2 || row1 != row2) {
			dcolumn = Math.abs(column1 - column2);
			drow = Math.abs(row1 - row2);
			++distance;
			// When the column gap dominates, each step moves a column and shifts the row diagonally,
			// depending on the parity of the new column.
			if (dcolumn >= drow) {
				if (column1 < column2) ++column1; else --column1;
				if (column1 % 2 == 0) {
					if (row1 < row2) ++row1;
				} else {
					if (row1 > row2) --row1;
				}
			}
			else {
				if (row1 < row2) ++row1;
				else {
					--row1;
					if (column1 % 2 == 0) {// the row shifts every other column
						if (column1 < column2) ++column1;// move right
						else if (column1 > column2) --column1;// move left
					}
				}
			}
		}
		return distance;
	}
}
