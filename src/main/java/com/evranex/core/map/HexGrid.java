/*
 * Keeps a lazily created single grid that adds per-cell number values, road and river flags, river
 * overlay masks and nation owners to the base TileMap. allocate must run before any cell access,
 * because it sizes every array from the base class dimensions. computeBorders reads the river
 * flags and writes each cell's overlay from them, so it must run again after rivers change. Value,
 * road and river access is bounds-checked, while overlay and owner access is not.
 */
package com.evranex.core.map;

import com.evranex.core.nation.Nation;
import com.evranex.hexengine.model.grid.TileMap;

/**
 * Singleton hex grid holding per-cell values, flags, border overlays and nations.
 */
public final class HexGrid extends TileMap {
    
    /**
     * Stays null until the first getInstance call creates the grid.
     */
    private static HexGrid instance;
    static {
        instance = null;
    }
    
    /**
     * Creating the grid allocates no cells; every per-cell array is null until allocate runs.
     */
    public static HexGrid getInstance(){
        if (instance == null)
            instance = new HexGrid();
        return instance;
    }
        
    /**
     * Every per-cell array is indexed [y][x], row first, with the sizes given to allocate.
     */
    private int[][] values;
    private boolean[][] roads;
    private boolean[][] rivers;
    private int[][] overlay;
    private Nation[][] owners;
        
    private HexGrid(){}
    
    /**
     * Allocates space for the per-cell properties of the grid
     */
    @Override
    public final void allocate(int width, int height){
        
        // The base class records the dimensions first, and the bounds checks in the accessors read
        // them back through getWidth and getHeight.
        super.allocate(width, height);
                        
        values  = new int[height][width];        
        roads = new boolean[height][width];
        rivers = new boolean[height][width];
        overlay = new int[height][width];
        owners = new Nation[height][width];
        
        // flush defaults
        for (int j = 0;j < height;j++)
            for (int i = 0;i < width;i++){
                
                this.values[j][i] = 0;
                this.roads[j][i] = false;
                this.rivers[j][i] = false;
                this.overlay[j][i] = 0;
                this.owners[j][i] = null;
                                
            }        
        
        markModified();
        
    }
    
    /**
     * Rebuilds every overlay: a river cell gets a six-bit mask of its river neighbours, and
     * every other cell gets 0.
     */
    public final void computeBorders(){
                
        // set borders
        int x;
        int y;
        int overlayX;
        int country;
        
        for (int j = 0; j < getHeight(); j++)
            for (int i = 0; i < getWidth(); i++){
                
                if (hasRiver(i, j)){
                
                    x = i;
                    y = j;               
                    
                    overlayX = 0;

                    // The diagonal neighbours on each side lie in rows upper and upper + 1, where
                    // upper depends on the column x.
                    int upper = HexNeighbors.upperNeighborRow(x, y); 
                    int lower = upper + 1;

                    // Neighbours off the grid read as no river, because hasRiver returns false
                    // there.
                    boolean isUpperLeft  = hasRiver(x-1, upper);
                    boolean isLowerLeft  = hasRiver(x-1, lower);
                    boolean isLower      = hasRiver(x, y+1);
                    boolean isUpperRight = hasRiver(x+1, upper);
                    boolean isLowerRight = hasRiver(x+1, lower);

                    boolean isUpper = hasRiver(x, y-1);
                                                            
                    // Bits are 1 up, 2 upper right, 4 lower right, 8 down, 16 lower left, 32 upper
                    // left. Example: river cells above and below give 1 + 8 = 9.
                    overlayX += (isUpperLeft ? 32 : 0);
                    overlayX += (isUpper ? 1 : 0);
                    overlayX += (isUpperRight ? 2 : 0);
                    overlayX += (isLowerRight ? 4 : 0);
                    overlayX += (isLower ? 8 : 0);
                    overlayX += (isLowerLeft ? 16 : 0);                    

                    // last column
                    if (x == this.getWidth() - 1){
                        // On the last column, a mask with exactly one bit gains a bit on the right
                        // side, which points off the grid. For example, a lone lower-left
                        // neighbour gives 16 and becomes 18.
                        if (overlayX == 16)
                            overlayX = 16 + 2;
                        else if (overlayX == 32)
                            overlayX = 32 + 4;
                        else if (overlayX == 1)
                            overlayX = 1 + 4;
                        else if (overlayX == 8)
                            overlayX = 8 + 2;
                    }

                    // first column
                    if (x == 0){
                        // On the first column, a single-bit mask gains a left-side bit (16 or 32)
                        // that points off the grid. For example, 2 becomes 18.
                        if (overlayX == 2)
                            overlayX = 2 + 16;
                        else if (overlayX == 4)
                            overlayX = 4 + 32;
                        else if (overlayX == 1)
                            overlayX = 1 + 16;
                        else if (overlayX == 8)
                            overlayX = 8 + 32;
                    }

                    // last row
                    if (y == (this.getHeight() - 1)){
                        // On the last row, the bit that is added depends on column parity. For
                        // example, 32 becomes 36 in an odd column and 40 in an even one.
                        if (overlayX == 1)
                            overlayX = 1 + 8;
                        else if (overlayX == 32){
                            if ((x % 2) == 1)
                                overlayX = 32+4;
                            else
                                overlayX = 32+8;
                        }
                        else if (overlayX == 2){
                            if ((x % 2) == 1)
                                overlayX = 2 + 16;
                            else
                                overlayX = 2 + 8;
                        }
                    }

                    // first row
                    if (y == 0){
                        // The edge blocks run in sequence, so a corner cell can pass through two
                        // of them. At (0,0), a mask of 8 becomes 40 in the first-column block, and
                        // the first-row block leaves 40 unchanged because it matches none of its
                        // cases.
                        if (overlayX == 8)
                            overlayX = 8 + 1;
                        else if (overlayX == 4){
                            if ((x % 2) == 0)
                                overlayX = 4+32;
                            else
                                overlayX = 4+1;
                        }
                        else if (overlayX == 16){
                            if ((x % 2) == 0)
                                overlayX = 16+2;
                            else
                                overlayX = 16+1;
                        }
                    }

                    // A mask of 0, or any mask with two or more bits set, passes through every
                    // edge block unchanged.
                    country = overlayX;                   
                    
                    setOverlay(i, j, country);
                    
                } else {
                    // Cells without a river are reset to 0, so masks left from an earlier run do
                    // not remain.
                    setOverlay(i, j, 0);
                }
                
            }
        
        }
    
