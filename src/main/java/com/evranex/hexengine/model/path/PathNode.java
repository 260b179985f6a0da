package com.evranex.hexengine.model.path;

/**
 * A pathfinding node stores grid reference, cumulative cost, and the
 * additional heuristic estimation for faster target approach.
 */
public final class PathNode implements Comparable {
    private int column, row;// the location of this map tile
    private int cost;// total cost to reach from the starting node
    private int estimate;// the predicted cost to reach the end node
    private PathNode parent;// another node traversed by this path
    private int score;// used for determining priority in queues
    
    
    /**
     * The cost, estimate and score start at 0 until set.
     */
    public PathNode(int col, int ro, PathNode par) {
    	column = col;
    	row = ro;
    	parent = par;
    }
    
    
    
    /**
     * Constructor for a node with no parent, such as the root of a path.
     */
    public PathNode(int col, int ro) {
    	column = col;
    	row = ro;
    	parent = null;
    }
    
    
    
    /**
     * Set the node's x grid coordinate (sets the column).
     * @param col Position along x axis
     */
    public final void setColumn(int col) {
    	column = col;
    }
    
    
    
    /**
     * This method queries a node's x grid coordinate.
     * @return The node's x grid coordinate (stores column).
     */
    public final int getColumn() {
    	return column;
    }
    
    
    
    /**
     * Set the node's y grid coordinate (sets the row).
     * @param ro Position along y axis
     */
    public final void setRow(int ro) {
    	row = ro;
    }
    
    
    
    /**
     * This method queries a node's y grid coordinate.
     * @return The node's y grid coordinate (stores row).
     */
    public final int getRow() {
    	return row;
    }
    
    
    
    /**
     * This method compares this node with another node for sorting by score.
     * @param obj The object to be sorted.
     * @return An int less than zero to sort first, greater than zero to sort last.
     */
    @Override
    public final int compareTo(Object obj) {
    	// Anything other than a PathNode is rejected with ClassCastException, as Comparable
    	// expects.
    	if (!(obj instanceof PathNode))// throw an exception if obj is not a PathNode
			throw new ClassCastException();
		// Sorts by ascending score, so the lowest score comes first; comparing instead of
		// subtracting cannot overflow on extreme scores.
		return score < ((PathNode)obj).score ? -1 : score > ((PathNode)obj).score ? 1 : 0;
    }
    
    
    
    /**
     * This method checks if this node is equal to another node.
     * @param obj Object to check
     * @return True if this node has the same column and row location as another node.
     */
    @Override
    public final boolean equals(Object obj) {
		// Equality uses location only, so nodes reached by different routes or costs are equal.
		// The argument is cast unchecked: a non-PathNode throws ClassCastException and null throws
		// NullPointerException.
		return column == ((PathNode)obj).column && row == ((PathNode)obj).row;
    }
    
    
    
    /**
     * Sets this node's parent to be the specified node.
     * @param node The parent node
     */
    public final void setParent(PathNode node) {
    	// The Path constructor follows parents until null, so a chain that loops back never ends.
    	parent = node;
    }
    
    
    
    /**
     * Return this node's parent.
     * @return The parent node
     */
    public final PathNode getParent() {
    	return parent;
    }
    
    
    
    /**
     * Sets this node's score value used for sorting.
     * @param newscore A new score
     */
    public final void setScore(int newscore) {
    	// The score is stored as given and is not derived from cost or estimate; compareTo orders
    	// on it alone.
    	score = newscore;
    }
       
    
    
    /**
     * This method sets a node's cumulative cost along a path.
     * @param cumulative Cumulative cost to travel the path
     */
    public final void setCost(int cumulative) {
    	cost = cumulative;
    }
    
    
    
    /**
     * This method retrieves a node's cumulative cost.
     * @return Total cost to traverse from start to this node
     */
    public final int getCost() {
    	return cost;
    }
    
    
    
    /**
     * This method sets a node's estimate, usually to the end node, for A* heuristics.
     * @param _estimate New estimated cost
     */
    public final void setEstimate(int _estimate) {
    	estimate = _estimate;
    }
    
    
    
    /**
     * This method returns a node's estimated distance to finish.
     * @return Approximate distance (in tile cost) we need to go from here to end node
     */
    public final int getEstimate() {
    	return estimate;
    }
}
