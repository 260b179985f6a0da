package com.evranex.movement;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.InfantryUnit;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.Path;
import com.evranex.hexengine.model.path.PathNode;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Performs path searching on hexes for establishing a graph for movement.
 */
public abstract class MovementRules
{

    /**
     * Whether hex costs vary by position.
     */
    protected boolean variableCost;

    /**
     * Dirty flag, cleared by reset().
     */
    private boolean dirty;

    /**
     * The session and hexagon map being edited.
     */
    protected GameSession game;
    protected HexGrid map;


    /**
     * Constructor.
     */
    public MovementRules()
    {
        // The session and map are captured once here; getInstance() results obtained later are not
        // seen by this rule.
        game = GameSession.getInstance();
        map = HexGrid.getInstance();
        // PassRule subclasses turn this on after this constructor has run.
        variableCost = false;
        dirty = false;
    }


    /**
     * Finds all the reachable nodes in the specified radius.
     *
     * @param x The X position of the starting hex.
     * @param y The Y position of the starting hex.
     * @param range The radius in which nodes are to be found.
     * @param actingPlayer The player whose enemies stop the search.
     * @param activeUnit The unit requesting this operation.
     * @return A list of all such reachable neighbors.
     */
    @SuppressWarnings( "unchecked" )
    public final Collection findReachable( int x, int y, int range, Nation actingPlayer, Unit activeUnit )
    {
        // A unit that has not moved yet can always take its first step.
        boolean firstCost = ( activeUnit != null && activeUnit.getMovesLeft() < activeUnit.getMaxMoves() ) ? false : true;
        
        // The reachable nodes are stored in here.
        Vector reachable = new Vector();

        // The rejected nodes are kept separately for functional purposes.
        Vector rejected = new Vector();

        // Tracks frontiers of possible paths of various costs.
        Vector[] frontiers = new Vector[range + 1];
        // One bucket per total cost from 0 to range, e.g. range 3 gives buckets 0 to 3. A hex cost
        // must not be negative, since cost plus hex cost indexes these buckets.
        for ( int i = 0; i < range + 1; ++i ) {
            frontiers[i] = new Vector();
        }

        // Add the original position as a frontier.
        PathNode startNode = new PathNode( x, y, null );
        frontiers[0].add( startNode );
        // Iterate over all increasing costs.
        for ( int cost = 0; cost < range + 1; ++cost ) {
            // Iterate over all frontier expansions.
            while ( !frontiers[cost].isEmpty() ) {
                // Choose the top frontier to explore.
                PathNode currentNode = (PathNode)frontiers[cost].remove( 0 );
                // Apart from the start, do not expand hexes next to an enemy.
                if ( !currentNode.equals( startNode ) ) {
                    // Hexes next to an enemy of actingPlayer can be entered but not expanded, so
                    // movement stops there. The start hex is exempt so a unit already next to an
                    // enemy can still move away.
                    if ( game.isAdjacentToEnemy( currentNode.getColumn(), currentNode.getRow(), actingPlayer ) ) {
                        continue;
                    }
                }
                // Else, explore the neighbors of this frontier.
                Collection neighbors = HexNeighbors.getNeighbors( currentNode );
                for ( Iterator i = neighbors.iterator(); i.hasNext(); ) {
                    PathNode neighbor = (PathNode)i.next();
                    // A hex is settled when first seen. The cost of entering a hex depends only on
                    // that hex, and buckets drain in cost order, so the first sighting comes from
                    // the cheapest parent.
                    if ( rejected.contains( neighbor ) || reachable.contains( neighbor ) ) {
                        // Rejected hexes stay rejected, since canPass gets the same unit every
                        // time.
                        continue;
                    }
                    // Step through adding of neighbors.
                    int terrain = map.getTerrain( neighbor.getColumn(), neighbor.getRow() );
                    // Test if terrain and unit allow passage.
                    if ( canPass( terrain, neighbor.getColumn(), neighbor.getRow(), activeUnit ) ) {
                        // Use the hex's own cost if costs vary.
                        int costOfNeighbor = 1;
                        // Without variableCost every step costs 1, so range counts hexes. A first
                        // step from an unmoved unit, or with no unit, is reachable whatever its
                        // cost: with range 2, a neighbor costing 5 is still reachable, though not
                        // expanded.
                        if ( variableCost ) {
                            costOfNeighbor = game.cost( neighbor.getColumn(), neighbor.getRow() );
                        }
                        // Test if the cost of this neighbor will make it a
                        // possibility.
                        if ( cost + costOfNeighbor <= range || ( cost == 0 && firstCost ) ) {
                            // This neighbor is reachable.
                            reachable.add( neighbor );
                        }
                        // Add a neighbor to the search if its cost is under the
                        // limit.
                        if ( cost + costOfNeighbor < range ) {
                            // Only hexes strictly under range are expanded. With range 2 and unit
                            // costs, ring 1 goes to bucket 1 and ring 2 is reachable but never
                            // expanded.
                            frontiers[costOfNeighbor + cost].add( neighbor );
                        }
                    }
                    else {
                        // Else, it's no good, reject it.
                        rejected.add( neighbor );
                    }
                }
            }
        }

        // Return the reachable nodes.
        return reachable;
    }


