/*
 * Sets up the Horseman cavalry type: health 3, attack 6, defense 2, twelve moves, range 1, type
 * index 9.
 */
package com.evranex.core.text;

/**
 * Horseman.
 */
public final class Horseman extends CavalryUnit
{
  protected Horseman()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(6);
    setDefense(2);
    setMaxMoves(12);
    initMinRange();
    setRange(1);
    setTypeIndex(9);
  }
}
