package com.evranex.game.events;

import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.count.Counted;

/**
 * Event carrying a spawned unit.
 */
public final class SpawnEvent extends Counted
{
  public SpawnEvent(final int column, final Unit unit)
  {
    super(column);
    // The unit is held by reference, so later changes to it show through this event.
    this.unit = unit;
  }

  public final Unit getUnit()
  {
    return unit;
  }

  private Unit unit;
}
