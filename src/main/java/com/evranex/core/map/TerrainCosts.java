package com.evranex.core.map;

/**
 * Provides a common set of cost values per terrain type.
 */
public final class TerrainCosts {

    /**
     * Indexed by terrain type 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final float[] COSTS = new float[]{ 
        1f,
        1f,
        2.5f,
        1f,
        1f,
        1.5f,
        2f
        
    };

}