    /**
     * Finds a path with a certain algorithm defined by this class.
     *
     * @param game The game session.
     * @param startX The X position of the starting hex of the path.
     * @param startY The Y position of the starting hex of the path.
     * @param endX The X position of the ending hex of the path.
     * @param endY The Y position of the ending hex of the path.
     * @param actingPlayer The player whose enemies block the path.
     * @param activeUnit The unit requesting path finding.
     *
     * @return A valid <code>Path</code>, or <code>null</code> if none could be
     * found.
     */
    public final Path findPath( GameSession game, int startX, int startY, int endX, int endY, Nation actingPlayer, Unit activeUnit )
    {
        // false: hexes next to an enemy, other than the start, are entered but not expanded.
        return findPathCore( game, startX, startY, endX, endY, false, actingPlayer, activeUnit );
    }


    /**
     * Finds a path with a certain algorithm defined by this class. Hexes next
     * to enemies do not stop the search.
     *
     * @param game The game session.
     * @param startX The X position of the starting hex of the path.
     * @param startY The Y position of the starting hex of the path.
     * @param endX The X position of the ending hex of the path.
     * @param endY The Y position of the ending hex of the path.
     * @param actingPlayer The player whose enemies are considered.
     * @param activeUnit The unit requesting path finding.
     *
     * @return A valid <code>Path</code>, or <code>null</code> if none could be
     * found.
     */
    public final Path findPathThroughUnits( GameSession game, int startX, int startY, int endX, int endY, Nation actingPlayer, Unit activeUnit )
    {
        // true: enemy adjacency never stops expansion.
        return findPathCore( game, startX, startY, endX, endY, true, actingPlayer, activeUnit );
    }


