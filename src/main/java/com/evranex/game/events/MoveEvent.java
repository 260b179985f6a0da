/*
 * Carries a scored move order, with the score passed to Counted and a destination region and
 * distance kept here. Both are fixed at construction and only read back through getters; nothing
 * checks or bounds the distance.
 */
package com.evranex.game.events;

import com.evranex.core.map.Region;
import com.evranex.hexengine.model.count.Counted;

/**
 * Event carrying a move destination and distance.
 */
public final class MoveEvent extends Counted
{
  public MoveEvent(final int score, final Region destination, final int distance)
  {
    super(score);
    this.distance = distance;
    this.destination = destination;
  }

  public final int getDistance()
  {
    return distance;
  }

  public final Region getDestination()
  {
    return destination;
  }

  private int distance;

  private Region destination;
}
