package com.evranex.movement;

/**
 * A movement rule whose hex costs vary.
 */
public abstract class PassRule extends MovementRules
{

    /**
     * Construction.
     */
    protected PassRule()
    {
        // This runs after MovementRules() has set it false, so every PassRule takes each hex's
        // cost from game.cost().
        this.variableCost = true;
    }

}
