/*
 * Sends a unit toward a region: execute declares war between the current player and the region's
 * owner, selects the unit, then moves it to the region's stored x and y.
 */
package com.evranex.core.command;

import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.map.Region;
import com.evranex.core.text.Unit;

/**
 * Selects a unit and moves it to the position of a region.
 */
public final class ShowTargetCommand extends Command {
    
    private Unit unit;
    private Region tile;
    
    public ShowTargetCommand(Region tile, Unit unit){        
        this.tile = tile;
        this.unit = unit;
    }
    
    @Override
    public final void execute(){
        
        GameSession game = GameSession.getInstance();
        
        GameSession.declareWar(game.getCurrentPlayer(), tile.getOwner());
        
        MoveController controller = MoveController.getInstance();
        
        controller.setSelectedUnit(unit);
        controller.moveSelectedTo(tile.getX(), tile.getY(), null);
        
    }
    
    @Override
    public final void undo(){
        
        // Undo only clears the selection; the unit is not moved back and the war stays declared.
        MoveController.getInstance().setSelectedUnit((Unit)null);
        
    }    
    
    
}
