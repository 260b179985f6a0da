/*
 * Sets up the Bowman infantry type: health 3, attack 4, defense 2, six moves, range 1, type index
 * 4.
 */
package com.evranex.core.text;

/**
 * Bowman.
 */
public final class Bowman extends InfantryUnit
{
  protected Bowman()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(4);
    setDefense(2);
    setMaxMoves(6);
    initMinRange();
    setRange(1);
    setTypeIndex(4);
  }
}
