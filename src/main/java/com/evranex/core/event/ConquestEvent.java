/*
 * Builds the message text for a region taken by a unit. The constructor records the region, the
 * unit and that unit's owner, and toString joins them between $999 and $666 markers.
 */
package com.evranex.core.event;

import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.label.Labeled;

public final class ConquestEvent
    extends Labeled
{
  private Region tile;
  private Nation winner;
  private Unit conqueror;

  /**
   * A region was conquered by a unit.
   */
  public ConquestEvent(Region tile, Unit u)
  {
    super();
    this.tile = tile;
    // The owner is read here, so the text keeps the nation that held the unit at conquest time.
    this.winner = u.getOwner();
    this.conqueror = u;
  }

  // ////////////////////////////////////////////////////////////////////////////

  /**
   * Get the event's text.
   */
  @Override
  public final String toString()
  {
    String s = "$999";
    // Level 0 regions are named "A village" instead of by name.
    if(tile.getLevel() > 0)
    {
      s += tile.getName();
    }
    else
    {
      s += "A village";
    }
    s += "$666 was conquered by $999";
    s += winner.getAdjective();
    s += " ";
    s += conqueror.getName();
    s += "$666!";
    return s;
  }
}
