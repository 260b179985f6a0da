package com.evranex.movement;

import com.evranex.core.text.Unit;

/**
 * Using hexes, performs path searching on a graph of terrain. Permits terrain
 * traversal movement without concern for other units on the field.
 */
public final class TerrainTypeRule extends MovementRules
{

    /**
     * Default constructor.
     */
    public TerrainTypeRule()
    {
    }


    /**
     * Detects whether or not the specified tile can be moved to.
     * @param x The potential tile's X position.
     * @param y The potential tile's Y position.
     * @return Whether or not this tile can be moved through, not regarding
     * zones of control.
     */
    @Override
    public final boolean canPass( int terrain, int x, int y, Unit activeUnit )
    {
        boolean passible = false;
        // Accepts the same codes as isTerrainPassable, but terrain 2 passes for any unit. As a
        // plain MovementRules, every step here costs 1.
        switch ( terrain ) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 2:
                passible = true;
                break;
            default:
                passible = false;
                break;
        }
        return passible;
    }

}
