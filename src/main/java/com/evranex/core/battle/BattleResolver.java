package com.evranex.core.battle;

import android.util.Log;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.map.TerrainCosts;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.InfantryUnit;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.grid.Cell;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;
import java.util.Iterator;

public final class BattleResolver
{
  /**
   * Resolve an attack; a beaten defender is only marked, not damaged.
   */
  public static BattleResult skirmish(Unit a, Unit d)
  {
    // The flags are passed in order as preview, skirmish and sparing.
    return resolveAttack(a, d, false, true, false);
  }

  /**
   * Resolve an attack in which the losing side takes damage.
   */
  public static BattleResult meleeAttack(Unit a, Unit d)
  {
    return resolveAttack(a, d, false, false, false);
  }

  /**
   * Resolve an attack in which a beaten attacker takes no damage.
   */
  public static BattleResult rangedAttack(Unit a, Unit d)
  {
    return resolveAttack(a, d, false, false, true);
  }

  /**
   * Preview an attack, but do not take any real actions based on the outcome.
   */
  public static BattleResult previewAttack(Unit a, Unit d)
  {
    // A preview still draws a random number and writes game.battleDebugText. Only the unit changes and
    // setBattleResult are skipped.
    return resolveAttack(a, d, true, false, false);
  }

  /**
   * Resolve an attack from one unit to another, or only preview it.
   */
  private static BattleResult resolveAttack(Unit a, Unit d, boolean preview, boolean skirmish, boolean sparing)
  {
    GameSession game = GameSession.getInstance();
    HexGrid map = HexGrid.getInstance();

    // Cache information about the units, for the result.
    int aTerrain = map.getTerrain(a.getColumn(), a.getRow());
    int dTerrain = map.getTerrain(d.getColumn(), d.getRow());
    // A river hex cuts that side's rating by 30% further down.
    boolean aRiver = map.hasRiver(a.getColumn(), a.getRow());
    boolean dRiver = map.hasRiver(d.getColumn(), d.getRow());

    // Calculate attacker rating.
    float aRating = a.getAttack();

    // Calculate defender rating.
    float dBase = TerrainCosts.COSTS[dTerrain];
    // Infantry on a Region cell use a fixed base of 1.5 in place of the terrain cost. The attacker
    // then gets the crowd bonus instead of the flank bonus.
    boolean inTown = false;
    if(d instanceof InfantryUnit)
    {
      Cell cell = map.getCell(d.getColumn(), d.getRow());
      if(cell != null && (cell instanceof Region))
      {
        // Infantry in a town get a fixed base.
        inTown = true;
        if(d instanceof InfantryUnit)
        {
          dBase = 1.5f;
        }
        else
        {
          dBase = 1.0f;
        }
      }
    }
    if(inTown)
    {
      // Both bonuses count the defender's enemies around it, and they scale the attacker's rating.
      aRating *= crowdBonus(d);
    }
    else
    {
      aRating *= flankBonus(d);
    }
    // Example: base 1.5 with defense 4 gives 6.0, or 4.2 if the defender's hex is a river.
    float dRating = dBase * d.getDefense();

    // Apply river penalties.
    if(aRiver)
    {
      aRating *= 0.7f;
    }
    if(dRiver)
    {
      dRating *= 0.7f;
    }

    // Roll the dice and see who wins.
    float rand = game.nextRandomFloat();
    // For a uniform rand in [0,1), the attacker wins with chance aRating/total. Example: 6 vs 4
    // with rand 0.5 throws 5.0 < 6, so the attacker wins.
    float total = aRating + dRating;
    float w = rand * total;
    boolean aWinner = w < aRating;

    game.battleDebugText = "attacker rating:  " + aRating + "  defender rating: " + dRating + "  random: " + rand + "  throw: " + w;
    Log.d("EvraNex", game.battleDebugText);

    BattleResult result = new BattleResult(a, aTerrain, aRating, d, dTerrain, dBase, dRating,
        aWinner);
    if(!preview)
    {
      // Do stuff to make the result take effect.
      if(aWinner)
      {
        // Attacker wins.
        a.addExperience();
        // In a skirmish the loser is only marked for promotion. Otherwise each win costs the
        // defender one health, and once it is not alive it leaves the map and its owner's units.
        if(!skirmish)
        {
          d.setHealth(d.getHealth() - 1);
          if(!d.isAlive())
          {
            a.addVictory();
            map.removeOccupant(d);
            d.getOwner().removeUnit(d);
          }
        }
        else
        {
          d.markPromotionPending();
        }
      }
      else
      {
        // When sparing, a beaten attacker loses nothing. A winning defender never gains experience
        // here.
        if(!sparing)
        {
          if(!skirmish)
          {
            a.setHealth(a.getHealth() - 1);
            if(!a.isAlive())
            {
              // Defender wins.
              map.removeOccupant(a);
              a.getOwner().removeUnit(a);
            }
          }
        }
      }

      // Report the result.
      game.setBattleResult(result);
    }

    return result;
  }

  /**
   * Calculate a flank bonus.
   */
  public static float flankBonus(Unit unit)
  {
    int enemyCount = 0;
    HexGrid map = HexGrid.getInstance();
    Nation owner = unit.getOwner();

    Collection neighbors = HexNeighbors.getNeighbors(new PathNode(unit.getColumn(), unit.getRow()));
    Iterator it = neighbors.iterator();
    while(it.hasNext())
    {
      PathNode node = (PathNode)it.next();
      Unit occupant = (Unit)map.getOccupant(node.getColumn(), node.getRow());
      // Counted with owner.isEnemy, so same-nation neighbours count only if the nation is in its
      // own enemies list.
      if(occupant != null && owner.isEnemy(occupant.getOwner()))
        enemyCount++;
    }
    // Type index 12 doubles every increment. Example: 4 enemies give 2.0, or 3.0 for type 12.
    float mult = 1.0f;

    if(unit.getTypeIndex() == 12)
      mult = 2.0f;

    // A count of 0 or 1, or any count outside the listed cases, gives 1.0.
    switch(enemyCount)
    {
      case 1:
        return 1.0f;
      case 2:
        return 1.0f + (0.1f * mult);
      case 3:
        return 1.0f + (0.5f * mult);
      case 4:
        return 1.0f + (1.0f * mult);
      case 5:
        return 1.0f + (2.0f * mult);
      case 6:
        return 1.0f + (4.0f * mult);
    }
    return 1.0f;
  }

  /**
   * Calculate a crowd bonus.
   */
  public static float crowdBonus(Unit unit)
  {
    int enemyCount = 0;
    HexGrid map = HexGrid.getInstance();
    Nation owner = unit.getOwner();

    Collection neighbors = HexNeighbors.getNeighbors(new PathNode(unit.getColumn(), unit.getRow()));
    Iterator it = neighbors.iterator();
    while(it.hasNext())
    {
      PathNode node = (PathNode)it.next();
      Unit occupant = (Unit)map.getOccupant(node.getColumn(), node.getRow());
      if(occupant != null && owner.isEnemy(occupant.getOwner()))
        enemyCount++;
    }
    // Same count as flankBonus, but a fixed table with no type multiplier. For example, 3 enemies
    // give 1.25.
    switch(enemyCount)
    {
      case 1:
        return 1.0f;
      case 2:
        return 1.05f;
      case 3:
        return 1.25f;
      case 4:
        return 1.5f;
      case 5:
        return 2.0f;
      case 6:
        return 3.0f;
    }
    return 1.0f;
  }
}