    /**
     * Unlike getValue, this has no bounds check: coordinates outside the grid throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int getOverlay(int x, int y){
        
        return this.overlay[y][x];
        
    }
    
    private void setOverlay(int x, int y, int value){
    
        this.overlay[y][x] = value;
        
    }
    
    /**
     * Reads outside the grid return 0, and setValue ignores writes outside the grid.
     */
    public final int getValue(int x, int y){
        if ((x < 0) || (y < 0) || (x >= this.getWidth()) || (y >= this.getHeight()))
            return 0;
                
        return this.values[y][x];
        
    }    
    
    public final void setValue(int x, int y, int value){
        
        if ((x < 0) || (y < 0) || (x >= this.getWidth()) || (y >= this.getHeight()))
            return;
        
        this.values[y][x] = value;
                
    }
    
    public final boolean hasRoad(int x, int y){
        if ((x < 0) || (y < 0) || (x >= this.getWidth()) || (y >= this.getHeight()))
            return false;                
        return this.roads[y][x];
        
    }    

    /**
     * Off-grid cells count as no river; computeBorders relies on this at the edges.
     */
    public final boolean hasRiver(int x, int y){
        if ((x < 0) || (y < 0) || (x >= this.getWidth()) || (y >= this.getHeight()))
            return false;
        return this.rivers[y][x];
        
    }    
    
    
    public final void setRoad(int x, int y, boolean value){
        if ((x < 0) || (y < 0) || (x >= this.getWidth()) || (y >= this.getHeight()))
            return;        
        
        this.roads[y][x] = value;
        
    }

    public final void setRiver(int x, int y, boolean state){
        if ((x < 0) || (y < 0) || (x >= this.getWidth()) || (y >= this.getHeight()))
            return;        
        
        this.rivers[y][x] = state;
        
    }    
    
    public final boolean isPassable(int x, int y){
        
        // The terrain type comes from the base TileMap.
        int type = getTerrain(x, y);
        // Only terrain types 0 and 3 are impassable; the river and road flags are not
        // consulted.
        return ((type == 3)||(type == 0)) ? false : true;
        
    }

    /**
     * There is no bounds check here or in getOwner: out-of-range coordinates throw
     * ArrayIndexOutOfBoundsException, and before allocate the arrays are null.
     */
    public final void setOwner(int x, int y, Nation value){
        this.owners[y][x] = value;
    }

    public final Nation getOwner(int x, int y){
        return owners[y][x];
    }
    
    
}
