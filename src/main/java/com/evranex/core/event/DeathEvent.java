/*
 * Builds the message text for a unit killed by another unit. The constructor keeps both units and
 * the killer's owner, while toString asks GameSession for the town nearest the victim each time it
 * runs, so the wording follows the map and current player at that moment.
 */
package com.evranex.core.event;

import com.evranex.core.GameSession;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.label.Labeled;

public final class DeathEvent
    extends Labeled
{
  private Unit victim;
  private Nation killerNation;
  private Unit killerUnit;

  /**
   * A unit was killed by another unit.
   */
  public DeathEvent(Unit u, Unit k)
  {
    super();
    this.victim = u;
    this.killerNation = k.getOwner();
    this.killerUnit = k;
  }

  // ////////////////////////////////////////////////////////////////////////////

  /**
   * Get the event's text.
   */
  @Override
  public final String toString()
  {
    String s = "$999";
    GameSession game = GameSession.getInstance();
    Region town = game.findNearestVisibleTown(victim.getColumn(), victim.getRow());
    Nation townOwner = town.getOwner();
    // Decides between "our town of" and the owner's adjective in the line below.
    boolean isCurrent = townOwner.equals(game.getCurrentPlayer());
    // The current player's towns read "our town of". Others are prefixed with the owner's
    // adjective.
    String nameInfo = isCurrent ? "our town of $999" : "$999" + townOwner.getAdjective() + "$666 town of $999";
    s += victim.getName();
    s += "$666 ";
    // The victim is "at" the town when its column and row match the town's x and y, otherwise
    // "near" it.
    if(town.getX() == victim.getColumn() && town.getY() == victim.getRow())
      s += "at ";
    else
      s += "near ";
    s += nameInfo + town.getName();
    s += "$666 was killed by $999";
    s += killerNation.getAdjective();
    s += " ";
    s += killerUnit.getName();
    s += "$666.";
    return s;
  }
}
