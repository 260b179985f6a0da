/*
 * Builds the message text for one nation declaring war on another, joining the two nation names
 * between $999 and $666 markers. Names are read in toString, so a setNames call made after
 * construction shows in the text.
 */
package com.evranex.core.event;

import com.evranex.core.nation.Nation;
import com.evranex.hexengine.model.label.Labeled;

public final class WarDeclarationEvent
    extends Labeled
{
  private Nation attacker;
  private Nation defender;

  /**
   * Nation A declared war on Nation B.
   */
  public WarDeclarationEvent(Nation a, Nation b)
  {
    super();
    attacker = a;
    defender = b;
  }

  // ////////////////////////////////////////////////////////////////////////////

  /**
   * Get the event's text.
   */
  @Override
  public final String toString()
  {
    String s = "$999";
    s += attacker.getName();
    s += "$666 have just declared war on $999";
    s += defender.getName();
    s += "$666!";
    return s;
  }
}
