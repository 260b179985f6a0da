package com.evranex.core.map;

import com.evranex.core.nation.Nation;
import com.evranex.hexengine.model.grid.Cell;

/**
 * Provides a Cell for a HexGrid. Stores its own position, name, title, level, strength
 * and the nation on it.
 */
public final class Region extends Cell {
    
    private String title;
    private String name;
    private String description;
    
    private int x;
    private int y;
    
    private int level;
    private Nation nation;
    private int strength;
    
    /**
     * The region starts at level 1 with strength 0.
     */
    public Region(Nation nation, String name, String title){
        this.nation = nation;
        this.title = title;
        this.name = name;
        // This must follow the name assignment, because setLevel builds the description from
        // getName.
        this.setLevel(1);
        this.strength = 0;
    }

    /**
     * Gets the formatted name for this region.
     * @return the name
     */
    public final String getDescription(){
        return description;
    }

    /**
     * Gets the basic name for this region.
     * @return the name
     */
    public final String getName(){
        return name;
    }

    /**
     * Sets the nation on this region.
     */
    public final void setOwner(Nation value){
        this.nation = value;
    }
    
    /**
     * Gets the nation on this region.
     * @return the nation
     */
    public final Nation getOwner(){
        return nation;
    }
    
    /**
     * x and y stay 0 until set here; ShowTargetCommand moves units to these coordinates.
     */
    public final void setPosition(int x, int y){
        this.x = x;
        this.y = y;
    }
    
    public final int getX(){
        return x;
    }

    public final int getY(){
        return y;
    }
    
    /**
     * Negative levels are stored as 0, and every call rebuilds the description.
     */
    public final void setLevel(int level){
        if (level >= 0)
            this.level = level;
        else
            this.level = 0;

        // Example: name Roma at level 2 gives "$999Roma $666($5952$666)".
        description = "$999"+getName()+" $666($595"+this.level+"$666)";

    }

    public final int getLevel(){

        return level;

    }

    public final int getLevelValue(){

        return level;


    }
    
    public final void setStrength(int value){
        this.strength = value;
    }
    
    public final int getStrength(){
        return this.strength;
    }
    
    public final String getTitle(){
        return title;
    }
    
}
