package com.evranex.hexengine.model.grid;

import com.evranex.hexengine.model.occupant.Occupant;

import java.lang.reflect.Array;

/**
 * The TileMap handles coordinate lookups and tile or cell management.
 */
public abstract class TileMap {
	
	/** Terrain types, indexed by row then column. */
	private int[][] terrain;
	
	/** Occupants placed on the map, indexed by row then column. */
	private Occupant[][] occupants;
	
	/** We also store pointers to Cells, custom tile-based data. */
	private Cell[][] cells;
	
	/** This variable tells when the tilemap has been updated. */
	private boolean modified = false;
	
	
	
	/** Constructor. */
	protected TileMap() {
	}

	
	
	/**
	 * Allocates space for the TileMap terrain, occupant and Cell grids.
	 * @param width Width of the map in # of tiles.
	 * @param height Height of the map in # of tiles.
	 */
	public void allocate(int width, int height) {
		// The grids are indexed [row][column], with height as the outer size. Calling allocate
		// again replaces all three grids and drops their contents.
		terrain = (int[][]) Array.newInstance(int.class, new int[] {height, width});
		occupants = (Occupant[][]) Array.newInstance(Occupant.class, new int[] {height, width});
		cells = (Cell[][]) Array.newInstance(Cell.class, new int[] {height, width});
		for (int i = 0; i < height; ++i)
		for (int j = 0; j < width; ++j) {
			terrain[i][j] = 0;
			occupants[i][j] = null;
			cells[i][j] = null;
		}
	}
	
	
	
	/**
	 * Provides map width information.
	 * @return An int reporting the width of the map.
	 */
	public final int getWidth() {
		// Needs allocate to have run with a height of at least 1; otherwise row 0 does not exist.
		return terrain[0].length;
	}
	
	
	
	/**
	 * Provides map height information.
	 * @return An int reporting the height of the map.
	 */
	public final int getHeight() {
		return terrain.length;
	}
	
	
	
	/**
	 * Marks the tilemap as modified.
	 */
	protected final void markModified() {
		// Nothing in this class clears the flag once it is set.
		modified = true;
	}
	
	
	
	/**
	 * Checks if the tilemap has been marked as modified.
	 * @return A boolean showing if the tilemap was marked as modified.
	 */
	public final boolean isModified() {
		return modified;
	}
	
	
	
	/**
	 * Assures a grid coordinate is within map bounds before indexing.
	 * @param column Coordinate x
	 * @param row Coordinate y
	 * @return True if the coordinate is within the bounds of the map.
	 */
	public final boolean inBounds(int column, int row) {
		return column >= 0 && row >= 0 && column < terrain[0].length && row < terrain.length;
	}
	
	
	
	/**
	 * Retrieves map information, such as terrain type or movement cost.
	 * @param column Column to get tile data
	 * @param row Row to get tile data
	 * @return tile Tile data fetched from the tilemap by coordinates, 0 if out of bounds
	 */
	public final int getTerrain(int column, int row) {
		// Out-of-bounds reads return 0, the same value as unset terrain, so callers cannot tell
		// the two apart.
		if (column >= 0 && row >= 0 && column < terrain[0].length && row < terrain.length)
			return terrain[row][column];
		return 0;// nothing
	}
	
	
	
	/**
	 * Assigns tile data to the tilemap under coordinates.
	 * @param column Column to locate on the tilemap
	 * @param row Row to locate on the tilemap
	 * @param newTerrain New tile data to assign to the tilemap
	 */
	public final void setTerrain(int column, int row, int newTerrain) {
		// Writes outside the map are ignored without any signal.
		if (column >= 0 && row >= 0 && column < terrain[0].length && row < terrain.length)// make sure we stay in map bounds
			terrain[row][column] = newTerrain;
	}
	
	
	
	/**
	 * Checks if an entity is located under the specified coordinates.
	 * @param column Column to check
	 * @param row Row to check
	 * @return A pointer to an occupant if found or null if unoccupied
	 */
	public final Occupant getOccupant(int column, int row) {
		// null means either an empty tile or a coordinate outside the map.
		if (column >= 0 && row >= 0 && column < terrain[0].length && row < terrain.length)
			return occupants[row][column];
		return null;// nobody
	}
	
	
	
	/**
	 * Moves an entity from its current location to a new location on the map.
	 * @param occupant Pointer to the entity in this map
	 * @param column New column coordinate
	 * @param row New row coordinate
	 */
	public final void placeOccupant(Occupant occupant, int column, int row) {
		// Removal must use the old coordinates, so it has to come before setPosition; swapping the
		// two would clear the new tile. It clears whatever sits at those coordinates, and a new
		// Occupant starts at 0,0.
		removeOccupant(occupant);// remove from the previous location on the map
		occupant.setPosition(column, row);// update the occupant's parameters
		registerOccupant(occupant);// register it on the map
	}
	
	
	
	/**
	 * Registers an occupant in the map at the occupant's coordinates.
	 * @param occupant Pointer to the entity in this map
	 */
	public final void registerOccupant(Occupant occupant) {
		// There is no bounds check here: out-of-range coordinates throw, and any occupant already
		// on the tile is overwritten.
		occupants[occupant.getRow()][occupant.getColumn()] = occupant;// record the new location on the map
	}
	
	
	
	/**
	 * Removes an occupant from the tilemap by clearing its location.
	 * @param occupant Reference to the occupant.
	 */
	public final void removeOccupant(Occupant occupant) {
		occupants[occupant.getRow()][occupant.getColumn()] = null;// remove from the previous location on the map
	}
	
	
	
	public final Cell getCell(int column, int row) {
		// Unlike getTerrain, this does no bounds check and throws for coordinates outside the map.
		return cells[row][column];
	}
	
	
	
	public final void setCell(int column, int row, Cell cell) {
		cells[row][column] = cell;
	}
}
