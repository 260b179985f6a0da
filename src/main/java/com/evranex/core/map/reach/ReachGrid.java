package com.evranex.core.map.reach;

import com.evranex.core.map.HexGrid;
import com.evranex.movement.AlliedPassRule;
import com.evranex.movement.PassRule;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class stores movement-reachable locations for a unit.
 * 
 */
public class ReachGrid
    extends ReachBase
{
  // The unit.
  private Unit unit;
  // The start point.
  private int startX;
  private int startY;
  // The size of the grid.
  private int width;
  private int height;
  // The grid itself.
  protected int[][] grid;

  /**
   * Build the grid for a unit at the given start location.
   */
  public ReachGrid(Unit u, int x, int y)
  {
    super();
    unit = u;
    startX = x;
    startY = y;
    HexGrid map = HexGrid.getInstance();
    width = map.getWidth();
    height = map.getHeight();

    // Indexed [row][column]. 1 means not reachable, 0 means reachable and empty.
    grid = new int[height][width];
    int r, c;
    PassRule passRule = AlliedPassRule.getInstance();

    // Initialise the grid.
    for(r = 0; r < height; r++)
      for(c = 0; c < width; c++)
        grid[r][c] = 1;

    // Quick check to see if the unit can move again.
    if(!unit.canMoveAgain())
      return;

    // Reached only if the unit can move again; otherwise every cell, the start included, stays 1.
    grid[startY][startX] = 0;

    // Mark every unoccupied reachable location.
    Collection reachable = passRule.findReachable(startX, startY, unit.getMovesLeft(), unit.getOwner(), unit);
    // The search budget is the unit's remaining moves under the allied pass rule.
    Iterator it = reachable.iterator();
    while(it.hasNext())
    {
      PathNode node = (PathNode)it.next();
      int xx = node.getColumn();
      int yy = node.getRow();
      // Hexes holding any unit stay 1 even when a path reaches them.
      if(map.getOccupant(xx, yy) == null)
        grid[yy][xx] = 0;
    }
  }

  /**
   * Get the value at the specified location.
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  @Override
  public final int valueAt(int x, int y)
  {
    // No bounds check: x and y must lie inside the map size taken at construction.
    return grid[y][x];
  }
}