    /**
     * Core implementation of <code>findPath()</code> with units passable
     * option.
     */
    private Path findPathCore( GameSession game, int startX, int startY, int endX, int endY, boolean throughUnits, Nation actingPlayer, Unit activeUnit )
    {
        // The game parameter hides the game field, and the map is fetched again here instead of
        // using the map field.
        HexGrid map = HexGrid.getInstance();
        // If start and end values differ, return null.
        if ( map.getValue( startX, startY ) != map.getValue( endX, endY ) ) {
            return null;
        }
        // If the end result is blocked, return null.
        if ( !canPass( map.getTerrain( endX, endY ), endX, endY, activeUnit ) ) {
            return null;
        }
        // The start node is always expanded.
        boolean allowStart = true;

        // Stores sets of closed and open elements.
        Vector closed = new Vector();
        Vector open = new Vector();

        // Initialize the start and end.
        PathNode endNode;
        PathNode startNode;
        int heuristic;
        startNode = new PathNode( startX, startY, null );
        startNode.setCost( 0 );
        // For an end three hexes away, the start's estimate and score are both 3 and its cost is
        // 0.
        heuristic = HexNeighbors.hexDistance( startX, startY, endX, endY );
        startNode.setEstimate( heuristic );
        startNode.setScore( heuristic );
        open.add( startNode );
        // The goal test and all open and closed lookups go through PathNode.equals().
        endNode = new PathNode( endX, endY, null );

        // Main search.
        while ( !open.isEmpty() ) {
            // Grab the best-scoring element.
            PathNode q = (PathNode)open.remove( 0 );
            // If the chosen node is the end, terminate the search.
            if ( q.equals( endNode ) ) {
                // open is sorted after each expansion, so index 0 is the first node by PathNode's
                // ordering. The goal is tested when popped, not when first seen, so a cheaper
                // route found meanwhile still wins.
                return new Path( q );
            }
            // Else, continue, add it to the closed list.
            closed.add( q );

            // Detect whether this element can be expanded.
            boolean expand = true;
            // Test if terrain and unit allow passage.
            int terrain = map.getTerrain( q.getColumn(), q.getRow() );
            // Only the first node popped, which is the start, skips canPass. The start is expanded
            // even when its own hex would fail canPass, e.g. under EnemyPassRule with the current
            // player's unit standing on it.
            if ( !allowStart ) {
                // Other nodes are checked only when popped: impassable hexes enter open and closed
                // but are never expanded.
                expand = canPass( terrain, q.getColumn(), q.getRow(), activeUnit );
            }
            else {
                allowStart = false;
            }
            boolean adjacent = game.isAdjacentToEnemy( q.getColumn(), q.getRow(), actingPlayer );

            // An enemy-adjacent hex is expanded only when it is the start or throughUnits is set.
            if ( expand && ( q.equals( startNode ) || throughUnits || !adjacent ) ) {
                Collection neighbors = HexNeighbors.getNeighbors( q );
                for ( Iterator i = neighbors.iterator(); i.hasNext(); ) {
                    boolean consider;
                    PathNode r = (PathNode)i.next();
                    // Reopen closed nodes reached at a lower cost.
                    if ( closed.contains( r ) ) {
                        // Work on the stored closed node so its parent and cost change in place.
                        r = (PathNode)closed.get( closed.indexOf( r ) );

                        // q_heuristic holds q's path cost, and entering r adds r's own hex cost.
                        int q_heuristic = q.getCost();
                        int q_cost = q_heuristic + game.cost( r.getColumn(), r.getRow() );
                        // A closed node reached more cheaply takes the new cost and parent and
                        // goes back to open; its score reuses the old estimate.
                        if ( q_cost < r.getCost() ) {
                            int r_heuristic = r.getEstimate();
                            int r_score = r_heuristic + q_cost;
                            r.setCost( q_cost );
                            r.setScore( r_score );
                            r.setParent( q );
                            // Removing first keeps a single copy in open; its position does not
                            // matter because open is sorted before the next pop.
                            open.remove( r );
                            open.add( r );
                        }
                        // Closed neighbors never go through the open insertion below.
                        continue;
                    }

                    // Configure the heuristics and costs of q and r.
                    int q_heuristic = q.getCost();
                    int q_cost = q_heuristic + game.cost( r.getColumn(), r.getRow() );

                    // Insert r into the open set if required.
                    if ( !open.contains( r ) ) {
                        open.add( r );
                        // A newly opened node is always initialised with this cost, parent and
                        // estimate.
                        consider = true;
                    }
                    else {
                        // Switch to the instance already in open so that updates reach the node
                        // that will be popped.
                        r = (PathNode)open.get( open.indexOf( r ) );
                        consider = false;
                    }

                    // If the new cost is lower, reconsider.
                    if ( q_cost < r.getCost() ) {
                        // An open node is updated only when strictly cheaper; on a tie it keeps
                        // its first parent.
                        consider = true;
                    }

                    // Do the main comparison for path conditions.
                    if ( consider ) {
                        // Make backlinks and update costs.
                        r.setParent( q );
                        r.setCost( q_cost );
                        int newHeuristic = HexNeighbors.hexDistance(
                        		r.getColumn(), r.getRow(),
                        		endNode.getColumn(), endNode.getRow() );
                        r.setEstimate( newHeuristic );
                        // Compute score.
                        int newScore = r.getCost() + r.getEstimate();
                        // Score is cost plus estimate: a node at cost 4 and two hexes from the end
                        // scores 6.
                        r.setScore( newScore );
                    }
                }
            }
            // Construct a new ordering for fitness selection.
            Collections.sort( open );
        }

        // No solution found.
        return null;
    }


    /**
     * Detects whether or not the specified unit can occupy the specified tile
     * given the specified terrain.
     *
     * @param terrain The terrain for the uppermost layer of terrain to be asked
     * for.
     * @param x The X position of the hex for testing.
     * @param y The Y position of the hex for testing.
     * @param activeUnit The unit requesting movement.
     *
     * @return Whether or not this tile can be moved through, not regarding
     * zones of control.
     */
    public abstract boolean canPass( int terrain, int x, int y, Unit activeUnit );


    /**
     * Clears the dirty flag.
     */
    public final void reset()
    {
        // Only the flag is cleared; search state lives in locals of each call.
        dirty = false;
    }


    /**
     * Detects whether or not the terrain is passable.
     * @param terrain The terrain to test.
     * @param activeUnit The unit requesting movement.
     * @return Whether or not it is passable.
     */
    public static boolean isTerrainPassable( int terrain, Unit activeUnit )
    {
        // Terrain 1, 4, 5, 6 and 7 pass for any unit; terrain 2 passes only with no unit or an
        // InfantryUnit; every other value blocks.
        return terrain == 1 ||
           terrain == 4 ||
           terrain == 5 ||
           terrain == 6 ||
           terrain == 7 ||
           ( terrain == 2 &&
        	 ( activeUnit == null || activeUnit instanceof InfantryUnit ) );
    }

}
