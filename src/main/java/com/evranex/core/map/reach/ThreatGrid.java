package com.evranex.core.map.reach;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class stores threatened locations for a unit.
 */
public final class ThreatGrid
    extends ReachGrid
{
  /**
   * Mark all threatened attack locations.
   * 
   * @param unit
   *          the unit at the location
   * @param startX
   *          the x-coord
   * @param startY
   *          the y-coord
   */
  private void markThreats(Unit unit, int startX, int startY)
  {
    GameSession game = GameSession.getInstance();
    HexGrid map = HexGrid.getInstance();

    Collection neighbors = HexNeighbors.getNeighbors(new PathNode(startX, startY));
    Iterator it = neighbors.iterator();
    while(it.hasNext())
    {
      PathNode node = (PathNode)it.next();
      // Cells still 0 are reachable and empty, so they cannot hold a target.
      if(grid[node.getRow()][node.getColumn()] != 0)
      {
        Unit occupant = (Unit)map.getOccupant(node.getColumn(), node.getRow());
        if(occupant != null)
        {
          // 2 marks an attackable unit at war with the current player, and 3 one of a different
          // owner. Units of the same owner that are not at war stay unmarked.
          if(game.isEnemyOfCurrent(occupant))
          {
            // Occupant at war with the current player.
            if(game.canAttackHex(unit, node.getColumn(), node.getRow()))
              grid[node.getRow()][node.getColumn()] = 2;
          }
          else if(!unit.getOwner().equals(occupant.getOwner()))
          {
            // Occupant belongs to another nation.
            if(game.canAttackHex(unit, node.getColumn(), node.getRow()))
              grid[node.getRow()][node.getColumn()] = 3;
          }
        }
      }
    }
  }

  /**
   * Build the grid and mark threats around the start and, for ranged units, its neighbours.
   */
  public ThreatGrid(Unit u, int startX, int startY)
  {
    // The reach grid must exist first, because markThreats skips cells it left at 0.
    super(u, startX, startY);
    markThreats(u, startX, startY);
    // Ranged units also get hexes two steps out, marked from each neighbour. A hex seen from
    // several neighbours is just written again.
    if(u.getRange() > 1)
    {
      Collection neighbors = HexNeighbors.getNeighbors(new PathNode(startX, startY));
      Iterator it = neighbors.iterator();
      while(it.hasNext())
      {
        PathNode node = (PathNode)it.next();
        markThreats(u, node.getColumn(), node.getRow());
      }
    }
  }
}
