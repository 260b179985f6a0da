/*
 * Sets up the Swordsman infantry type: health 3, attack 6, defense 4, four moves, range 1, type
 * index 11.
 */
package com.evranex.core.text;

/**
 * Swordsman.
 */
public final class Swordsman extends InfantryUnit
{
  protected Swordsman()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(6);
    setDefense(4);
    setMaxMoves(4);
    initMinRange();
    setRange(1);
    setTypeIndex(11);
  }
}
