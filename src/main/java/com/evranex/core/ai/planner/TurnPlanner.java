/*
 * Plans one AI nation's turn on the hex map. process scores three kinds of actions (attacking
 * opponent towns, answering enemy units, guarding the player's own towns), sorts them best first
 * and hands each a few of the nearest free units by storing a Behaviour on the unit. expand then
 * runs each unit's stored behaviour, may swap in a melee or ranged attack on a nearby enemy,
 * clears finished behaviours and returns the units that can still move. reset reuses the town and
 * move scores to decide where units are recruited. The only state carried between these methods is
 * the target stored on each unit.
 */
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
    /**
     * Shared by process and reset to put the highest-scored actions first.
     */
    private ReverseActionComparator descendingComparator = new ReverseActionComparator(this);

	@Override
	public final void process(Collection elements)
	{
		// Units with no moves left are removed from the caller's collection itself, so they take
		// no part in planning or in the final pass that idles untargeted units.
		for(Iterator iterator = elements.iterator(); iterator.hasNext();)
        {
			if(((Unit)iterator.next()).getMovesLeft() <= 0)
            {
				iterator.remove();
            }
		}

		// All three builders feed one list, and each scores on its own scale, so the combined
		// descending sort decides which kind of action claims units first.
		List actions = new Vector();
		actions.addAll(buildCityActions());
		actions.addAll(buildUnitActions());
		actions.addAll(buildMoveActions());
		Collections.sort(actions, descendingComparator);
		// A copy of the units still free; units are struck from it as they are kept or given an
		// order, while elements still holds them all for the final pass.
		List elementList = new Vector(elements);
		Iterator elementIterator = elementList.iterator();
        while(elementIterator.hasNext())
		{
			Unit unit = (Unit)elementIterator.next();
			boolean kept = false;
			Behaviour behaviour = unit.getTarget();
			// a ranged order that is still running keeps the unit
			if(behaviour != null && behaviour.isRanged())
			{
				if(!behaviour.isDone(getPlayer(), unit))
				{
					elementIterator.remove();
					kept = true;
				}
			}
			// The !kept test avoids a second iterator.remove on the same element, which would
			// throw IllegalStateException. Two-thirds of local strength uses integer division:
			// local 9 gives 6, so regional 7 sets a SeekObjective target and regional 6 does not.
			if(!kept && unit.getHealth() == 1 && sumLocalValue(unit.getColumn(), unit.getRow()) * 2 / 3 < sumRegionalValue(unit.getColumn(), unit.getRow()))
            {
				unit.setTarget(new SeekObjective());
				elementIterator.remove();
            }
		}
		for(Iterator iterator = actions.iterator(); iterator.hasNext();)
		{
			Counted action = (Counted)iterator.next();
			// Once every unit has an order, the remaining lower-scored actions are ignored.
			if(elementList.isEmpty())
			{
				break;
			}
			if(action instanceof MoveEvent)
			{
				Region region = ((MoveEvent)action).getDestination();
				// Up to five nearest units are considered but only one is sent; since
				// buildMoveActions emits three events per town, one town can draw up to three
				// units.
				Collection closest = selectClosest(elementList, region.getX(), region.getY(), 5);
				if(!closest.isEmpty())
				{
					Unit unit = (Unit)pickBestCandidate(closest, region.getX(), region.getY());
					unit.setTarget(new GoToAndFight(region.getX(), region.getY()));
					elementList.remove(unit);
				}
			}
			if(action instanceof AttackEvent)
			{
				Region region = ((AttackEvent)action).getTarget();
				// The unit count is the town level plus 2, capped at 6: a level 3 town draws up to
				// 5 units, level 4 or higher draws 6.
				Collection result = selectClosest(elementList, region.getX(), region.getY(), Math.min(region.getLevel() + 2, 6));
				// The loop walks the separate result collection, so removing units from
				// elementList inside it does not disturb the iteration.
				Iterator closest = result.iterator();
                while(closest.hasNext())
				{
					Unit unit = (Unit)closest.next();
					if(unit.getRange() > 1)
                    {
						unit.setTarget(new RetreatBehaviour(new AdvanceTo(region.getX(), region.getY())));
                    }
					else
                    {
						unit.setTarget(new AttackOrder(region.getX(), region.getY()));
                    }
					elementList.remove(unit);
				}
			}
			if(action instanceof SpawnEvent)
			{
				Unit enemy = ((SpawnEvent)action).getUnit();
				// Assigns at most one unit: the first ranged one, or the first melee one whose attack
				// rating at least matches the defense.
				Collection closeUnits = selectClosest(elementList, enemy.getColumn(), enemy.getRow(), 5);
				for(Iterator closest = closeUnits.iterator(); closest.hasNext();)
				{
					Unit unit = (Unit)closest.next();
					if(unit.getRange() > 1)
					{
						unit.setTarget(new RetreatBehaviour(new RangedAttack(enemy)));
						elementList.remove(unit);
						break;
					}
					// A melee unit whose preview shows a lower attack rating is skipped, and the
					// next closest unit is tried.
					BattleResult preview = BattleResolver.previewAttack(unit, enemy);
					if(preview.getAttackRating() >= preview.getDefendRating())
					{
						unit.setTarget(new MeleeAttack(enemy));
						elementList.remove(unit);
						break;
					}
				}
			}
		}

		// Every unit in elements that ended up with no target has its moves zeroed, so it sits out
		// the rest of the turn.
		for(Iterator iterator = elements.iterator(); iterator.hasNext();)
        {
			Unit unit = (Unit)iterator.next();
			if(unit.getTarget() == null)
            {
				unit.setMovesLeft(0);
            }
		}
	}

	/**
	 * Looks within the unit's range. The target is cleared only when enemy occupants exist but
	 * none qualifies; with no occupants it is left as is.
	 */
	public final boolean tryRangedAttack(Unit unit)
	{
		// Enemy occupants anywhere within range are collected; findBestTargetIn then lets targets
		// more than one hex away pass without the chance check.
		Collection neighbours = HexNeighbors.getNeighborsInRange(new PathNode(unit.getColumn(), unit.getRow()), unit.getRange());
		Collection enemies = new Vector();
		for(Iterator iterator = neighbours.iterator(); iterator.hasNext();)
		{
			PathNode pathnode = (PathNode)iterator.next();
			Unit occupant = (Unit)map.getOccupant(pathnode.getColumn(), pathnode.getRow());
			if(occupant != null && game.isEnemyOfCurrent(occupant))
            {
				enemies.add(occupant);
            }
		}
		if(!enemies.isEmpty())
		{
			Unit target = findBestTargetIn(unit, enemies);
			if(target != null)
			{
				unit.setTarget(new RangedAttack(target));
				return true;
			} else
			{
				unit.setTarget(null);
				return false;
			}
		} else
		{
			return false;
		}
	}

	@Override
	public final Collection expand(Collection elements)
	{
		Collection moving = new Vector();
		// total and visited feed the progress figure reported when a unit finishes.
		int total = elements.size();
		int visited = 0;
		for(Iterator iterator = elements.iterator(); iterator.hasNext();)
		{
			Unit unit = (Unit)iterator.next();
			visited++;
			Behaviour behaviour = unit.getTarget();
			// Units with no behaviour are neither run nor returned, so they drop out of later
			// passes.
			if(behaviour != null)
			{
				if(behaviour.isMobile())
				{
					// Units of range 1 switch to melee on an adjacent target; longer-ranged units try
					// tryRangedAttack.
					if(unit.getRange() == 1)
					{
						Unit target = findBestTarget(unit);
						// With no adjacent target found, the unit keeps its current mobile
						// behaviour.
						if(target != null)
                        {
							behaviour = new MeleeAttack(target);
                            unit.setTarget(behaviour);
                        }
					} else
					{
						tryRangedAttack(unit);
					}
				}
				// In a single-player game, a unit on a tile highlighted in players[0]'s influence
				// view has its tile selected and hovered before it acts, and hovered again after.
				if(!game.isMultiplayer() && game.players[0].getInfluence().isHighlighted(unit.getColumn(), unit.getRow()))
                {
					MoveController.selectTile(unit.getColumn(), unit.getRow());
					MoveController.hoverTile(unit.getColumn(), unit.getRow());
                }
				if(unit.isAlive())
				{
					// up to six attempts, re-reading the target after each failure
					for(int attempt = 0; attempt <= 5; attempt++)
					{
						// A false result means the behaviour failed; the loop retries with
						// whatever target the unit holds now, and stops as soon as that is null or
						// act succeeds.
						if(!behaviour.act(getPlayer(), unit))
						{
							behaviour = unit.getTarget();
							if(behaviour != null)
                            {
		                        continue;
                            }
						}
						break;
					}

				}
				if(!game.isMultiplayer() && game.players[0].getInfluence().isHighlighted(unit.getColumn(), unit.getRow()))
                {
					MoveController.hoverTile(unit.getColumn(), unit.getRow());
                }
				if(unit.getTarget() != null)
				{
					Behaviour target = unit.getTarget();
					// A finished behaviour is cleared; a finished GoToAndFight also ends the
					// unit's moves for this turn, so it is not returned as moving.
					if(target.isDone(getPlayer(), unit))
					{
						if(target instanceof GoToAndFight)
                        {
							unit.setMovesLeft(0);
                        }
						unit.setTarget(null);
					}
				}
				// Only living units with moves left are returned for another expand pass.
				if(unit.isAlive() && unit.getMovesLeft() > 0)
                {
					moving.add(unit);
                }
				else
				{
					// Reports units not yet visited plus units already kept moving. Example: 10
					// units, the 4th finishes with 1 already moving, giving 10 - 4 + 1 = 7.
					game.getCurrentPlayer().getStrategy().updateProgress(total - visited + moving.size());
					if(!game.isMultiplayer() && game.players[0].getInfluence().isHighlighted(unit.getColumn(), unit.getRow()))
					{
						try
						{
							// The pause happens only for units on highlighted tiles, so the moves
							// can be followed on screen; an interrupt just ends the wait early.
							Thread.sleep(MapRenderer.aiAnimDelay);
						}
						catch(InterruptedException interruptedexception)
						{
						}
					}
				}
			}
		}

		return moving;
	}

	/**
	 * Sorts the caller's list in place, nearest first, and copies the leading units into a new
	 * collection. The count check follows the add, so a max of 0 or less still returns one unit
	 * from a non-empty list.
	 */
	private Collection selectClosest(List units, int column, int row, int max)
	{
		Collection output = new Vector();
		Collections.sort(units, new DistanceComparator(this, column, row));
		
		int n = 0;
		for(Iterator iterator = units.iterator(); iterator.hasNext();)
        {
            output.add(iterator.next());
            n++;
            if(n >= max)
            {
                break;
            }
        }

		return output;
	}

	/**
	 * Scores each unit as defense*3 - attack - maxMoves*2 - distance*2 and returns the highest,
	 * keeping the first on ties. Example: defense 4, attack 2, 2 moves, distance 3 gives 12 - 2 -
	 * 4 - 6 = 0. An empty collection gives null.
	 */
	private static Occupant pickBestCandidate(Collection items, int column, int row)
	{
		Unit best = null;
		int bestScore = -999;
		for(Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			Unit unit = (Unit)iterator.next();
			int distance = HexNeighbors.hexDistance(column, row, unit.getColumn(), unit.getRow());
			int score = unit.getDefense() * 3 - unit.getAttack() - unit.getMaxMoves() * 2 - distance * 2;
			if(score > bestScore)
			{
				best = unit;
				bestScore = score;
			}
		}

		return best;
	}

	/**
	 * Builds one SpawnEvent per enemy unit. It is scored by the level of the player's town nearest
	 * that unit, the distance to that town, whether the town tile is empty, whether the enemy is
	 * wounded, its attack over defense, and how close game.findNearestUnit's result is.
	 */
	private Collection buildUnitActions()
	{
		Vector output = new Vector();
		Collection units = game.getOpponentUnits(getPlayer());
		for(Iterator enemyIterator = units.iterator(); enemyIterator.hasNext();)
		{
			Unit enemy = (Unit)enemyIterator.next();
			Region town = game.findNearestInCollection(enemy.getColumn(), enemy.getRow(), getPlayer().getTowns());
			int level = 1;
			int x = enemy.getColumn();
			int y = enemy.getRow();
			// With no own town, scoring uses level 1 and the enemy's own cell, so distScore is the
			// full 15 and the occupancy check looks at the enemy's cell.
			if(town != null)
            {
				level = town.getLevel();
				x = town.getX();
				y = town.getY();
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
			// Not clamped, so a defensive unit lowers the score: attack 1 and defense 4 give -6.
			strengthScore = (enemy.getAttack() - enemy.getDefense()) * 2;
			Unit sentry = game.findNearestUnit(enemy.getColumn(), enemy.getRow());
			int sentryScore = 0;
			if(sentry != null)
			{
				sentryScore = 5 - HexNeighbors.hexDistance(enemy.getColumn(), enemy.getRow(), sentry.getColumn(), sentry.getRow());
				sentryScore *= 2;
				// Clamped at 0 once the found unit is more than 5 hexes away.
				if(sentryScore < 0)
                {
					sentryScore = 0;
                }
			}
			// Example: level 2 town at distance 4 with an empty tile, a healthy enemy with attack
			// 3 and defense 2, found unit at distance 2: 4 + 11 + 5 + 0 + 2 + 6 = 28.
			int score = level * 2 + distScore + residents + healthScore + strengthScore + sentryScore;
			output.add(new SpawnEvent(score, enemy));
		}

		return output;
	}

	/**
	 * Builds one AttackEvent per opponent town. Closeness to the player's nearest town is worth 25
	 * minus 3 per hex, then twice the level is added, plus 10 if the tile is empty. Example:
	 * distance 4, level 3, empty gives 13 + 6 + 10 = 29. With no own town the closeness part is 0.
	 */
	private Collection buildCityActions()
	{
		Vector output = new Vector();
		Collection towns = game.getOpponentTowns(getPlayer());
		for(Iterator iterator = towns.iterator(); iterator.hasNext();)
		{
			Region region = (Region)iterator.next();
			Region town = game.findNearestInCollection(region.getX(), region.getY(), getPlayer().getTowns());
			int distScore = 0;
			if(town != null)
			{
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
			int score = distScore + region.getLevel() * 2 + residents;
			output.add(new AttackEvent(score, region));
		}

		return output;
	}

	/**
	 * Each own town yields three MoveEvents at full, half and quarter score, using integer
	 * division, so the later copies compete with lower-scored actions for units.
	 */
	private Collection buildMoveActions()
	{
		Vector output = new Vector();
		Collection towns = getPlayer().getTowns();
		for(Iterator iterator = towns.iterator(); iterator.hasNext();)
		{
			Region region = (Region)iterator.next();
			int threat = game.getEnemyUnitsNear(region.getX(), region.getY()).size() * 2;
			Unit nearest = findNearestUnit(region.getX(), region.getY());
			int closenessScore = 0;
            int closeness = 999;
			if(nearest != null)
			{
				closeness = HexNeighbors.hexDistance(region.getX(), region.getY(), nearest.getColumn(), nearest.getRow());
				if(closeness < 7)
                {
					// Example: closeness 3 gives (7-3)^2 = 16. With no enemy unit, closeness stays
					// 999.
					closenessScore = (7 - closeness) * (7 - closeness);
                }
			}
			int property = region.getLevel() * 4;
			// Example: level 2, two enemy units near, nearest at 3 hexes gives 16 + 8 + 4 = 28, so
			// the events score 28, 14 and 7.
			int score = closenessScore + property + threat;
			output.add(new MoveEvent(score, region, closeness));
            output.add(new MoveEvent(score / 2, region, closeness));
            output.add(new MoveEvent(score / 4, region, closeness));
		}

		return output;
	}

	@Override
	public final void reset()
	{
		List selected = new Vector();
		Collection moveActions = buildMoveActions();
		Collection cityActions = buildCityActions();
		selected.addAll(cityActions);
		selected.addAll(moveActions);
		// Move and city actions are walked best first, so higher-scored towns get the first
		// recruits.
		Collections.sort(selected, this.descendingComparator);
		for(Iterator iterator = selected.iterator(); iterator.hasNext();)
		{
			Counted action = (Counted)iterator.next();
			if(action instanceof MoveEvent)
			{
				MoveEvent moveEv = (MoveEvent)action;
				Region region = moveEv.getDestination();
				// tryRecruitUnit gets true only when the nearest enemy is within 5 hexes and the
				// town tile is empty; if that call fails, one more call with true is made at the
				// nearest other town.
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
				// Calls tryRecruitSpecial at the player's town nearest the attack target, where
				// ties keep the first town found.
				Region closest = findNearestSite(region.getX(), region.getY());
				if(closest != null)
                {
					game.tryRecruitSpecial(closest);
                }
			}
		}

		// Every own town then gets its own tryRecruitSpecial call, so towns chosen above are
		// called twice.
		Iterator iterator = getPlayer().getTowns().iterator();
        while(iterator.hasNext())
		{
			Region region = (Region)iterator.next();
			game.tryRecruitSpecial(region);
		}
	}
}
