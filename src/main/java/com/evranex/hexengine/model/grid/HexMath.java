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
	
	
	
	/** Returns the column of the upper neighbour on the hex grid, which depends on the row parity. */
	public static int upperNeighborColumn(int row, int column) {
		// Even rows shift the neighbour one column left; for example row 2, column 5 gives 4, and
		// row 3, column 5 gives 5.
		return row % 2 == 0 ? column - 1 : column;
	}
	
	/** Returns the column of the lower neighbour on the hex grid, which depends on the row parity. */
	public static int lowerNeighborColumn(int row, int column) {
		return row % 2 == 0 ? column - 1 : column;
	}
	
	
	
	/** Counts the steps needed to walk from one hex to another. */
	public static int hexDistance(int row1, int column1, int row2, int column2) {
		int distance = 0, drow, dcolumn;
		// Walks one hex per iteration, so the run time grows with the distance.
		while (row1 != row2 || column1 != column2) {
			drow = Math.abs(row1 - row2);
			dcolumn = Math.abs(column1 - column2);
			++distance;
			// When the row gap dominates, each step moves a row and shifts the column diagonally,
			// depending on the parity of the new row.
			if (drow >= dcolumn) {
				if (row1 < row2) ++row1; else --row1;
				if (row1 % 2 == 0) {
					if (column1 < column2) ++column1;
				} else {
					if (column1 > column2) --column1;
				}
			}
			else {
				if (column1 < column2) ++column1;
				else {
					--column1;
					if (row1 % 2 == 0) {// the column shifts every other row
						if (row1 < row2) ++row1;// move down
						else if (row1 > row2) --row1;// move up
					}
				}
			}
		}
		return distance;
	}
}
