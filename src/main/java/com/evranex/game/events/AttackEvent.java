package com.evranex.game.events;

import com.evranex.core.map.Region;
import com.evranex.hexengine.model.count.Counted;

/**
 * Event carrying an attack target.
 */
public final class AttackEvent extends Counted
{
  public AttackEvent(final int score, final Region target)
  {
    // The score goes straight to Counted; this class stores only the target.
    super(score);
    this.target = target;
  }

  public final Region getTarget()
  {
    return target;
  }

  private Region target;
}
