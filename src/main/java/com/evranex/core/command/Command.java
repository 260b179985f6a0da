package com.evranex.core.command;

/**
 * Provides a common interface for commands that can be executed and undone.
 */
public abstract class Command {
       
    public abstract void execute();
    
    /**
     * Does nothing by default; only commands that override it can be undone.
     */
    public void undo(){}
    
}
