package com.evranex.movement;

import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

/**
 * Movement rule that avoids hexes next to the given unit's enemies and hexes
 * occupied by the current player's own units.
 */
public final class AvoidUnitRule extends PassRule
{

    /**
     * Instance for singleton pattern.
     */
    private static PassRule instance = null;

    /**
     * The unit to be avoided.
     */
    private Nation unit;


    /**
     * Constructor.
     */
    private AvoidUnitRule( Nation unit )
    {
        this.unit = unit;
    }


    /**
     * Singleton getter.
     * @param unit The unit to avoid.
     * @return The single instance, set to the given unit.
     */
    public static PassRule getInstance( Nation unit )
    {
        // The single instance is retargeted on every call, so a rule obtained earlier also uses
        // the latest nation.
        if ( instance == null ) {
            instance = new AvoidUnitRule( unit );
        }
        else {
            ( (AvoidUnitRule)instance ).unit = unit;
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
            // Adjacency is tested against enemies of the stored nation, not of activeUnit.
            if ( !game.isAdjacentToEnemy( x, y, unit ) ) {
                Unit blocker = (Unit)map.getOccupant( x, y );
                if ( blocker == null ) {
                    return true;
                }
                else {
                    // Hexes held by the current player's own units block; other occupants pass.
                    if ( !blocker.getOwner().equals( game.getCurrentPlayer() ) ) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

}
