package com.evranex.core.text;

/**
 * War Chariot.
 */
public final class WarChariot extends CavalryUnit
{
  /**
   * Sets up the War Chariot cavalry type: health 3, attack 10, defense 4, eight moves, range 1,
   * index 8.
   */
  protected WarChariot()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(10);
    setDefense(4);
    setMaxMoves(8);
    initMinRange();
    setRange(1);
    setTypeIndex(8);
  }
}
