/*
 * Sets up the Legion infantry type: health 3, attack 8, defense 4, four moves, range 1, type index
 * 1.
 */
package com.evranex.core.text;

/**
 * Roman legion.
 */
public final class Legion extends InfantryUnit
{
  protected Legion()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(8);
    setDefense(4);
    setMaxMoves(4);
    initMinRange();
    setRange(1);
    setTypeIndex(1);
  }
}
