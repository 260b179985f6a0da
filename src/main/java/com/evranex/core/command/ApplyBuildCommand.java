/*
 * Stores a unit, a region and two nations when constructed, and on execute passes all four to
 * MoveController.notifyOthersOfCapture; undo stays the inherited no-op.
 */
package com.evranex.core.command;

import com.evranex.core.MoveController;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

/**
 * Hands a unit, a region and two nations over to the move controller.
 */
public final class ApplyBuildCommand extends Command {
    
    private Nation buildTarget;
    private Nation improvement;
    private Region tile;
    private Unit unit;
    
    /**
     * No argument is checked for null, so each reference is stored exactly as given.
     */
    public ApplyBuildCommand(Unit unit, Region tile, 
            Nation improvement, Nation buildTarget)
    {
        
        
        this.tile = tile;        
        this.unit = unit;
        this.improvement = improvement;
        this.buildTarget = buildTarget;
        
    }
    
    @Override
    public final void execute(){

        // The arguments keep the constructor's order: unit, tile, improvement, buildTarget.
        MoveController.notifyOthersOfCapture(unit, tile, improvement, buildTarget);
        
    }
    
}
