/*
 * Sets up the Praetorian Cavalry type: health 3, attack 8, defense 6, ten moves, range 1, type
 * index 10.
 */
package com.evranex.core.text;

/**
 * Praetorian Cavalry.
 */
public final class PraetorianCavalry extends CavalryUnit
{
  protected PraetorianCavalry()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(8);
    setDefense(6);
    setMaxMoves(10);
    initMinRange();
    setRange(1);
    setTypeIndex(10);
  }
}
