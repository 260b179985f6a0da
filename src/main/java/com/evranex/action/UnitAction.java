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
     * The nation associated with this command.
     */
    Nation nation;
    
    
    /**
     * Constructs a unit command.
     * @param player The player to be commanded.
     * @param nation The nation to be commanded.
     */
    public UnitAction( int player, Nation nation )
    {
        // The nation may be null: ShowMessageAction always passes null, so getNation() can return
        // null for that command.
        this.player = player;
        this.nation = nation;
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
     * Gets the nation associated with this command.
     * @return The nation.
     */
    public final Nation getNation()
    {
        return nation;
    }
    
}
