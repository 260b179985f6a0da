/*
 * Sets up the Chariot cavalry type: health 3, attack 8, defense 2, ten moves, range 1, type index
 * 2.
 */
package com.evranex.core.text;

/**
 * Chariot.
 */
public final class Chariot extends CavalryUnit
{
  protected Chariot()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(8);
    setDefense(2);
    setMaxMoves(10);
    initMinRange();
    setRange(1);
    setTypeIndex(2);
  }
}
