package com.evranex.movement;

import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

/**
 * Movement rule that avoids hexes next to the given unit's enemies.
 */
public final class ExcludeUnitRule extends PassRule
{

    /**
     * Instance for singleton pattern.
     */
    private static PassRule instance = null;

    /**
     * The unit to be ignored.
     */
    private Nation unit;


    /**
     * Constructor.
     */
    private ExcludeUnitRule( Nation unit )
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
            instance = new ExcludeUnitRule( unit );
        }
        else {
            ( (ExcludeUnitRule)instance ).unit = unit;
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
            // Occupants are not checked: any passable hex not next to an enemy of the stored
            // nation passes.
            if ( !game.isAdjacentToEnemy( x, y, unit ) ) {
                return true;
            }
        }
        return false;
    }

}
