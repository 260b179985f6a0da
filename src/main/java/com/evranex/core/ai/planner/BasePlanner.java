package com.evranex.core.ai.planner;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.battle.BattleResolver;
import com.evranex.core.battle.BattleResult;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.grid.Cell;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.hexengine.model.solver.Processor;

import java.util.Collection;
import java.util.Iterator;

public abstract class BasePlanner extends Processor
{
    GameSession   game = GameSession.getInstance();
    HexGrid       map  = HexGrid.getInstance();

	/**
	 * The player is the queue this processor was given, so a queue that is not a Nation fails this
	 * cast.
	 */
	public final Nation getPlayer()
	{
		return (Nation)this.queue;
	}

	/**
	 * Searches every unit of every opponent and returns null when there are none; the start of 999
	 * lets any real distance win.
	 */
	public final Unit findNearestUnit(int column, int row)
	{
		Unit unit = null;
		int nearest = 999;
		for(Iterator iterator = game.getOpponents().iterator(); iterator.hasNext();)
		{
			Nation nation = (Nation)iterator.next();
			Iterator units = nation.getUnits().iterator();
			while(units.hasNext())
			{
				Unit other = (Unit)units.next();
				int distance = HexNeighbors.hexDistance(column, row, other.getColumn(), other.getRow());
				// ties are broken at random
				if(distance < nearest || distance == nearest && game.nextRandomFloat() * 2F < 1F)
				{
					nearest = distance;
					unit = other;
				}
			}

		}

		return unit;
	}

	// The further the rating falls short of the cost, the lower the odds of accepting it.
	private boolean passesChanceCheck(float rating, float cost)
	{
		// The 0.01 margin lets an exact match pass. Example: rating 2 against cost 2.5 fails here
		// (2.01) but passes the next test (3.01), so it is accepted 40% of the time.
		if(rating + 0.01F >= cost)
		{
			return true;
		}
		if(rating * 1.5F + 0.01F >= cost)
		{
			return game.nextRandomFloat() < 0.4F;
		}
		if(rating * 2.5F + 0.01F >= cost)
		{
			return game.nextRandomFloat() < 0.2F;
		}
		if(rating * 4F + 0.01F >= cost)
		{
			return game.nextRandomFloat() < 0.07F;
		} else
		{
			return false;
		}
	}

	/**
	 * Only the player's own towns are searched. Returns null when there are none, and on a tie
	 * keeps the first one found.
	 */
	public final Region findNearestSite(int column, int row)
	{
		Region result = null;
		int nearest = 9999;
		for(Iterator iterator = getPlayer().getTowns().iterator(); iterator.hasNext();)
		{
			Region town = (Region)iterator.next();
			int distance = HexNeighbors.hexDistance(column, row, town.getX(), town.getY());
			if(distance < nearest)
			{
				nearest = distance;
				result = town;
			}
		}

		return result;
	}

	/**
	 * Adds attack plus defense of the player's own units within two hexes, inclusive. Example: a
	 * unit with attack 3 and defense 4 at distance 2 adds 7.
	 */
	public final int sumLocalValue(int column, int row)
	{
		int sum = 0;
		for(Iterator iterator = getPlayer().getUnits().iterator(); iterator.hasNext();)
		{
			Unit unit = (Unit)iterator.next();
			int distance = HexNeighbors.hexDistance(column, row, unit.getColumn(), unit.getRow());
			if(distance <= 2)
			{
				sum += unit.getAttack();
				sum += unit.getDefense();
			}
		}

		return sum;
	}

	/**
	 * The same sum over every opponent's units; sumLocalValue and this one are compared in
	 * TurnPlanner.process.
	 */
	public final int sumRegionalValue(int column, int row)
	{
		int sum = 0;
		for(Iterator iterator = game.getOpponents().iterator(); iterator.hasNext();)
		{
			Nation nation = (Nation)iterator.next();
			Iterator units = nation.getUnits().iterator();
			while(units.hasNext())
			{
				Unit unit = (Unit)units.next();
				int distance = HexNeighbors.hexDistance(column, row, unit.getColumn(), unit.getRow());
				if(distance <= 2)
				{
					sum += unit.getAttack();
					sum += unit.getDefense();
				}
			}

		}

		return sum;
	}

	/**
	 * Checks only the cells next to the attacker, and the lowest cost wins. Example: defend rating 6,
	 * attack 3, defense 2, health 5 of 10 gives 6/3*2*5/10 = 2. On a Region this is halved, halved
	 * again if wounded and again at 1 health, down to 0.25. A target with zero attack gives an
	 * infinite or NaN cost, so it is never picked.
	 */
	public final Unit findBestTarget(Unit attacker)
	{
		Unit best = null;
		float bestCost = 9999F;
		for(Iterator iterator = HexNeighbors.getNeighbors(new PathNode(attacker.getColumn(), attacker.getRow())).iterator(); iterator.hasNext();)
		{
			PathNode pathnode = (PathNode)iterator.next();
			Unit target = (Unit)map.getOccupant(pathnode.getColumn(), pathnode.getRow());
			if(target != null && !target.getOwner().equals(getPlayer()) && target.getOwner().isEnemy(getPlayer()))
			{
				BattleResult preview = BattleResolver.previewAttack(attacker, target);
				float cost = preview.getDefendRating() / target.getAttack() * target.getDefense() * target.getHealth() / target.getMaxHealth();
				Cell cell = map.getCell(target.getColumn(), target.getRow());
				if(cell != null && (cell instanceof Region))
				{
					cost /= 2.0F;
					if(target.getHealth() < target.getMaxHealth())
					{
						cost /= 2.0F;
						if(target.getHealth() == 1)
                        {
							cost /= 2.0F;
                        }
					}
				}
				if(passesChanceCheck(preview.getAttackRating(), cost) && cost < bestCost)
				{
					best = target;
					bestCost = cost;
				}
			}
		}

		return best;
	}

	/**
	 * Uses the same cost as findBestTarget over a given collection. Targets more than one hex away
	 * skip the chance check, so only adjacent ones are gambled on.
	 */
	public final Unit findBestTargetIn(Unit attacker, Collection units)
	{
		Unit best = null;
		float bestCost = 9999F;
		for(Iterator iterator = units.iterator(); iterator.hasNext();)
		{
			Unit target = (Unit)iterator.next();
			if(!target.getOwner().equals(getPlayer()) && target.getOwner().isEnemy(getPlayer()))
			{
				BattleResult preview = BattleResolver.previewAttack(attacker, target);
				float cost = preview.getDefendRating() / target.getAttack() * target.getDefense() * target.getHealth() / target.getMaxHealth();
				Cell cell = map.getCell(target.getColumn(), target.getRow());
				if(cell != null && (cell instanceof Region))
				{
					cost /= 2.0F;
					if(target.getHealth() < target.getMaxHealth())
					{
						cost /= 2.0F;
						if(target.getHealth() == 1)
                        {
							cost /= 2.0F;
                        }
					}
				}
				if((passesChanceCheck(preview.getAttackRating(), cost) || HexNeighbors.hexDistance(attacker.getColumn(), attacker.getRow(), target.getColumn(), target.getRow()) > 1) && cost < bestCost)
				{
					best = target;
					bestCost = cost;
				}
			}
		}

		return best;
	}
}
