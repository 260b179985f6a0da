package com.evranex.hexengine.model.grid;

/**
 * The Cell abstract can be extended to provide custom grid data for a TileMap.
 * This allows Cell data to be managed separately from terrain and occupants.
 */
public abstract class Cell {
}
