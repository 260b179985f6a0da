package com.evranex.movement;

import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

/**
 * Movement rule that lets units pass hexes occupied by the current player's
 * own or allied units.
 */
public final class AlliedPassRule extends PassRule
{

    /**
     * Instance for singleton pattern.
     */
    private static PassRule instance = null;


    /**
     * Constructor.
     */
    private AlliedPassRule()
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
            instance = new AlliedPassRule();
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
                Nation blockOwner = blocker.getOwner();
                Nation currentOwner = game.getCurrentPlayer();
                // Ownership is compared with the current player, not with activeUnit's owner.
                if ( blockOwner.equals( currentOwner ) ) {
                    return true;
                }
                else if ( blockOwner.isAllied( currentOwner ) ) {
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
