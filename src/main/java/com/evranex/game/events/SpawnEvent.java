/*
 * Carries a scored order against one enemy unit, the score going to Counted and the unit kept for
 * getUnit.
 */
package com.evranex.game.events;

import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.count.Counted;

/**
 * Event carrying an enemy unit to attack.
 */
public final class SpawnEvent extends Counted
{
  public SpawnEvent(final int score, final Unit unit)
  {
    super(score);
    this.unit = unit;
  }

  public final Unit getUnit()
  {
    return unit;
  }

  private Unit unit;
}
