/*
 * Attacks one victim until it is dead. When the game allows an attack on the victim's hex, the
 * unit either skirmishes or fights in melee, chosen from attack and defense ratios, one random
 * draw and nearby stronger own units. Otherwise it chases the victim under EnemyPassRule, and if
 * the chase cannot move, the planner's best target replaces the order.
 */
package com.evranex.ai.behaviour;

import com.evranex.core.ai.planner.BasePlanner;
import com.evranex.core.nation.Nation;
import com.evranex.core.MoveController;
import com.evranex.core.text.Unit;
import com.evranex.movement.EnemyPassRule;
import com.evranex.view.MapRenderer;

public final class MeleeAttack extends Behaviour {

	private Unit victim;

	public MeleeAttack(Unit victim) {
		this.victim = victim;
	}

	@Override
	public final boolean act(Nation owner, Unit entity) {
		if (this.game.canAttackHex(entity, this.victim.getColumn(), this.victim.getRow())) {
			// In single player, when players[0]'s influence highlights the attacker's hex, the
			// view centres on attacker and victim. It waits aiMoveDelay, clears the centre, then
			// waits aiAnimDelay; interrupts are ignored.
			if (!this.game.isMultiplayer() && this.game.players[0].getInfluence().isHighlighted(entity.getColumn(), entity.getRow())) {
				this.game.setCenter(entity.getColumn(), entity.getRow(), this.victim.getColumn(), this.victim.getRow());
				long moveDelay = MapRenderer.aiMoveDelay;
				try {
					Thread.sleep(moveDelay);
				} catch (InterruptedException e) {
				}
				this.game.clearCenter();

				long animDelay = MapRenderer.aiAnimDelay;
				try {
					Thread.sleep(animDelay);
				} catch (InterruptedException e) {
				}
			}
			boolean skirmish = false;

			// A skirmish needs full moves and a victim with no promotion pending; otherwise the unit
			// fights a melee attack.
			if ((entity.hasFullMoves()) && (!this.victim.isPromotionPending())) {
				// Example: with entity attack 3 and defense 2, clearlyBetter needs victim attack
				// of at least 6 and defense of at most 6. slightlyBetter needs victim attack of at
				// least 4 and defense of at most 3.
				boolean clearlyBetter = (this.victim.getAttack() >= 3 * entity.getDefense()) && (this.victim.getDefense() <= 2 * entity.getAttack());

				boolean slightlyBetter = (this.victim.getAttack() >= 2 * entity.getDefense()) && (this.victim.getDefense() <= 1 * entity.getAttack());

				float mobRandom = this.game.nextRandomFloat();

				// A skirmish is certain when a stronger unit of the attacker's nation with moves
				// left is within 1 hex of the victim. Otherwise it has a 30% chance when
				// clearlyBetter holds, or 20% when slightlyBetter holds and such a unit is within
				// 2 hexes. The same draw serves both chances.
				if ((hasStrongerUnitNear(entity, this.victim, 1)) || ((clearlyBetter) && (mobRandom < 0.3F)) || ((slightlyBetter) &&
						(mobRandom < 0.2F) && (hasStrongerUnitNear(entity, this.victim, 2)))) {
					skirmish = true;
				}
			}

			if (skirmish) {
				MoveController.skirmish(entity, this.victim);
			} else {
				MoveController.meleeAttack(entity, this.victim);
			}
		} else {
			// If the chase fails, the planner picks a new target. Range above 1 selects ranged
			// combat behind a retreat.
			if (!moveTowards(entity, this.victim.getColumn(), this.victim.getRow(), EnemyPassRule.getInstance())) {
				Unit result = ((BasePlanner)owner.getStrategy().getFilter()).findBestTarget(entity);
				if (result != null) {
					if(entity.getRange() > 1){
						entity.setTarget(new RetreatBehaviour(new RangedAttack(result)));
					}else{
						entity.setTarget(new MeleeAttack(result));
					}
					return false;
				}
				entity.setTarget(null);
			}
		}
		// True is also returned after the chase moved the unit or after the order was cleared.
		return true;
	}

	@Override
	public final boolean isDone(Nation owner, Unit unit) {
		return !this.victim.isAlive();
	}

	@Override
	public final String toString() {
		return super.getClass().toString() + " victim: " + this.victim.toString();
	}

}
