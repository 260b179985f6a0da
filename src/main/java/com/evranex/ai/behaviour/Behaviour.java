/*
 * Base for AI unit orders. Each subclass implements act, which moves or attacks with a unit for
 * its nation, and isDone, which reports when the order is finished. moveTowardsLimited asks a
 * PassRule for a path and cuts it at the first hex held by a non-allied unit or next to an enemy.
 * It then steps back from that cut until the cost fits the unit's remaining moves, walks the unit
 * hex by hex and hands the result to MoveController. Subclasses set the mobile, pursuing and
 * ranged flags; only mobile and ranged have getters here.
 */
package com.evranex.ai.behaviour;

import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.text.Unit;
import com.evranex.movement.PassRule;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.hexengine.model.grid.Cell;
import com.evranex.hexengine.model.path.Path;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.view.MapRenderer;

import java.util.Collection;
import java.util.Vector;

public abstract class Behaviour{

	private boolean mobile = false;

	private boolean pursuing = false;

	private boolean ranged = false;

	/**
	 * Both singletons are fetched once, when the behaviour is created.
	 */
	protected GameSession game = GameSession.getInstance();

	private HexGrid grid = HexGrid.getInstance();

	/**
	 * A limit of -1 disables the distance stop, and attackIfPossible true lets the path end on a
	 * hex next to an enemy.
	 */
	public final boolean moveTowards(Unit unit, int x, int y, PassRule ruleClass) {
		return moveTowardsLimited(unit, x, y, ruleClass, -1, true);
	}

