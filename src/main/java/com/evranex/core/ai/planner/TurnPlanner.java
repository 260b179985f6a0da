package com.evranex.core.ai.planner;

import com.evranex.ai.behaviour.AdvanceTo;
import com.evranex.ai.behaviour.AttackOrder;
import com.evranex.ai.behaviour.Behaviour;
import com.evranex.ai.behaviour.GoToAndFight;
import com.evranex.ai.behaviour.MeleeAttack;
import com.evranex.ai.behaviour.RangedAttack;
import com.evranex.ai.behaviour.RetreatBehaviour;
import com.evranex.ai.behaviour.SeekObjective;
import com.evranex.core.MoveController;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.battle.BattleResolver;
import com.evranex.core.battle.BattleResult;
import com.evranex.core.text.Unit;
import com.evranex.game.events.AttackEvent;
import com.evranex.game.events.MoveEvent;
import com.evranex.game.events.SpawnEvent;
import com.evranex.hexengine.model.count.Counted;
import com.evranex.hexengine.model.occupant.Occupant;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.view.MapRenderer;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class TurnPlanner extends BasePlanner
{
    private ActionComparator ascendingComparator = new ActionComparator(this);
    private ReverseActionComparator descendingComparator = new ReverseActionComparator(this);

	@Override
	public final void process(Collection elements)
	{
		Occupant element;
		for(Iterator iterator = elements.iterator(); iterator.hasNext();)
        {
			// This removes from the caller's collection itself, not a copy.
			if(((Unit)((Occupant)iterator.next())).getMovesLeft() <= 0)
            {
				iterator.remove();
            }
		}

		List collection1 = new Vector();
		Collection collection2 = buildCityActions();
		Collection collection3 = buildUnitActions();
		Collection collection4 = buildMoveActions();
		collection1.addAll(collection2);
		collection1.addAll(collection3);
		collection1.addAll(collection4);
		// Highest count first, so the strongest actions claim units before weaker ones.
		Collections.sort(collection1, descendingComparator);
		// Working copy. Units dropped from it keep their current order; the final loop still walks
		// the full elements.
		List elementList = new Vector(elements);
		Iterator elementIterator = elementList.iterator();
        while(elementIterator.hasNext())
		{
			element = (Occupant)elementIterator.next();
			Unit unit2 = (Unit)element;
			boolean flag = false;
			Behaviour behaviour = unit2.getTarget();
			// a ranged order that is still running keeps the unit
			if(behaviour != null && behaviour.isRanged())
			{
				boolean flag2 = behaviour.isDone(getPlayer(), unit2);
				if(!flag2)
				{
					elementIterator.remove();
					flag = true;
				}
			}
			// Integer maths: local strength 10 gives 6, so 7 enemy strength nearby sends a unit at
			// 1 health to SeekObjective.
			if(!flag && unit2.getHealth() == 1 && sumLocalValue(unit2.getColumn(), unit2.getRow()) * 2 / 3 < sumRegionalValue(unit2.getColumn(), unit2.getRow()))
            {
				unit2.setTarget(new SeekObjective());
				elementIterator.remove();
            }
		}
		Counted action;
		for(Iterator iterator3 = collection1.iterator(); iterator3.hasNext();)
		{
			action = (Counted)iterator3.next();
			// Stops as soon as every unit has been given a task.
			if(elementList.isEmpty())
			{
				break;
			}
			if(action instanceof MoveEvent)
			{
				Region region = ((MoveEvent)action).getDestination();
				// Takes the five closest units but commits only the best one.
				Collection collection7 = selectClosest(elementList, region.getX(), region.getY(), 5);
				if(!collection7.isEmpty())
				{
					Unit unit2 = (Unit)pickBestCandidate(collection7, region.getX(), region.getY());
					unit2.setTarget(new GoToAndFight(region.getX(), region.getY()));
					elementList.remove(unit2);
				}
			}
			if(action instanceof AttackEvent)
			{
				Region region = ((AttackEvent)action).getTarget();
				// Commits up to level + 2 units, capped at six; a level 5 town draws six.
				Collection result = selectClosest(elementList, region.getX(), region.getY(), Math.min(region.getLevel() + 2, 6));
				Iterator iterator9 = result.iterator();
                while(iterator9.hasNext())
				{
					Occupant Occupant = (Occupant)iterator9.next();
					Unit unit2 = (Unit)Occupant;
					if(unit2.getSpeed() > 1)
                    {
						unit2.setTarget(new RetreatBehaviour(new AdvanceTo(region.getX(), region.getY())));
                    }
					else
                    {
						unit2.setTarget(new AttackOrder(region.getX(), region.getY()));
                    }
					elementList.remove(unit2);
				}
			}
			if(action instanceof SpawnEvent)
			{
				Unit enemy = ((SpawnEvent)action).getUnit();
				// Assigns at most one unit: the first fast one, or the first slow one whose attack
				// rating at least matches the defense.
				Collection closeUnits = selectClosest(elementList, enemy.getColumn(), enemy.getRow(), 5);
				for(Iterator iterator11 = closeUnits.iterator(); iterator11.hasNext();)
				{
					Occupant Occupant = (Occupant)iterator11.next();
					Unit unit2 = (Unit)Occupant;
					if(unit2.getSpeed() > 1)
					{
						unit2.setTarget(new RetreatBehaviour(new RangedAttack(enemy)));
						elementList.remove(unit2);
						break;
					}
					BattleResult battleresult = BattleResolver.previewAttack(unit2, enemy);
					float f1 = battleresult.getDefendRating();
					float f2 = battleresult.getAttackRating();
					if(f2 >= f1)
					{
						unit2.setTarget(new MeleeAttack(enemy));
						elementList.remove(unit2);
						break;
					}
				}
			}
		}

		Occupant occupant1;
		// Walks the full original collection, so any unit still without a target loses its
		// remaining moves.
		for(Iterator iterator4 = elements.iterator(); iterator4.hasNext();)
        {
			occupant1 = (Occupant)iterator4.next();
			Unit unit2 = (Unit)occupant1;
			if(unit2.getTarget() == null)
            {
				unit2.setMovesLeft(0);
            }
		}
	}

	/**
	 * Looks within the unit's speed. The target is cleared only when enemy occupants exist but
	 * none qualifies; with no occupants it is left as is.
	 */
	public final boolean tryReinforce(Unit ths)
	{
		Collection neighbours = HexNeighbors.getNeighborsInRange(new PathNode(ths.getColumn(), ths.getRow()), ths.getSpeed());
		Collection nbps = new Vector();
		for(Iterator iterator = neighbours.iterator(); iterator.hasNext();)
		{
			PathNode pathnode = (PathNode)iterator.next();
			Unit unit1 = (Unit)map.getOccupant(pathnode.getColumn(), pathnode.getRow());
			if(unit1 != null && game.isEnemyOfCurrent(unit1))
            {
				nbps.add(unit1);
            }
		}
		Unit unit3;
		if(!nbps.isEmpty())
		{
			Unit unit2 = findBestTargetIn(ths, nbps);
			if(unit2 != null)
			{
				unit3 = unit2;
				ths.setTarget(new RangedAttack(unit3));
				return true;
			} else
			{
				ths.setTarget(null);
				return false;
			}
		} else
		{
			return false;
		}
	}

	/**
	 * Runs one step for each unit and returns only those that can still act and have moves left.
	 */
	@Override
	public final Collection expand(Collection elements)
	{
		Collection collection = new Vector();
		int i = elements.size();
		int j = 0;
		for(Iterator iterator = elements.iterator(); iterator.hasNext();)
		{
			Occupant element = (Occupant)iterator.next();
			Unit ths = (Unit)element;
			j++;
			Behaviour behaviour = ths.getTarget();
			if(behaviour != null)
			{
				String s = behaviour.getClass().getName();
				boolean flag = behaviour.isMobile();
				if(flag)
				{
					int k = ths.getSpeed();
					// Units of speed 1 switch to melee on an adjacent target; faster units try
					// tryReinforce.
					if(k == 1)
					{
						Unit unit1 = findBestTarget(ths);
						if(unit1 != null)
                        {
							behaviour = new MeleeAttack(unit1);
                            ths.setTarget(behaviour);
                        }
					} else
					{
						boolean flag1 = tryReinforce(ths);
					}
				}
				MoveController movecontroller = MoveController.getInstance();
				// Selects the tile only when the unit is inside the influence of players[0] and
				// the game is single-player.
				if(!game.isMultiplayer() && game.players[0].getInfluence().isHighlighted(ths.getColumn(), ths.getRow()))
                {
					movecontroller.selectTile(ths.getColumn(), ths.getRow());
					movecontroller.hoverTile(ths.getColumn(), ths.getRow());
                }
				if(ths.isAlive())
				{
					// up to six attempts, re-reading the target after each failure
					for(int l = 0; l <= 5; l++)
					{
						if(!behaviour.act(getPlayer(), ths))
						{
							behaviour = ths.getTarget();
							if(behaviour != null)
                            {
		                        continue;
                            }
						}
						break;
					}

				}
				if(!game.isMultiplayer() && game.players[0].getInfluence().isHighlighted(ths.getColumn(), ths.getRow()))
                {
					movecontroller.hoverTile(ths.getColumn(), ths.getRow());
                }
				if(ths.getTarget() != null)
				{
					Behaviour behaviour1 = ths.getTarget();
					if(behaviour1.isDone(getPlayer(), ths))
					{
						// Finishing GoToAndFight also ends the unit's turn.
						if(behaviour1 instanceof GoToAndFight)
                        {
							ths.setMovesLeft(0);
                        }
						ths.setTarget(null);
					}
				}
				if(ths.isAlive() && ths.getMovesLeft() > 0)
                {
					collection.add(ths);
                }
				else
				{
					// Pending count is the units not yet visited plus those kept so far. Example:
					// 10 units, 4th visited, 2 kept gives 6 + 2 = 8.
					game.getCurrentPlayer().getStrategy().updateProgress(i - j + collection.size());
					if(!game.isMultiplayer() && game.players[0].getInfluence().isHighlighted(ths.getColumn(), ths.getRow()))
					{
						long l1 = MapRenderer.aiAnimDelay;
						try
						{
							Thread.sleep(l1);
						}
						catch(InterruptedException interruptedexception)
						{
						}
					}
				}
			}
		}

		return collection;
	}

	private Collection selectClosest(List units, int column, int row, int max)
	{
		Collection output = new Vector();
		// Sorts the caller's list in place, so elementList is reordered on every call.
		Collections.sort(units, new DistanceComparator(this, column, row));
		
		int n = 0;
		Occupant element;
		for(Iterator iterator = units.iterator(); iterator.hasNext();)
        {
			element = (Occupant)iterator.next();
            output.add(element);
            n++;
            if(n >= max)
            {
                break;
            }
        }

		return output;
	}

	/**
	 * Score is 3*defense - attack - 2*maxMoves - 2*distance. Example: 4, 2, 1, 3 gives 12-2-2-6 =
	 * 2. Ties keep the first unit.
	 */
	private static Occupant pickBestCandidate(Collection items, int i, int j)
	{
		Unit cand = null;
		int bt = -999;
		for(Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			Occupant Occupant = (Occupant)iterator.next();
			Unit unit1 = (Unit)Occupant;
			int k = HexNeighbors.hexDistance(i, j, unit1.getColumn(), unit1.getRow());
			int l = unit1.getDefense() * 3 - unit1.getAttack() - unit1.getMaxMoves() * 2 - k * 2;
			if(l > bt)
			{
				cand = unit1;
				bt = l;
			}
		}

		return cand;
	}

	private Collection buildUnitActions()
	{
		Vector output = new Vector();
		Collection units = game.getOpponentUnits(getPlayer());
		for(Iterator enemyIterator = units.iterator(); enemyIterator.hasNext();)
		{
			Unit enemy = (Unit)enemyIterator.next();
			// Without a town, the enemy's own position at level 1 is used, which makes distScore
			// 15.
			Region t = game.findNearestInCollection(enemy.getColumn(), enemy.getRow(), getPlayer().getTowns());
			int p = 1;
			int x = enemy.getColumn();
			int y = enemy.getRow();
			if(t != null)
            {
				p = t.getLevel();
				x = t.getX();
				y = t.getY();
            }
			int distScore = 15 - HexNeighbors.hexDistance(enemy.getColumn(), enemy.getRow(), x, y);
			if(distScore < 0)
            {
				distScore = 0;
            }
			int residents = 0;
			if(map.getOccupant(x, y) == null)
            {
				residents += 5;
            }
			int healthScore = 0;
			if(enemy.getHealth() < enemy.getMaxHealth())
            {
				healthScore += 3;
            }
			int strengthScore;
			// Can be negative, lowering the score of units whose defense exceeds their attack.
			strengthScore = (enemy.getAttack() - enemy.getDefense()) * 2;
			Unit sentry = game.findNearestUnit(enemy.getColumn(), enemy.getRow());
			int sentryScore = 0;
			if(sentry != null)
			{
				// Counts only within four hexes. Example: distance 2 gives (5-2)*2 = 6; five or
				// more gives 0.
				sentryScore = 5 - HexNeighbors.hexDistance(enemy.getColumn(), enemy.getRow(), sentry.getColumn(), sentry.getRow());
				sentryScore *= 2;
				if(sentryScore < 0)
                {
					sentryScore = 0;
                }
			}
			int score = p * 2 + distScore + residents + healthScore + strengthScore + sentryScore;
			SpawnEvent re = new SpawnEvent(score, enemy);
			output.add(re);
		}

		return output;
	}

	private Collection buildCityActions()
	{
		Vector climate = new Vector();
		Collection towns = game.getOpponentTowns(getPlayer());
		for(Iterator iterator = towns.iterator(); iterator.hasNext();)
		{
			Region region = (Region)iterator.next();
			Region town = game.findNearestInCollection(region.getX(), region.getY(), getPlayer().getTowns());
			int distScore = 0;
			if(town != null)
			{
				// Example: town at distance 4 gives 25-12 = 13; at 9 or more it is 0.
				distScore = 25 - HexNeighbors.hexDistance(region.getX(), region.getY(), town.getX(), town.getY()) * 3;
				if(distScore < 0)
                {
					distScore = 0;
                }
			}
			int residents = 0;
			if(map.getOccupant(region.getX(), region.getY()) == null)
            {
				residents += 10;
            }
			// Example: distScore 13, level 3, empty gives 13+6+10 = 29.
			int score = distScore + region.getLevel() * 2 + residents;
			AttackEvent ev = new AttackEvent(score, region);
			climate.add(ev);
		}

		return climate;
	}

	private Collection buildMoveActions()
	{
		Vector output = new Vector();
		Collection townVillages = getPlayer().getTowns();
		for(Iterator iterator = townVillages.iterator(); iterator.hasNext();)
		{
			Region region = (Region)iterator.next();
			int threat = game.getEnemyUnitsNear(region.getX(), region.getY()).size() * 2;
			Unit cacheUnit = findNearestUnit(region.getX(), region.getY());
			int scratchDist4Unit = 0;
            int closeness = 999;
			if(cacheUnit != null)
			{
				closeness = HexNeighbors.hexDistance(region.getX(), region.getY(), cacheUnit.getColumn(), cacheUnit.getRow());
				if(closeness < 7)
                {
					// Example: closeness 3 gives (7-3)^2 = 16. With no enemy town, closeness stays
					// 999.
					scratchDist4Unit = (7 - closeness) * (7 - closeness);
                }
			}
			int property = region.getLevel() * 4;
			int score = scratchDist4Unit + property + threat;
			// Three entries per village at full, half and quarter score, so one village can draw
			// up to three units in process.
			output.add(new MoveEvent(score, region, closeness));
            output.add(new MoveEvent(score / 2, region, closeness));
            output.add(new MoveEvent(score / 4, region, closeness));
		}

		return output;
	}

	/**
	 * This is the recruiting pass. Unit actions are left out because it only handles MoveEvent and
	 * AttackEvent.
	 */
	@Override
	public final void reset()
	{
		List selected = new Vector();
		Collection moveActions = buildMoveActions();
		Collection cityActions = buildCityActions();
		selected.addAll(cityActions);
		selected.addAll(moveActions);
		Collections.sort(selected, this.descendingComparator);
		for(Iterator iterator1 = selected.iterator(); iterator1.hasNext();)
		{
			Counted action = (Counted)iterator1.next();
			if(action instanceof MoveEvent)
			{
				MoveEvent moveEv = (MoveEvent)action;
				Region region = moveEv.getDestination();
				// A recruit with influence is used only when an enemy town is within five hexes
				// and the village is empty. If that fails, the nearest other town is tried.
				boolean influenceAvailable = moveEv.getDistance() <= 5 && map.getOccupant(region.getX(), region.getY()) == null;
				boolean success = game.tryRecruitUnit(region, influenceAvailable);
				if(influenceAvailable && !success)
				{
					Region t = game.findNearestTownExcept(region.getX(), region.getY(), region);
					if(t != null)
					{
						success = game.tryRecruitUnit(t, true);
					}
				}
			}
			if(action instanceof AttackEvent)
			{
				AttackEvent attackEv = (AttackEvent)action;
				Region region = attackEv.getTarget();
				Region closest = findNearestSite(region.getX(), region.getY());
				if(closest != null)
                {
					game.tryRecruitSpecial(closest);
                }
			}
		}

		// After the ranked pass, every village gets another tryRecruitSpecial call.
		Iterator iterator2 = getPlayer().getTowns().iterator();
        while(iterator2.hasNext())
		{
			Region region = (Region)iterator2.next();
			game.tryRecruitSpecial(region);
		}
	}
}
