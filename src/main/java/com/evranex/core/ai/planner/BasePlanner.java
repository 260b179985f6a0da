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
	 * Searches every town of every opponent and returns null when none hold any; the start of 999
	 * lets any real distance win.
	 */
	public final Unit findNearestUnit(int i, int j)
	{
		Unit unit = null;
		int k = 999;
		for(Iterator iterator = game.getOpponents().iterator(); iterator.hasNext();)
		{
			Nation nation = (Nation)iterator.next();
			Iterator iterator1 = nation.getUnits().iterator();
			while(iterator1.hasNext())
			{
				Unit unit1 = (Unit)iterator1.next();
				int l = HexNeighbors.hexDistance(i, j, unit1.getColumn(), unit1.getRow());
				// ties are broken at random
				if(l < k || l == k && game.nextRandomFloat() * 2F < 1F)
				{
					k = l;
					unit = unit1;
				}
			}

		}

		return unit;
	}

	// The further the rating falls short of the cost, the lower the odds of accepting it.
	private boolean passesChanceCheck(float wetness, float difficulty)
	{
		// The 0.01 margin lets an exact match pass. Example: rating 2 against cost 2.5 fails here
		// (2.01) but passes the next test (3.01), so it is accepted 40% of the time.
		if(wetness + 0.01F >= difficulty)
		{
			return true;
		}
		if(wetness * 1.5F + 0.01F >= difficulty)
		{
			return game.nextRandomFloat() < 0.4F;
		}
		if(wetness * 2.5F + 0.01F >= difficulty)
		{
			return game.nextRandomFloat() < 0.2F;
		}
		if(wetness * 4F + 0.01F >= difficulty)
		{
			return game.nextRandomFloat() < 0.07F;
		} else
		{
			return false;
		}
	}

	/**
	 * Only the player's own villages are searched. Returns null when there are none, and on a tie
	 * keeps the first one found.
	 */
	public final Region findNearestSite(int i, int j)
	{
		Region region = null;
		int l = 9999;
		for(Iterator iterator = getPlayer().getTowns().iterator(); iterator.hasNext();)
		{
			Region region1 = (Region)iterator.next();
			int k = HexNeighbors.hexDistance(i, j, region1.getX(), region1.getY());
			if(k < l)
			{
				l = k;
				region = region1;
			}
		}

		return region;
	}

	/**
	 * Adds attack plus defense of the player's own towns within two hexes, inclusive. Example: a
	 * town with attack 3 and defense 4 at distance 2 adds 7.
	 */
	public final int sumLocalValue(int i, int j)
	{
		int k = 0;
		for(Iterator iterator = getPlayer().getUnits().iterator(); iterator.hasNext();)
		{
			Unit unit = (Unit)iterator.next();
			int l = HexNeighbors.hexDistance(i, j, unit.getColumn(), unit.getRow());
			if(l <= 2)
			{
				k += unit.getAttack();
				k += unit.getDefense();
			}
		}

		return k;
	}

	/**
	 * The same sum over every opponent's towns; sumLocalValue and this one are compared in
	 * TurnPlanner.process.
	 */
	public final int sumRegionalValue(int i, int j)
	{
		int k = 0;
		for(Iterator iterator = game.getOpponents().iterator(); iterator.hasNext();)
		{
			Nation nation = (Nation)iterator.next();
			Iterator iterator1 = nation.getUnits().iterator();
			while(iterator1.hasNext())
			{
				Unit unit = (Unit)iterator1.next();
				int l = HexNeighbors.hexDistance(i, j, unit.getColumn(), unit.getRow());
				if(l <= 2)
				{
					k += unit.getAttack();
					k += unit.getDefense();
				}
			}

		}

		return k;
	}

	/**
	 * Checks only the cells next to ths, and the lowest cost wins. Example: defend rating 6,
	 * attack 3, defense 2, health 5 of 10 gives 6/3*2*5/10 = 2. On a Region this is halved, halved
	 * again if wounded and again at 1 health, down to 0.25. A target with zero attack gives an
	 * infinite or NaN cost, so it is never picked.
	 */
	public final Unit findBestTarget(Unit ths)
	{
		Unit unit = null;
		float f = 9999F;
		for(Iterator iterator = HexNeighbors.getNeighbors(new PathNode(ths.getColumn(), ths.getRow())).iterator(); iterator.hasNext();)
		{
			PathNode pathnode = (PathNode)iterator.next();
			int i = pathnode.getColumn();
			int j = pathnode.getRow();
			Unit unit1 = (Unit)map.getOccupant(i, j);
			if(unit1 != null && !unit1.getOwner().equals(getPlayer()) && unit1.getOwner().isEnemy(getPlayer()))
			{
				BattleResult battleresult = BattleResolver.previewAttack(ths, unit1);
				float f1 = battleresult.getDefendRating();
				float c = f1 / unit1.getAttack() * unit1.getDefense() * unit1.getHealth() / unit1.getMaxHealth();
				Cell cell = map.getCell(unit1.getColumn(), unit1.getRow());
				if(cell != null && (cell instanceof Region))
				{
					c /= 2.0F;
					if(unit1.getHealth() < unit1.getMaxHealth())
					{
						c /= 2.0F;
						if(unit1.getHealth() == 1)
                        {
							c /= 2.0F;
                        }
					}
				}
				if(passesChanceCheck(battleresult.getAttackRating(), c) && c < f)
				{
					unit = unit1;
					f = c;
				}
			}
		}

		return unit;
	}

	/**
	 * Uses the same cost as findBestTarget over a given collection. Targets more than one hex away
	 * skip the chance check, so only adjacent ones are gambled on.
	 */
	public final Unit findBestTargetIn(Unit ths, Collection units)
	{
		Unit unit = null;
		float f = 9999F;
		for(Iterator iterator = units.iterator(); iterator.hasNext();)
		{
			Unit unit1 = (Unit)iterator.next();
			if(!unit1.getOwner().equals(getPlayer()) && unit1.getOwner().isEnemy(getPlayer()))
			{
				BattleResult battleresult = BattleResolver.previewAttack(ths, unit1);
				float f1 = battleresult.getDefendRating();
				float f2 = f1 / unit1.getAttack() * unit1.getDefense() * unit1.getHealth() / unit1.getMaxHealth();
				Cell cell = map.getCell(unit1.getColumn(), unit1.getRow());
				if(cell != null && (cell instanceof Region))
				{
					f2 /= 2.0F;
					if(unit1.getHealth() < unit1.getMaxHealth())
					{
						f2 /= 2.0F;
						if(unit1.getHealth() == 1)
                        {
							f2 /= 2.0F;
                        }
					}
				}
				if((passesChanceCheck(battleresult.getAttackRating(), f2) || HexNeighbors.hexDistance(ths.getColumn(), ths.getRow(), unit1.getColumn(), unit1.getRow()) > 1) && f2 < f)
				{
					unit = unit1;
					f = f2;
				}
			}
		}

		return unit;
	}
}
