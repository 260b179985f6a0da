package com.evranex.ai.behaviour;

import com.evranex.core.ai.planner.TurnPlanner;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.movement.AvoidUnitRule;
import com.evranex.movement.ExcludeUnitRule;

/**
 * Advances toward a hex without entering hexes next to enemies, and stops once within the unit's
 * range in hexes of the target.
 */
public final class AdvanceTo extends Behaviour {

	private int targetX, targetY;

	public AdvanceTo(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		setMobile(true);
		setPursuing(false);
	}

	@Override
	public final boolean act(Nation owner, Unit entity) {
		// Tries ExcludeUnitRule first, then AvoidUnitRule.
		if (!moveTowardsLimited(entity, this.targetX, this.targetY, ExcludeUnitRule.getInstance(owner), entity.getRange(), false)) {
			setPursuing(true);
			if (!moveTowardsLimited(entity, this.targetX, this.targetY, AvoidUnitRule.getInstance(owner), entity.getRange(), false)) {
				// If both fail, a ranged attack on an enemy in reach returns false; otherwise the
				// order is cleared.
				if (((TurnPlanner)owner.getStrategy().getFilter()).tryRangedAttack(entity)) {
					setPursuing(false);
					return false;
				}
				entity.setTarget(null);
				setPursuing(false);
				return true;
			}
			setPursuing(false);
		}
		return true;
	}

	@Override
	public final boolean isDone(Nation owner, Unit unit) {
		return (unit.getColumn() == this.targetX) && (unit.getRow() == this.targetY);
	}

	@Override
	public final String toString() {
		return super.getClass().toString() + " location: x=" + this.targetX + " y=" + this.targetY;
	}

}
