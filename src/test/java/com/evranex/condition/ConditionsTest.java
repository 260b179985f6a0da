/*
 * Builds each condition by hand, for the Romans or, for the Rome check, the Senones. It then moves
 * towns and units between nations to show what each condition counts.
 */
package com.evranex.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map 2: the Romans and Etruscans are allies, both at war with the Senones. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {

	@Test public void eachConditionAndTheListOfThem() {
		GameSession game = Maps.start(1, 2);
		Nation romans = game.players[0], etruscans = game.players[1], senones = game.players[2];
		Condition ownAll = new NoOtherUnitsCondition(romans, "own all");
		Condition noEnemyTowns = new NoUnitsCondition(romans, "no enemy towns");
		Condition noEnemyAtAll = new NoUnitsOrItemsCondition(romans, "no enemy");
		Region rome = game.findTownByName("Rome");
		Condition holdsRome = new TileTypeCondition(senones, "Rome", rome);
		ConditionList list = new ConditionList();
		assertTrue(list.allSatisfied()); // an empty list is met
		assertEquals("", list.getName());
		list.addCondition(noEnemyTowns);
		list.addCondition(noEnemyAtAll);
		assertFalse(ownAll.isSatisfied() || noEnemyTowns.isSatisfied() || noEnemyAtAll.isSatisfied() || holdsRome.isSatisfied());

		Maps.giveAllTowns(senones, romans); // the enemy's towns fall; its army stands, and the ally keeps its towns
		assertTrue(noEnemyTowns.isSatisfied());
		// NoUnitsCondition needs only the enemy's towns gone. NoUnitsOrItemsCondition also needs
		// its army gone, and NoOtherUnitsCondition also needs the ally's towns.
		assertFalse(noEnemyAtAll.isSatisfied());
		assertFalse(ownAll.isSatisfied());
		assertFalse(list.allSatisfied());
		// Here getName gives the name of the first condition added, even though that condition is
		// already met.
		assertEquals("no enemy towns", list.getName());
		for (Object o : senones.getUnits()) assertTrue(((Unit) o).isAlive());
		// Clearing the list is enough for the condition, even though the units are never removed
		// from the grid.
		senones.getUnits().clear();
		assertTrue(noEnemyAtAll.isSatisfied() && list.allSatisfied());
		Maps.giveAllTowns(etruscans, romans);
		assertTrue(ownAll.isSatisfied());

		rome.setOwner(senones);
		// setOwner alone satisfies the condition here; the nations' town lists are not touched.
		assertTrue(holdsRome.isSatisfied());
	}
}
