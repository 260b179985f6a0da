package com.evranex.core.command;

import com.evranex.core.GameSession;

/**
 * Provides a command to reset the current game mode.
 */
public final class ResetModeCommand extends Command {

    @Override
    public final void execute(){
        // State 0 is what this command restores as the reset mode.
        GameSession.getInstance().setState(0);
    }
    
}
