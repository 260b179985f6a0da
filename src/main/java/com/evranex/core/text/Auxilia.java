/*
 * Sets up the Auxilia infantry type: health 3 of 3, attack 4, defense 4, six moves, range 1, type
 * index 0.
 */
package com.evranex.core.text;

/**
 * Auxilia.
 */
public final class Auxilia extends InfantryUnit
{
  protected Auxilia()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(4);
    setDefense(4);
    setMaxMoves(6);
    initMinRange();
    setRange(1);
    setTypeIndex(0);
  }
}