	/**
	 * Returns true only when the unit was placed on at least one hex of the path. It returns false
	 * when the unit cannot move, no path is found, the usable part of the path adds no cost (for
	 * example, a non-allied unit on the first step), or no candidate end hex is free.
	 */
	public final boolean moveTowardsLimited(Unit unit, final int x, final int y, PassRule ruleClass, int limit, boolean attackIfPossible) {
		if (!unit.canMoveAgain())
			return false;
		final Path tempPath = ruleClass.findPathThroughUnits(this.game, unit.getColumn(), unit.getRow(), x, y, unit.getOwner(), unit);
		ruleClass.reset();
		if (tempPath != null) {
			final Nation currentPlayer = this.game.getCurrentPlayer();
			final Vector pathNodes = tempPath.getNodes();
			final int pathNodesSize = pathNodes.size();
			// furthest path index the unit may end up on
			int lastNode = pathNodesSize - 1;
			// accumulated movement cost up to lastNode
			int maxMoves = 0;
			// The scan starts at index 1, the first step after the unit's own hex.
			for (int i = 1; i < pathNodesSize; i++) {
				final PathNode tempNode = (PathNode) pathNodes.get(i);
				final Unit tempUnit = (Unit) this.grid.getOccupant(tempNode.getColumn(), tempNode.getRow());
				// Own and allied units do not cut the path here. A unit of any other nation ends
				// it on the hex before.
				if (tempUnit != null) {
					Nation unitPlayer = tempUnit.getOwner();
					if (!unitPlayer.equals(currentPlayer)) {
						if (!unitPlayer.isAllied(currentPlayer)) {
							lastNode = i - 1;
							break;
						}
					}
				}
				// With attackIfPossible false, a hex next to an enemy ends the path one step
				// earlier, and its cost is not added. With true, that hex is included, and its
				// cost is added before the loop stops.
				boolean isEnemyNearby = this.game.isAdjacentToEnemy(tempNode.getColumn(), tempNode.getRow(), unit.getOwner());
				if ((isEnemyNearby) && (!attackIfPossible)) {
					lastNode = i - 1;
					break;
				}
				maxMoves += this.game.cost(tempNode.getColumn(), tempNode.getRow());
				if (isEnemyNearby) {
					lastNode = i;
					break;
				}
			}
			// maxMoves is the cost of reaching lastNode, and it drops by each rejected node's cost
			// while stepping back. Example: step costs 1, 2, 2 give maxMoves 5 at node 3; with 3
			// moves left node 3 fails, maxMoves becomes 3, and node 2 is tried.
			if (maxMoves > 0) {
				boolean moveNodes = false;
				boolean movingModel = false;
				// step back along the path until a reachable, free destination is found
				for (int i = lastNode; i > 0; i--) {
					PathNode destNode = (PathNode) pathNodes.get(i);

					// The second test lets a unit with full moves take the first step even when
					// that step costs more than it has.
					if ((maxMoves <= unit.getMovesLeft()) || ((i == 1) && (unit.getMovesLeft() == unit.getMaxMoves()))) {
						Unit nodeUnit = (Unit) this.grid.getOccupant(destNode.getColumn(), destNode.getRow());
						Cell destCell = this.grid.getCell(destNode.getColumn(), destNode.getRow());
						boolean isAlliedTown = false;

						// Hexes holding an allied town are never chosen as the end of the move.
						if ((destCell != null) && ((destCell instanceof Region)) && (((Region) destCell).getOwner().isAllied(currentPlayer))) {
							isAlliedTown = true;
						}

						// An occupied hex or allied town is rejected, and the loop tries the node
						// before it.
						if ((nodeUnit == null) && (!isAlliedTown)) {
							if (!this.game.isMultiplayer()) {
								// In single player, the move waits MapRenderer.aiMoveDelay when
								// players[0]'s influence highlights the unit's start hex. An
								// interrupt only shortens the wait.
								if (this.game.players[0].getInfluence().isHighlighted(unit.getColumn(), unit.getRow())) {
									long moveDelay = MapRenderer.aiMoveDelay;
									try {
										Thread.sleep(moveDelay);
									} catch (InterruptedException ie) {

									}
								}
							}
							// Cost is deducted for every hex passed, including occupied ones the
							// unit is not placed on. The walk can stop before node i once the
							// limit distance is reached or moves run out.
							for (int c = 1; c <= i; c++) {
								PathNode myNode = (PathNode) pathNodes.get(c);
								unit.setMovesLeft(unit.getMovesLeft() - this.game.cost(myNode.getColumn(), myNode.getRow()));
								if (this.grid.getOccupant(myNode.getColumn(), myNode.getRow()) == null) {
									movingModel = true;
									this.grid.placeOccupant(unit, myNode.getColumn(), myNode.getRow());
									if (!this.game.isMultiplayer()) {
										if (this.game.players[0].getInfluence().isHighlighted(myNode.getColumn(), myNode.getRow())) {
											long pauseDelay = MapRenderer.aiPauseDelay;
											try {
												Thread.sleep(pauseDelay);
											} catch (InterruptedException ie) {
											}
											moveNodes = true;
										}
									}
									Cell mycell = this.grid.getCell(myNode.getColumn(), myNode.getRow());
									if ((mycell != null) && ((mycell instanceof Region))) {
										boolean capturable = !((Region) mycell).getOwner().isAllied(currentPlayer);
										if (capturable) {
											// A non-allied town hex entered on the way calls
											// tryMoveUnit right away, not only at the end of the
											// move.
											MoveController.tryMoveUnit(unit, false, false);
										}
									}
								}
								// The distance check uses the unit's current hex, so a ranged unit
								// stops as soon as it is within limit hexes of the target.
								if (((limit != -1) && (HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), x, y) <= limit)) || (unit.getMovesLeft() <= 0)) {
									break;
								}

							}

							// Only the first acceptable destination is used; once it is walked,
							// stepping back ends.
							break;
						}
					}
					maxMoves -= this.game.cost(destNode.getColumn(), destNode.getRow());
				}
				// moveNodes is true only if a hex entered was highlighted for players[0] in single
				// player, and it is passed to the final tryMoveUnit.
				if (movingModel) {
					MoveController.tryMoveUnit(unit, moveNodes, false);
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	public final void setMobile(boolean newValue) {
		this.mobile = newValue;
	}

	public final boolean isMobile() {
		return this.mobile;
	}

	public final void setPursuing(boolean value) {
		this.pursuing = value;
	}

	public final void setRanged(boolean value) {
		this.ranged = value;
	}

	public final boolean isRanged() {
		return this.ranged;
	}

	/**
	 * True when a unit of the owner's nation has higher attack than owner, has moves left, and is
	 * within distance of unit.
	 */
	public static boolean hasStrongerUnitNear(Unit owner, Unit unit, int distance) {
		// Distance is measured from unit, not from owner. owner never counts itself, because the
		// attack must be strictly higher. A distance of 1 covers the unit's hex and its
		// neighbours.
		Nation ownerNation = owner.getOwner();
		for (Unit tempUnit : (Collection<Unit>) ownerNation.getUnits()) {
			if ((tempUnit.getAttack() > owner.getAttack()) && (tempUnit.getMovesLeft() > 0)) {
				int myDistance = HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), tempUnit.getColumn(), tempUnit.getRow());
				if (myDistance <= distance) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return getClass().toString();
	}

	public abstract boolean isDone(Nation owner, Unit entity);

	public abstract boolean act(Nation owner, Unit entity);

}
