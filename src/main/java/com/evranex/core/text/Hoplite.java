/*
 * Sets up the Hoplite infantry type: health 3, attack 6, defense 6, four moves, range 1, type
 * index 7.
 */
package com.evranex.core.text;

/**
 * Hoplite.
 */
public final class Hoplite extends InfantryUnit
{
  protected Hoplite()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(6);
    setDefense(6);
    setMaxMoves(4);
    initMinRange();
    setRange(1);
    setTypeIndex(7);
  }
}
