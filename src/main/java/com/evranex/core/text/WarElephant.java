package com.evranex.core.text;

/**
 * War Elephant.
 */
public final class WarElephant extends CavalryUnit
{
  /**
   * Sets up the War Elephant type, the strongest here: health 3, attack 14, defense 10, six moves,
   * range 1, index 12.
   */
  protected WarElephant()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(14);
    setDefense(10);
    setMaxMoves(6);
    initMinRange();
    setRange(1);
    setTypeIndex(12);
  }
}
