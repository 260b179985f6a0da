/*
 * Attacks one victim until it is dead. If the game allows an attack on the victim's hex, the unit
 * shoots or fights depending on distance. Otherwise it chases to within its range without stepping
 * next to enemies. If neither chase moves it, the planner's best target replaces the order,
 * wrapped in a RetreatBehaviour. act returns false only when that replacement happens.
 */
package com.evranex.ai.behaviour;

import android.util.Log;

import com.evranex.core.ai.planner.BasePlanner;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.nation.Nation;
import com.evranex.core.MoveController;
import com.evranex.core.text.Unit;
import com.evranex.movement.AvoidUnitRule;
import com.evranex.movement.ExcludeUnitRule;
import com.evranex.view.MapRenderer;

/**
 * Shoots at a victim from range. When the victim is adjacent, it fights in melee instead.
 */
public final class RangedAttack extends Behaviour {

	private Unit victim;

	public RangedAttack(Unit victim) {
		// Unlike MeleeAttack, this order marks itself mobile.
		setMobile(true);
		this.victim = victim;
	}

	@Override
	public final boolean act(Nation owner,Unit entity){
		Log.d("RangedAttackUnit", "act method begins, unit: "+entity.toString());
		if (this.game.canAttackHex(entity, this.victim.getColumn(), this.victim.getRow())) {
			Log.d("RangedAttackUnit", entity.toString()+"allowed to attack directly, so attacking. victim="+this.victim.toString());
			// The highlight test and the view centre both use the victim's hex, not the
			// attacker's. Interrupts during the two waits are ignored.
			if (!this.game.isMultiplayer() && this.game.players[0].getInfluence().isHighlighted(this.victim.getColumn(), this.victim.getRow())) {
				this.game.setCenter(this.victim.getColumn(), this.victim.getRow(), this.victim.getColumn(), this.victim.getRow());
				Log.d("RangedAttackUnit", "Sleeping before a battle");
				long moveDelay = MapRenderer.aiMoveDelay;
				try{
					Thread.sleep(moveDelay);
				}catch (InterruptedException e){}
				this.game.clearCenter();
				Log.d("RangedAttackUnit", "Sleeping after a battle");
				long animDelay = MapRenderer.aiAnimDelay;
				try{
					Thread.sleep(animDelay);
				}catch (InterruptedException e){}
			}
			// A ranged attack happens only from two or more hexes away. At distance 1 the unit
			// fights in melee.
			if(HexNeighbors.hexDistance(entity.getColumn(), entity.getRow(), this.victim.getColumn(), this.victim.getRow())>1){
				MoveController.rangedAttack(entity, this.victim);
			}else{
				MoveController.meleeAttack(entity, this.victim);
			}
		}else{
			Log.d("RangedAttackUnit", entity.toString()+"cannot attack immediately, must chase. victim="+this.victim.toString());
			// The chase stops within the unit's range in hexes of the victim, never enters hexes
			// next to enemies, and tries ExcludeUnitRule before AvoidUnitRule.
			if(!moveTowardsLimited(entity, this.victim.getColumn(), this.victim.getRow(), ExcludeUnitRule.getInstance(owner), entity.getRange(), false)){
				setPursuing(true);
				// If this second attempt also fails and the planner finds no target, the order is
				// cleared, and act still returns true.
				if(!moveTowardsLimited(entity, this.victim.getColumn(), this.victim.getRow(), AvoidUnitRule.getInstance(owner), entity.getRange(), false)){
					Unit result = ((BasePlanner)owner.getStrategy().getFilter()).findBestTarget(entity);
					if(result != null){
						// The new target always gets a ranged attack behind a retreat, whatever
						// the unit's range, unlike AttackOrder and MeleeAttack, which check for a
						// range above 1.
						entity.setTarget(new RetreatBehaviour(new RangedAttack(result)));
						setPursuing(false);
						return false;
					}else{
						entity.setTarget(null);
					}
				}
				setPursuing(false);
			}
		}
		return true;
	}

	@Override
	public final boolean isDone(Nation owner, Unit unit) {
		// The order stays active as long as the victim is alive, even if it has moved out of
		// reach.
		return !this.victim.isAlive();
	}

	@Override
	public final String toString(){
		return super.getClass().toString()+" victim: "+this.victim.toString();
	}

}
