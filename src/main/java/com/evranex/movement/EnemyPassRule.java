package com.evranex.movement;

import com.evranex.core.text.Unit;

/**
 * Movement rule that blocks hexes occupied by the current player's own units.
 */
public final class EnemyPassRule extends PassRule
{

    /**
     * Instance for singleton pattern.
     */
    private static PassRule instance = null;


    /**
     * Constructor.
     */
    private EnemyPassRule()
    {
        ;
    }


    /**
     * Singleton getter.
     * @return The single instance.
     */
    public static PassRule getInstance()
    {
        // Created on first call and shared by all callers, together with the session and map
        // captured when it was built.
        if ( instance == null ) {
            instance = new EnemyPassRule();
        }
        return instance;
    }


    /**
     * Detects whether or not the specified unit can pass.
     * @param x The potential hex's X position.
     * @param y The potential hex's Y position.
     * @return Whether or not this hex is passable.
     */
    @Override
    public final boolean canPass( int terrain, int x, int y, Unit activeUnit )
    {
        if ( MovementRules.isTerrainPassable( terrain, activeUnit ) ) {
            // A null occupant means an empty hex, which always passes here.
            Unit blocker = (Unit)map.getOccupant( x, y );
            if ( blocker == null ) {
                return true;
            }
            else {
                // Any occupant not owned by the current player passes, enemies included; only the
                // current player's own units block.
                if ( !blocker.getOwner().equals( game.getCurrentPlayer() ) ) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        return false;
    }

}
