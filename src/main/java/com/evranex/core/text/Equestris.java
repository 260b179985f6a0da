/*
 * Sets up the Equestris cavalry type: health 3, attack 6, defense 4, twelve moves, range 1, type
 * index 6.
 */
package com.evranex.core.text;

/**
 * Equestris.
 */
public final class Equestris extends CavalryUnit
{
  protected Equestris()
  {
    resetMaxHealth();
    setHealth(3);
    setAttack(6);
    setDefense(4);
    setMaxMoves(12);
    initMinRange();
    setRange(1);
    setTypeIndex(6);
  }
}
