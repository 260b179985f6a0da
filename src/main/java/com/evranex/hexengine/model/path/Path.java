package com.evranex.hexengine.model.path;

import com.evranex.hexengine.model.TileCost;

import java.util.Iterator;
import java.util.Vector;

/**
 * Stores a singly-linked chain of pathfinding nodes starting from the root
 * to provide easy traversal and some benefit for path analysis, comparison,
 * and optimization algorithms.
 */
public final class Path {
	
    /** The nodes of the path, always stored in order from root to leaf. */
    private Vector nodes = new Vector();
    
    
    /**
     * Builds the path by following parents from the given leaf node up to the root.
     */
    public Path(PathNode node) {
		PathNode ancestor = node;
		while (ancestor != null) {
			// Inserting at index 0 reverses the parent chain so the root comes first; a null leaf
			// gives an empty path. The chain must end in null, or this loop never ends.
			nodes.add(0, ancestor); ancestor = ancestor.getParent();
		}
    }
    
    
    
    /**
     * The live Vector is returned, so changes made by callers change this path.
     */
    public final Vector getNodes() {
		return nodes;
    }
    
    
    
    public final int getLength() {
    	return nodes.size();
    }
    
    
    
    /**
     * Calculate the total cost of a path,
     * @param costMap Cost lookup for the relevant tile map
     * @param skip Number of leading nodes that are not counted
     * @return An int with the total cost to traverse the path
     */
    public final int totalCost(TileCost costMap, int skip) {
		int cost = 0;
		Iterator pathIter = nodes.iterator();
		PathNode node;
		while (pathIter.hasNext()) {
	    	node = (PathNode) pathIter.next();
	    	// Skipped nodes are counted from the root; for example 4 nodes with skip 1 sum the
	    	// last 3, and a skip of at least the length gives 0.
	    	if (skip > 0) {
	    		--skip;
	    	}
	    	else
	    		cost += costMap.cost(node.getColumn(), node.getRow());
		}
		return cost;
    }
}
