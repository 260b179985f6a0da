package com.evranex.core.nation;

import com.evranex.ai.BehaviourRunner;
import com.evranex.condition.ConditionList;
import com.evranex.core.map.Region;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.queue.Queue;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public final class Nation
    extends Queue
{
  // The nation's name and adjective.
  private String name, adjective;
  // The colour.
  private int colour;
  // The bot strategy.
  private BehaviourRunner strategy = null;
  // The book of towns.
  private Vector towns;
  // The influence map.
  private Visibility influence;
  // The book of units.
  private Collection units;
  // The enemies and allies.
  private Collection enemies, allies;
  // The diplomacy conditions for this nation.
  private ConditionList diplomacy;

  /**
   * The colour defaults to opaque white through setColour.
   */
  public Nation(int w)
  {
    super(w);
    setColour(0xFFFFFF);
    towns = new Vector();
    influence = new Visibility(this);
    units = new Vector();
    enemies = new Vector();
    allies = new Vector();
    diplomacy = new ConditionList();
  }

  /**
   * Set the name and the adjective.
   */
  public final void setNames(String n, String a)
  {
    name = n;
    adjective = a;
  }

  /**
   * Assign a colour.
   */
  public final void setColour(int colour)
  {
    this.colour = colour;
    // Alpha is always forced to 0xFF. Example: setColour(0x112233) reads back as 0xFF112233, which
    // is negative as an int.
    this.colour |= 0xFF000000;
  }

  /**
   * Read the colour.
   */
  public final int getColour()
  {
    return colour;
  }
  
  /**
   * Read the book of towns.
   */
  public final Vector getTowns()
  {
    // Returns the live Vector, so callers' changes alter this nation's records.
    return towns;
  }

  /**
   * Add a town to the nation's book-keeping.
   */
  public final void addTown(Region town)
  {
    towns.addElement(town);
  }

  /**
   * Remove a town from the nation's book-keeping.
   */
  public final void removeTown(Region town)
  {
    towns.removeElement(town);
  }

  /**
   * Read the influence map.
   */
  public final Visibility getInfluence()
  {
    return influence;
  }

  /**
   * Add a unit to the nation's book-keeping.
   */
  public final void addUnit(Unit u)
  {
    units.add(u);
  }

  /**
   * Remove a unit from the nation's book-keeping.
   */
  public final void removeUnit(Unit u)
  {
    // Removes one equal element. A unit that is not listed is ignored.
    units.remove(u);
  }

  /**
   * Browse the book of units.
   */
  public final Collection getUnits()
  {
    return units;
  }

  /**
   * Read the name for the nation.
   */
  public final String getName()
  {
    return name;
  }

  /**
   * Read the adjective for the nation.
   */
  public final String getAdjective()
  {
    return adjective;
  }

  /**
   * Assign a bot-strategy automator.
   */
  public final void setStrategy(BehaviourRunner strategy)
  {
    this.strategy = strategy;
  }

  /**
   * Read the bot-strategy automator.
   */
  public final BehaviourRunner getStrategy()
  {
    return strategy;
  }

  /**
   * Is this nation at war with the passed nation?
   */
  public final boolean isEnemy(Nation enemy)
  {
    // Relations are one-sided: addEnemy does not add this nation to the other's list. Nothing stops
    // a nation from being both ally and enemy.
    return enemies.contains(enemy);
  }

  /**
   * Is this nation allied with the passed nation?
   */
  public final boolean isAllied(Nation n)
  {
    return allies.contains(n);
  }

  /**
   * Declare war on another nation.
   */
  public final void addEnemy(Nation n)
  {
    // Duplicates are never added, so a single remove clears the relation.
    if(!enemies.contains(n))
    {
      enemies.add(n);
    }
  }

  /**
   * Remove a previous status of war with another nation.
   */
  public final void removeEnemy(Nation n)
  {
    if(enemies.contains(n))
    {
      enemies.remove(n);
    }
  }

  /**
   * Ally with another nation.
   */
  public final void addAlly(Nation n)
  {
    if(!allies.contains(n))
    {
      allies.add(n);
    }
  }

  /**
   * Remove a previous alliance with another nation.
   */
  public final void removeAlly(Nation n)
  {
    if(allies.contains(n))
    {
      allies.remove(n);
    }
  }

  /**
   * Get the book of known diplomacy conditions.
   */
  public final ConditionList getDiplomacy()
  {
    return diplomacy;
  }

  /**
   * Get the total strength for the nation.
   */
  public final int getTotalStrength()
  {
    // Sums attack, defense and max moves over the units. Example: 3+2+1 and 4+4+2 give 16. With no
    // units the total is 0.
    int total = 0;
    Iterator it = units.iterator();
    while(it.hasNext())
    {
      Unit unit = (Unit)it.next();
      int q = unit.getAttack();
      q += unit.getDefense();
      q += unit.getMaxMoves();
      total += q;
    }
    return total;
  }
}
