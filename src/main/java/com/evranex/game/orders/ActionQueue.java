/*
 * Appends actions to a Vector in insertion order, accepting duplicates and null entries alike.
 */
package com.evranex.game.orders;

import com.evranex.game.orders.action.Action;

import java.util.Collection;
import java.util.Vector;

/**
 * Collects queued actions.
 */
public final class ActionQueue
{
  public final void addAction(final Action action)
  {
    actions.add(action);
  }

  private Collection actions = new Vector();
}
