/*
 * Selects a unit against a target: execute declares war between the current player and the owner
 * of from. It then makes to the selected unit and from the target, and sets the session state to
 * 2.
 */
package com.evranex.core.command;

import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.text.Unit;

public final class SelectUnitCommand extends Command {
    
    private Unit from;
    private Unit to;
    
    public SelectUnitCommand(Unit from, Unit to){
        this.from = from;
        this.to = to;
    }
    
    @Override
    public final void execute(){
        
        GameSession game = GameSession.getInstance();
        
        GameSession.declareWar(game.getCurrentPlayer(), from.getOwner());
        
        MoveController controller = MoveController.getInstance();

        controller.setSelectedUnit(to);
        controller.setTargetUnit(from);
        game.setState(2);        
    }
    
    /**
     * Only the controller's selection and target are cleared; the session state and the war
     * declaration stay as execute left them.
     */
    @Override
    public final void undo(){

        MoveController controller = MoveController.getInstance();

        controller.setSelectedUnit((Unit)null);
        controller.setTargetUnit(null);
        
    }    
    
}
