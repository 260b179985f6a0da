/*
 * Moves a unit away from adjacent enemies, and once none are adjacent, gives the unit back the
 * wrapped fallback behaviour. Each act call picks one hex at random from getHexesInRange and moves
 * toward it with TerrainOnlyRule, then EnemyPassRule. isDone is true when no enemy is adjacent,
 * the same test act uses to hand over.
 */
package com.evranex.ai.behaviour;

import android.util.Log;

import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.movement.EnemyPassRule;
import com.evranex.movement.TerrainOnlyRule;

import java.util.Collection;

public final class RetreatBehaviour extends Behaviour {

	private Behaviour fallback;

	public RetreatBehaviour(Behaviour fallback) {
		setRanged(false);
		setMobile(false);
		this.fallback = fallback;
	}

	@Override
	public final boolean act(Nation owner, Unit entity) {
    	Log.d("RetreatFromFrontline", "starting to act ("+entity.getColumn()+":"+entity.getRow()+")");
		Collection<Unit> enemies = this.game.getAdjacentEnemyUnits(owner,entity.getColumn(), entity.getRow());
		if(enemies.isEmpty()){
        	Log.d("RetreatFromFrontline", "no enemies in range. Setting original behaviour "+this.fallback.toString());
			// Returning false reports that the unit's order was replaced by the fallback.
			entity.setTarget(this.fallback);
			return false;
		}else{
			Collection<PathNode> safeHexes = this.game.getHexesInRange(owner,entity.getColumn(), entity.getRow());
			if(safeHexes.isEmpty()){
	        	Log.d("RetreatFromFrontline", "no non-threatened retreat hexes available");
				// With nowhere to go, the unit stays, and this order is kept for the next call.
				return true;
			}else{
				Object[] safeHexesArray = safeHexes.toArray();
				// The random float is scaled by the count and truncated. Example: 0.7 with 4 hexes
				// gives 2.8, which picks index 2.
				int randIndex = (int)(this.game.nextRandomFloat()*safeHexesArray.length);
				PathNode safeHex = (PathNode) safeHexesArray[randIndex];
	        	Log.d("RetreatFromFrontline", "retreat hex count: "+safeHexesArray.length+" randomly selected index="+randIndex);
				if (!moveTowards(entity, safeHex.getColumn(), safeHex.getRow(), TerrainOnlyRule.getInstance())) {
			    	Log.d("RetreatFromFrontline", "movetowards #1 returned false");
					setPursuing(true);
					if (!moveTowards(entity, safeHex.getColumn(), safeHex.getRow(), EnemyPassRule.getInstance())) {
				    	Log.d("RetreatFromFrontline", "movetowards #2 returned false");
						// When both rules fail, the order is dropped entirely, including the
						// fallback.
						entity.setTarget(null);
					}
					setPursuing(false);
				}else{
					Log.d("RetreatFromFrontline", "movetowards #1 returned true");
				}
			}
		}
		return true;
	}

	@Override
	public final boolean isDone(Nation owner, Unit entity) {
		Collection<Unit> enemies = this.game.getAdjacentEnemyUnits(owner,entity.getColumn(), entity.getRow());
		return enemies.isEmpty();
	}

}
