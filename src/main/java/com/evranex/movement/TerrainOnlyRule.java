package com.evranex.movement;

import com.evranex.core.text.Unit;

/**
 * Movement rule that only considers terrain.
 */
public final class TerrainOnlyRule extends PassRule
{

    /**
     * Instance for singleton pattern.
     */
    private static PassRule instance = null;


    /**
     * Constructor.
     */
    private TerrainOnlyRule()
    {
        // Runs PassRule(), so hex costs vary by position.
        super();
    }


    /**
     * Singleton getter.
     * @return The single instance.
     */
    public static PassRule getInstance()
    {
        // Created on first call and shared by all callers.
        if ( instance == null ) {
            instance = new TerrainOnlyRule();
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
        // Occupants and enemy adjacency are ignored, so terrain 2 still needs no unit or an
        // InfantryUnit.
        return MovementRules.isTerrainPassable( terrain, activeUnit );
    }

}
