/*
 * Asks the singleton move controller to start the AI turn; undo does nothing.
 */
package com.evranex.core.command;

import com.evranex.core.MoveController;

public final class EndTurnCommand extends Command {

    @Override
    public final void execute() {
        MoveController.getInstance().startAiTurn();
    }
    
}
