/*
 * Sets up the Praetorian infantry type: health 3, attack 10, defense 6, six moves, range 1, type
 * index 5, the strongest infantry.
 */
package com.evranex.core.text;

/**
 * Praetorian.
 */
public final class Praetorian extends InfantryUnit
{
  protected Praetorian()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(10);
    setDefense(6);
    setMaxMoves(6);
    initMinRange();
    setRange(1);
    setTypeIndex(5);
  }
}
