package com.evranex.hexengine.model;

/**
 * Path.totalCost calls cost once for every node after the skipped ones.
 */
public abstract class TileCost {
	
	/**
	 * Gives the cost to move to a tile.
	 */
	public abstract int cost(int column, int row);
}
