/*
 * Holds the outcome of one attack as built by BattleResolver.resolveAttack: both units, their
 * terrain indexes, the two ratings, the defender's base value and whether the attacker won. All
 * values are set once in the constructor, and the getters read back the ratings and the winner
 * flag.
 */
package com.evranex.core.battle;

import com.evranex.core.text.Unit;

public final class BattleResult
{
  private Unit attacker;
  private int attackerTerrain;
  private float attackRating;
  private Unit defender;
  private int defenderTerrain;
  private float defenderBase;
  private float defendRating;
  /**
   * True when the random throw fell below the attack rating.
   */
  private boolean attackerWon;

  /**
   * Build a battle result.
   */
  public BattleResult(Unit a, int aTerrain, float aRating, Unit d, int dTerrain, float dBase, float dRating,
                      boolean aWon)
  {
    super();
    attacker = a;
    attackerTerrain = aTerrain;
    attackRating = aRating;
    defender = d;
    defenderTerrain = dTerrain;
    defenderBase = dBase;
    defendRating = dRating;
    attackerWon = aWon;
  }

  /**
   * Read the attack rating.
   */
  public final float getAttackRating()
  {
    return attackRating;
  }

  /**
   * Read the defend rating.
   */
  public final float getDefendRating()
  {
    return defendRating;
  }

  /**
   * Did the attacker win?.
   */
  public final boolean isAttackerWon()
  {
    return attackerWon;
  }
}
