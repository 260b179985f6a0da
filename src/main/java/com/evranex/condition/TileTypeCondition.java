package com.evranex.condition;

import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;

/**
 * Represents a condition requiring a particular region to be owned by a player.
 */
public final class TileTypeCondition extends Condition
{

    /**
     * The region that must be owned by the player.
     */
    private Region tile;


    /**
     * Constructs a region ownership condition.
     * 
     * @param nation The nation associated with this condition.
     * @param name The condition name.
     * @param tile The region that must be owned by the player.
     */
    public TileTypeCondition( Nation nation, String name, Region tile )
    {
        super( nation, name );
        this.tile = tile;
    }


    /**
     * Detects whether or not this player owns the specified region.
     */
    @Override
    public final boolean isSatisfied()
    {
        // Holds only while the region's owner equals this condition's nation by equals(), so it can
        // turn false again if the region changes hands.
        return tile.getOwner().equals( nation );
    }

}
