package com.evranex.core.command;

import com.evranex.core.GameSession;
import com.evranex.action.UnitAction;

import java.util.Collection;
import java.util.Iterator;

/**
 * Re-executes the pending actions of the current turn that belong to the local player.
 */
public final class ClearMarkersCommand extends Command {

    @Override
    public final void execute() {
    
        GameSession game = GameSession.getInstance();
        
        // Actions are matched against the turn number, not a player index.
        int playerNumber = game.getTurnNumber();
        
        Collection pendingActions = game.getPendingQueue();
                
        for (Iterator i = pendingActions.iterator(); i.hasNext();){            
            
            // Every queued element must be a UnitAction, or this cast throws ClassCastException.
            UnitAction action = (UnitAction) i.next();
            
            if (action.getPlayer() == playerNumber){

                // RERUN GENERIC ACTIONS ON LOCAL PLAYER                                
                if (action.getNation() == null){
                    
                    // Actions without a nation run again only while players[0] is the current
                    // player.
                    if (game.getCurrentPlayer().equals(game.players[0]))
                        action.execute();
                                        
                // RERUN ACTIONS ON LOCAL UNITS
                } else if (action.getNation().equals(game.getCurrentPlayer())) {
                               
                    action.execute();

                
                }                
            }
        }
        
    }
    
}
