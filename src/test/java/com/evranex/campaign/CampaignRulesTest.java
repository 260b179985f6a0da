/*
 * Calls CampaignManager's private parsers directly on a map started by Maps.start, then checks
 * what they leave in the session. That covers the grid, towns, units and players, the conditions
 * added to a nation's diplomacy list, and the actions queued for later turns, some of which the
 * test then executes by hand.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.action.GiveUnitAction;
import com.evranex.action.MoveUnitAction;
import com.evranex.action.ShowMessageAction;
import com.evranex.action.UnitAction;
import com.evranex.condition.ConditionList;
import com.evranex.condition.NoOtherUnitsCondition;
import com.evranex.condition.NoUnitsCondition;
import com.evranex.condition.NoUnitsOrItemsCondition;
import com.evranex.condition.TileTypeCondition;
import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignRulesTest {

	/**
	 * args is cast to Object so that reflection passes the array as the single String[] parameter
	 * instead of spreading it. The invoked method's own exception is rethrown in place of
	 * InvocationTargetException, so tests can catch it by its type.
	 */
	private static void call(String name, String... args) throws Exception {
		Method method = CampaignManager.class.getDeclaredMethod(name, String[].class);
		method.setAccessible(true);
		try {
			method.invoke(new CampaignManager(), (Object) args);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	@Test public void theMapItsTownsAndUnitsAreReadFromTheScenario() {
		GameSession game = Maps.start(1, 1);
		HexGrid grid = HexGrid.getInstance();
		assertEquals(22, grid.getWidth());
		assertEquals(25, grid.getHeight());
		Region rome = game.findTownByName("Rome");
		assertSame(rome, grid.getCell(15, 17));
		assertEquals(5, rome.getLevel());
		assertSame(game.players[0], rome.getOwner());
		assertEquals("Roman", rome.getTitle());
		assertEquals("Veteran Legion", ((Unit) grid.getOccupant(11, 17)).getName());
		assertEquals("Elite Legion", ((Unit) grid.getOccupant(17, 17)).getName());
		assertEquals(3, grid.getTerrain(4, 24)); // sea
		assertTrue(grid.hasRiver(12, 20)); // a river
		assertTrue(grid.hasRoad(13, 0)); // a road
		// players[0] has no strategy, so that side is played by a human; players[1] has one.
		assertFalse(game.players[0].getStrategy() != null);
		assertTrue(game.players[1].getStrategy() != null);
	}

	@Test public void triggerRulesAddOneConditionPerType() throws Exception {
		GameSession game = Maps.start(1, 1);
		Nation romans = game.players[0];
		ConditionList before = romans.getDiplomacy();
		// Triggers are read three fields at a time: nation, name and kind. ownerOfTown takes the
		// town name as a fourth field. The unknown kind must add nothing, because the last four
		// conditions have to be the ones for a to d.
		call("applyTriggerRules", "Romans", "a", "ownAllTowns", "Romans", "b", "noEnemyTownsLeft",
				"Romans", "c", "noEnemyUnitsOrTownsLeft", "Romans", "d", "ownerOfTown", "Veii", "Romans", "e", "unknown");
		// before is the nation's live list, so reading it after the call shows the additions.
		List<?> added = new ArrayList<Object>((Vector<?>) Screen.field(before, ConditionList.class, "conditions"));
		added = added.subList(added.size() - 4, added.size());
		assertTrue(added.get(0) instanceof NoOtherUnitsCondition);
		assertTrue(added.get(1) instanceof NoUnitsCondition);
		assertTrue(added.get(2) instanceof NoUnitsOrItemsCondition);
		assertTrue(added.get(3) instanceof TileTypeCondition);
		try {
			// A town name that the map lacks is expected to end in a NullPointerException.
			call("applyTriggerRules", "Romans", "x", "ownerOfTown", "Atlantis");
			throw new AssertionError("an unknown town is refused");
		} catch (NullPointerException expected) {
		}
	}

	@Test public void eventsBecomeActionsForTheirTurn() throws Exception {
		GameSession game = Maps.start(1, 1);
		Nation romans = game.players[0], etruscans = game.players[1];
		// Each event starts with turn, nation and kind, followed by fields that depend on the
		// kind. addUnit takes type, column and row. addUnitRandomly puts a percent chance first.
		// displayMessage takes a text, declareWar a target and a text, and declareWarRandomly a
		// target, a chance and a text. The unknown kind queues nothing, which leaves five actions.
		call("applyEvents", "3", "Romans", "addUnit", "Legion", "13", "19",
				"4", "Romans", "addUnitRandomly", "0", "Legion", "13", "19",
				"5", "Romans", "displayMessage", "Hail!",
				"6", "Etruscans", "declareWar", "Romans", "War!",
				"7", "Etruscans", "declareWarRandomly", "Romans", "0", "War?",
				"8", "Romans", "nothing");
		List<UnitAction> actions = new ArrayList<>();
		for (Object o : game.getPendingQueue()) actions.add((UnitAction) o);
		assertEquals(5, actions.size());
		// The queue keeps the record order, and getPlayer of the first action returns 3, the first
		// field of its record.
		assertEquals(3, actions.get(0).getPlayer());
		assertTrue(actions.get(0) instanceof MoveUnitAction && actions.get(1) instanceof MoveUnitAction);
		assertTrue(actions.get(2) instanceof ShowMessageAction && actions.get(3) instanceof GiveUnitAction);

		int units = romans.getUnits().size();
		actions.get(1).execute(); // a 0% chance never comes
		assertEquals(units, romans.getUnits().size());
		actions.get(0).execute();
		assertEquals(units + 1, romans.getUnits().size());
		actions.get(4).execute();
		assertFalse(etruscans.hasItems());
		GameSession.makePeace(romans, etruscans); // at peace, the declaration comes
		actions.get(3).execute();
		assertTrue(etruscans.isEnemy(romans) && romans.isEnemy(etruscans));
		// After running, the war goes both ways, and its text is left pending in state 3.
		assertEquals("War!", game.getPendingText());
		assertEquals(3, game.getState());
		actions.get(2).execute();
		assertEquals("Hail!", game.getPendingText());
	}
}
