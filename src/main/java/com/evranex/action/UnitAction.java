package com.evranex.action;

import com.evranex.core.command.Command;
import com.evranex.core.nation.Nation;

/**
 * A unit action is a command that requires a unit as a parameter.
 */
public abstract class UnitAction extends Command
{

    /**
     * The player associated with this command.
     */
    private int player;
    
    
    /**
     * The unit associated with this command.
     */
    Nation unit;
    
    
    /**
     * Constructs a unit command.
     * @param player The player to be commanded.
     * @param unit The unit to be commanded.
     */
    public UnitAction( int player, Nation unit )
    {
        // The unit may be null: ShowMessageAction always passes null, so getUnit() can return null
        // for that command.
        this.player = player;
        this.unit = unit;
    }
    
    
    /**
     * Gets the player associated with this command.
     * @return The player.
     */
    public final int getPlayer()
    {
        return player;
    }
    
    
    /**
     * Gets the unit associated with this command.
     * @return The unit.
     */
    public final Nation getUnit()
    {
        return unit;
    }
    
}
