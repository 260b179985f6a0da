/*
 * Sets up the Spearman infantry type: health 3, attack 4, defense 4, four moves, range 1, type
 * index 3.
 */
package com.evranex.core.text;

/**
 * Spearman.
 */
public final class Spearman extends InfantryUnit
{
  protected Spearman()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(4);
    setDefense(4);
    setMaxMoves(4);
    initMinRange();
    setRange(1);
    setTypeIndex(3);
  }
}
