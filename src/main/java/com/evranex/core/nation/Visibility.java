package com.evranex.core.nation;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.movement.MovementRules;
import com.evranex.movement.TerrainTypeRule;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Visibility maps describe the influence/visibility/control associated with each nation.
 * 
 */
public final class Visibility
{
  // The nation that owns this influence.
  private Nation nation;
  // The dimensions of the grid.
  private int width;
  private int height;
  // The threat map.
  private int[][] threatMap;
  /**
   * totalThreat is the sum of this map and threatMap at a hex.
   */
  private int[][] supportMap;
  // The grid of influence.
  private int[][] visibilityMap;

  /**
   * All maps start null. isDominated needs the threat and support maps of every player computed
   * first, or it throws.
   */
  public Visibility(Nation n)
  {
    nation = n;
    threatMap = null;
    supportMap = null;
    visibilityMap = null;
  }

  /**
   * Calculate the threat map.
   */
  public final void computeThreat()
  {
    int x, y;
    HexGrid map = HexGrid.getInstance();

    // The map is allocated once, so its size is fixed by the map dimensions at the first call.
    if(threatMap == null)
    {
      width = map.getWidth();
      height = map.getHeight();
      threatMap = new int[height][width];
    }

    for(y = 0; y < height; y++)
      for(x = 0; x < width; x++)
        threatMap[y][x] = 0;

    MovementRules passRule = new TerrainTypeRule();

    Enumeration en = nation.getTowns().elements();
    while(en.hasMoreElements())
    {
      Region town = (Region)en.nextElement();
      // Level 0 counts as 1. Example: level 2 searches 3 moves and adds 4 minus the hex distance,
      // so 3 at distance 1. Overlapping towns add up.
      int visibility = town.getLevel();
      if(visibility == 0)
        visibility = 1;

      Collection reachable = passRule.findReachable(town.getX(), town.getY(), (visibility + 1), nation, null);
      Iterator it = reachable.iterator();
      while(it.hasNext())
      {
        PathNode node = (PathNode)it.next();
        int xx = node.getColumn();
        int yy = node.getRow();
        int value = (visibility + 2) - (HexNeighbors.hexDistance(town.getX(), town.getY(), xx, yy));
        threatMap[yy][xx] += value;
      }
      // The +99 comes on top of any value the search already gave the town hex.
      threatMap[town.getY()][town.getX()] += 99;
    }
  }

