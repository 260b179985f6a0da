/*
 * Sends a damaged unit to the nearest town and keeps it there until it is back to full health. On
 * the town while still hurt, act spends the remaining moves. Otherwise it moves toward the town
 * with TerrainOnlyRule, then EnemyPassRule, clearing the order if both fail. The order is finished
 * at full health or when no town is found.
 */
package com.evranex.ai.behaviour;

import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.movement.EnemyPassRule;
import com.evranex.movement.TerrainOnlyRule;

public final class SeekObjective extends Behaviour {

	public SeekObjective() {
		setRanged(true);
	}

	@Override
	public final boolean act(Nation owner, Unit entity) {
		Region objective = this.game.findNearestTown(entity.getColumn(), entity.getRow());
		// With no town found, act does nothing and still returns true.
		if (objective != null) {
			if ((entity.getColumn() == objective.getX()) && (entity.getRow() == objective.getY()) && (entity.getHealth() < entity.getMaxHealth())) {
				entity.setMovesLeft(0);
			} else if (!moveTowards(entity, objective.getX(), objective.getY(), TerrainOnlyRule.getInstance())) {
				setPursuing(true);
				if (!moveTowards(entity, objective.getX(), objective.getY(), EnemyPassRule.getInstance())) {
					entity.setTarget(null);
				}
				setPursuing(false);
			}
		}
		return true;
	}

	@Override
	public final boolean isDone(Nation owner, Unit unit) {
		return (unit.getHealth() == unit.getMaxHealth()) || (this.game.findNearestTown(unit.getColumn(), unit.getRow()) == null);
	}

}
