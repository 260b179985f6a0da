/*
 * Moves a unit toward a target hex, first along a path found under TerrainOnlyRule and then under
 * EnemyPassRule. When neither attempt moves it, the nation's planner picks the best target, and
 * the unit's order is swapped for an attack on that target. The order is finished once the unit
 * stands on the target hex.
 */
package com.evranex.ai.behaviour;

import com.evranex.core.ai.planner.BasePlanner;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.movement.EnemyPassRule;
import com.evranex.movement.TerrainOnlyRule;

public final class AttackOrder extends Behaviour {

	private int targetX, targetY;

	public AttackOrder(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		setMobile(true);
		setPursuing(false);
	}

	@Override
	public final boolean act(Nation owner, Unit entity) {
		// moveTowards may end the move on a hex next to an enemy. pursuing is true only while the
		// second rule is tried, and every exit after it sets it back to false.
		if (!moveTowards(entity, this.targetX, this.targetY, TerrainOnlyRule.getInstance())) {
			setPursuing(true);
			if (!moveTowards(entity, this.targetX, this.targetY, EnemyPassRule.getInstance())) {
				// The strategy filter is cast to BasePlanner. A null result leaves the unit with
				// no order, and act returns true.
				Unit result = ((BasePlanner)owner.getStrategy().getFilter()).findBestTarget(entity);
				if (result != null) {
					// Units with a range above 1 get a ranged attack wrapped in a retreat; the rest fight
					// in melee. Returning false signals that the target was replaced.
					if(entity.getRange() > 1){
						entity.setTarget(new RetreatBehaviour(new RangedAttack(result)));
					}else{
						entity.setTarget(new MeleeAttack(result));
					}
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