  /**
   * Calculate the support map.
   */
  public final void computeSupport()
  {
    int x, y;
    HexGrid map = HexGrid.getInstance();

    if(supportMap == null)
    {
      width = map.getWidth();
      height = map.getHeight();
      supportMap = new int[height][width];
    }

    for(y = 0; y < height; y++)
      for(x = 0; x < width; x++)
        supportMap[y][x] = 0;

    MovementRules passRule = new TerrainTypeRule();

    Iterator it = nation.getUnits().iterator();
    while(it.hasNext())
    {
      Unit unit = (Unit)it.next();
      // The unit's own hex gets +99 before its range is added.
      supportMap[unit.getRow()][unit.getColumn()] += 99;
      // Range is fixed at 3 and each hex adds 3 minus its distance: 2 at distance 1, 1 at distance
      // 2, 0 at distance 3.
      Collection reachable = passRule.findReachable(unit.getColumn(), unit.getRow(), 3, nation, null);
      if(reachable != null && !reachable.isEmpty())
      {
        Iterator it2 = reachable.iterator();
        while(it2.hasNext())
        {
          PathNode node = (PathNode)it2.next();
          int xx = node.getColumn();
          int yy = node.getRow();
          int value = 3 - (HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), xx, yy));
          supportMap[yy][xx] += value;
        }
      }
    }
  }

  /**
   * Initialise the influence map.
   */
  public final void initVisibility()
  {
    GameSession game = GameSession.getInstance();
    HexGrid map = HexGrid.getInstance();
    int x, y;
    width = map.getWidth();
    height = map.getHeight();
    visibilityMap = new int[height][width];
    for(y = 0; y < height; y++)
    {
      for(x = 0; x < width; x++)
      {
        // Interactive games start with every hex unseen (0). Others start with every hex seen (1).
        if(game.interactive)
          visibilityMap[y][x] = 0;
        else
          visibilityMap[y][x] = 1;
      }
    }
  }

  /**
   * Set a specific visibility value.
   * 
   * @param x
   *          the x-coord of the modified hex
   * @param y
   *          the y-coord of the modified hex
   * @param i
   *          the visibility value assigned to the hex
   */
  public final void setVisibility(int x, int y, int i)
  {
    visibilityMap[y][x] = i;
  }

  /**
   * Update the visibility for each hex based on computed threat, support, and optionally the visibility shared by
   * other nations.
   */
  public final void updateVisibility(boolean allyShare)
  {
    // Nations with a bot strategy are skipped.
    if(nation.getStrategy() != null)
      return;

    // Unlike computeVisibility, this only raises hexes to 2 and never lowers a 2. It needs
    // visibilityMap already built.
    int x, y;

    for(y = 0; y < height; y++)
    {
      for(x = 0; x < width; x++)
      {
        if(isDominated(x, y) || adjacentEnemy(x, y))
        {
          visibilityMap[y][x] = 2;
        }
      }
    }
    if(allyShare == true)
    {
      GameSession game = GameSession.getInstance();
      for(int i = 0; i < game.playerCount; i++)
      {
        Nation other = game.players[i];
        if(!nation.equals(other) && nation.isAllied(other))
        {
          Visibility otherInfluence = other.getInfluence();
          for(y = 0; y < height; y++)
          {
            for(x = 0; x < width; x++)
            {
              if(otherInfluence.isDominated(x, y) || otherInfluence.adjacentEnemy(x, y))
              {
                visibilityMap[y][x] = 2;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Read the visibility value.
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  public final int getVisibility(int x, int y)
  {
    return visibilityMap[y][x];
  }

  /**
   * Is the location highlighted?.
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  public final boolean isHighlighted(int x, int y)
  {
    return visibilityMap[y][x] == 2;
  }

  /**
   * Is the location reachable.
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  public final boolean isReachable(int x, int y)
  {
    return visibilityMap[y][x] != 0;
  }

  /**
   * Prune any unseen sections.
   */
  public final void pruneVisibility()
  {
    // Built lazily, so interactive games start with every hex unseen.
    if(visibilityMap == null)
      initVisibility();

    for(int y = 0; y < height; y++)
    {
      for(int x = 0; x < width; x++)
      {
        // An unseen hex becomes 1 if any hex within range 3 is 2. This pass writes only 1, so its
        // own changes never spread further.
        if(visibilityMap[y][x] == 0)
        {
          Collection neighbours = HexNeighbors.getNeighborsInRange(new PathNode(x, y), 3);
          Iterator it = neighbours.iterator();
          while(it.hasNext())
          {
            PathNode node = (PathNode)it.next();
            if(visibilityMap[node.getRow()][node.getColumn()] == 2)
            {
              visibilityMap[y][x] = 1;
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Is this cell dominated by this nation?
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  public final boolean isDominated(int x, int y)
  {
    int threat = totalThreat(x, y);
    // Threat must exceed 1, and no player may have a strictly larger total. On a tie, every tied
    // nation counts as dominating. Every entry in players must have computed maps.
    if(threat > 1)
    {
      Nation players[] = GameSession.getInstance().players;
      for(int i = 0; i < players.length; i++)
      {
        if(players[i].getInfluence().totalThreat(x, y) > threat)
        {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Calculate the influence map for the entire grid.
   */
  public final void computeVisibility()
  {
    int x, y;

    if(visibilityMap == null)
      initVisibility();

    for(y = 0; y < height; y++)
    {
      for(x = 0; x < width; x++)
      {
        // Stamp out visibility if we do not dominate it or are adjacent to an enemy.
        if(isDominated(x, y) || adjacentEnemy(x, y))
        {
          visibilityMap[y][x] = 2;
        }
        else
        {
          // Hexes that stop qualifying drop from 2 to 1 and stay seen. Hexes at 0 stay 0.
          if(visibilityMap[y][x] == 2)
          {
            visibilityMap[y][x] = 1;
          }
        }
      }
    }
    // Merge in the visibility of each allied nation.
    GameSession game = GameSession.getInstance();
    for(int i = 0; i < game.playerCount; i++)
    {
      Nation other = game.players[i];
      if(!nation.equals(other) && nation.isAllied(other))
      {
        Visibility otherInfluence = other.getInfluence();
        for(y = 0; y < height; y++)
        {
          for(x = 0; x < width; x++)
          {
            if(otherInfluence.isDominated(x, y) || otherInfluence.adjacentEnemy(x, y))
            {
              visibilityMap[y][x] = 2;
            }
          }
        }
      }
    }
  }

  /**
   * Return the total threat at the location.
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  private int totalThreat(int x, int y)
  {
    return supportMap[y][x] + threatMap[y][x];
  }

  /**
   * Is this cell adjacent to an enemy?
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  private boolean adjacentEnemy(int x, int y)
  {
    // Iterate through the neighbours.
    Collection neighbors = HexNeighbors.getNeighbors(new PathNode(x, y));
    Iterator it = neighbors.iterator();
    while(it.hasNext())
    {
      PathNode node = (PathNode)it.next();
      // True when any neighbouring hex is dominated by this nation, whoever occupies it. Each
      // check scans every player's totals.
      if(isDominated(node.getColumn(), node.getRow()))
      {
        return true;
      }
    }
    return false;
  }
}
