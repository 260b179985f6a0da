/*
 * Sends a unit toward a hex and ends its moves once it arrives, or once it is next to the hex
 * while a unit of its own nation holds it. Movement tries TerrainOnlyRule, then EnemyPassRule. If
 * both fail, the planner's best target becomes a melee order, or the order is cleared when there
 * is none.
 */
package com.evranex.ai.behaviour;

import com.evranex.core.ai.planner.BasePlanner;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.movement.EnemyPassRule;
import com.evranex.movement.TerrainOnlyRule;

public final class GoToAndFight extends Behaviour {

	private int targetX, targetY;

	public GoToAndFight(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		setMobile(true);
		setPursuing(false);
	}

	@Override
	public final boolean act(Nation owner, Unit entity) {
		if (isDone(owner, entity)) {
			// Arrival spends the remaining moves instead of moving again.
			entity.setMovesLeft(0);
		} else if (!moveTowards(entity, this.targetX, this.targetY, TerrainOnlyRule.getInstance())) {
			setPursuing(true);
			if (!moveTowards(entity, this.targetX, this.targetY, EnemyPassRule.getInstance())) {
				// findBestTarget comes from the nation's strategy filter cast to BasePlanner.
				Unit result = ((BasePlanner)owner.getStrategy().getFilter()).findBestTarget(entity);
				if (result != null) {
					// Unlike AttackOrder, this falls back to melee only, whatever the unit's
					// range.
					entity.setTarget(new MeleeAttack(result));
					return false;
				}
				entity.setTarget(null);
				return true;
			}
			setPursuing(false);
		}
		return true;
	}

	@Override
	public final boolean isDone(Nation owner, Unit unit) {
		if ((unit.getColumn() == this.targetX) && (unit.getRow() == this.targetY)) {
			return true;
		}
		int range = HexNeighbors.hexDistance(this.targetX, this.targetY, unit.getColumn(), unit.getRow());
		// A range below 2 means adjacent, because standing on the target already returned true
		// above. Example: unit at distance 1 and the target hex held by its own nation's unit
		// gives true.
		if (range < 2) {
			Unit occupant = (Unit) HexGrid.getInstance().getOccupant(this.targetX, this.targetY);
			if ((occupant != null) && (occupant.getOwner().equals(owner))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String toString() {
		return super.getClass().toString() + " location: x=" + this.targetX + " y=" + this.targetY;
	}

}
