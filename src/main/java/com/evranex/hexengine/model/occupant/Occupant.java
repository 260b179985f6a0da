package com.evranex.hexengine.model.occupant;

/**
 * The Occupant class provides position data to entities placed on the map.
 */
public class Occupant {
	
	/** Occupant column and row coordinates. */
	private int column, row;
	
	
	/**
	 * TileMap.placeOccupant reads these coordinates to find the old tile. Calling setPosition
	 * alone leaves the map grid pointing at the previous tile.
	 */
	public final void setPosition(int column, int row) {
		this.column = column;
		this.row = row;
	}
	
	/** Returns stored column. */
	public final int getColumn() {
		return column;
	}
	
	/** Returns stored row. */
	public final int getRow() {
		return row;
	}
}
