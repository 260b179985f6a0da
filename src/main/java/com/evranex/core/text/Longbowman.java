/*
 * Sets up the Longbowman infantry type, the only type here with range 2: health 3, attack 4,
 * defense 2, six moves, index 13.
 */
package com.evranex.core.text;

/**
 * Longbowman.
 */
public final class Longbowman extends InfantryUnit
{
  protected Longbowman()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(4);
    setDefense(2);
    setMaxMoves(6);
    initMinRange();
    setRange(2);
    setTypeIndex(13);
  }
}
