package com.evranex.core.map;

import com.evranex.hexengine.model.grid.HexMath;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;
import java.util.Vector;

/**
 * HexNeighbors contains static methods to get the neighbors of a `PathNode` in
 * the `HexGrid` or the nodes within a range of a `PathNode` in the `HexGrid`
 * @see HexGrid
 */
public final class HexNeighbors extends com.evranex.hexengine.model.grid.HexMath {
    
    /**
     * Get a `Collection` of neighbor nodes to the `PathNode` n
     * @param n the source-node
     * @return a `Collection` of the neighbor-nodes in the `HexGrid`, each with n as parent
     * @see HexGrid
     */
    public static Collection getNeighbors(PathNode n){
        
        HexGrid hexGrid = HexGrid.getInstance();
        
        Collection result;
        
        int gridSize = hexGrid.getHeight();
        int xSize    = hexGrid.getWidth();
        
        // this Node xy
        int x = n.getColumn();
        int y = n.getRow();
        
        // Holds up to six nodes; cells on the grid edge get fewer.
        result = new Vector();
        
        // add Top
        if (y > 0)
            result.add(new PathNode(x, y-1, n));
        
        // add Bottom
        if (y < (gridSize-1))
            result.add(new PathNode(x, y+1, n));
        
        // add Left
        if (x > 0)
            result.add(new PathNode(x-1, y, n));
        
        // add Right
        if (x < (xSize-1))            
            result.add(new PathNode(x+1, y, n));
        
        // even column: add Left Top and Right Top
        if ( (x % 2) == 0 ){            

            // Even columns reach the diagonals in row y - 1, odd columns those in row y + 1.
            // Example: (4,5) adds (3,4) and (5,4), while (3,5) adds (2,6) and (4,6).
            if (y > 0){

                if (x > 0)
                    result.add(new PathNode(x-1, y-1, n));
                
                if (x < (xSize-1))
                    result.add(new PathNode(x+1, y-1, n));
                                
            }
                       
            // odd column: add Left Bottom and Right Bottom
        } else {

            // The pre-decrement makes this test y < height - 1; gridSize is not read afterwards.
            if (y < --gridSize){

                if (x > 0)
                    result.add(new PathNode(x-1, y+1, n));
                
                if (x < (xSize-1))
                    result.add(new PathNode(x+1, y+1, n));
            }
                                    
            
        }
                
        return result;
                
    }

    /**
     * Get a `Collection` of nodes around the `PathNode` n within radius r
     * @param n the source-node
     * @param r the grid-radius to search 
     * @return a `Collection` of the nodes in the `HexGrid`
     * @see HexGrid
     */    
    public static Collection getNeighborsInRange(PathNode n, int r){
        
        HexGrid hexGrid = HexGrid.getInstance();
                
        int xSize    = hexGrid.getWidth();
        int gridSize = hexGrid.getHeight();
        
        PathNode node;
        // Returned nodes have no parent, n itself is excluded and duplicates are not removed. An r
        // of 0 or less gives an empty result.
        Vector result = new Vector();
        
        // direct line up
        node = n;
        // Each direction stops at the first step that leaves the grid, even if steps remain.
        for (int i = 1; i <= r; i++){

            // top is -Y
            if (node.getRow() > 0)
                node = new PathNode(node.getColumn(), node.getRow()-1);
            else
                node = null;

            if (node == null)
                break;
            
            result.add(node);
                        
        }
                
        // direct line down
        node = n;
        for (int i = 1; i <= r; i++){

            // A null from stepDown ends the downward line.
            node = HexMath.stepDown(node, gridSize);
            if (node == null)                
                break;

            result.add(node);
            
        }        
        
        // wt grows by one per column, so the k-th column from n adds up to k nodes from stepDown.
        int wt = 2;
 
        // left column
        node = n;
                
        // Stepping left moves up a row from an even column and stays in the row from an odd one:
        // from (4,5) the side goes to (3,4), then (2,4).
        for (int i = 1; i <= r; i++){

            // even column
            if ((node.getColumn() % 2) == 0){
            
                if ((node.getColumn() > 0) && (node.getRow() > 0))
                    node = new PathNode(node.getColumn()-1, node.getRow()-1);
                else
                    node = null;

            // odd column
            } else {

                if (node.getColumn() > 0)                
                    node = new PathNode(node.getColumn()-1, node.getRow());
                else
                    node = null;
                
            }            
            
            if (node == null)
                break;

            result.add(node);                            
            
            // add the wt - 1 nodes below this one
            PathNode down = node;
            for (int idx = 2;idx <= wt; idx++){
                
                down = HexMath.stepDown(down, gridSize);            
                if (down == null)                
                    break;

               result.add(down);            
                
            }
            
            wt++;

        }

        // The right side restarts the count and mirrors the left: from (4,5) it goes to (5,4),
        // then (6,4).
        wt = 2;

        // right column
        node = n;

        for (int i = 1; i <= r; i++){
            
            // even column
            if ((node.getColumn() % 2) == 0){                
                                
                if ((node.getColumn() < (xSize-1)) && (node.getRow() > 0))
                    node = new PathNode(node.getColumn()+1, node.getRow()-1);
                else
                    node = null;

            // odd column
            } else {
                
                if (node.getColumn() < (xSize-1))                
                    node = new PathNode(node.getColumn()+1, node.getRow());
                else
                    node = null;
                                
            }
                        
            if (node == null)
                break;

            result.add(node);
            
            // add the wt - 1 nodes below this one
            PathNode down = node;
            for (int idx = 2;idx <= wt; idx++){
                
                down = HexMath.stepDown(down, gridSize);            
                if (down == null)                
                    break;

               result.add(down);            
                
            }
            
            wt++;

        }

        
        return result;        
    }
    
    
    
}
