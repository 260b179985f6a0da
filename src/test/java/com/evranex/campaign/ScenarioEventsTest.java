/*
 * Gives map 2 three events for turn 2 through CampaignManager's private applyEvents, then plays
 * the turns through the screens to see each event happen. The Roman events come on the Romans'
 * second turn and the Etruscan declaration on the Etruscans' second turn. News of the declaration
 * then appears in the Romans' turn 3 report.
 */
package com.evranex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evranex.Screen;
import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class ScenarioEventsTest {

	@Test public void scheduledEventsHappenOnTheirTurn() throws Exception {
		GameSession game = Screen.startMap(1, 2, false);
		Nation romans = game.players[0], etruscans = game.players[1];
		// the shipped maps schedule none, so this game is given some in the scenarios' own format
		Method applyEvents = CampaignManager.class.getDeclaredMethod("applyEvents", String[].class);
		applyEvents.setAccessible(true);
		// The array is cast to Object so that reflection passes it whole as the single String[]
		// parameter.
		applyEvents.invoke(new CampaignManager(), (Object) new String[] {
				"2", "Romans", "addUnit", "Legion", "30", "45",
				"2", "Romans", "displayMessage", "Reinforcements have arrived.",
				"2", "Etruscans", "declareWar", "Romans", "The Etruscans betray Rome!"});
		int units = romans.getUnits().size();
		VictoryTest.endTurn();
		assertTrue(game.getPendingText().startsWith("Romans, turn 2"));
		Screen.tapText("Close");
		Screen.waitFor(3, 2000);
		assertEquals("Reinforcements have arrived.", game.getPendingText());
		assertEquals(units + 1, romans.getUnits().size());
		Unit legion = null;
		// The loop keeps the last unit in the list, which the test takes to be the new one.
		for (Object o : romans.getUnits()) legion = (Unit) o;
		assertEquals("Legion", legion.getName());
		// The unit may land anywhere within 4 hexes of the named hex. It must also be registered
		// in the grid at its own position.
		assertTrue(HexNeighbors.hexDistance(30, 45, legion.getColumn(), legion.getRow()) <= 4);
		assertSame(legion, HexGrid.getInstance().getOccupant(legion.getColumn(), legion.getRow()));
		Screen.tapText("Close");

		// On map 2 the two nations begin as allies, so the war has not started after the Roman
		// events.
		assertFalse(etruscans.isEnemy(romans));
		VictoryTest.endTurn();
		assertEquals("The Etruscans betray Rome!", game.getPendingText());
		assertTrue(etruscans.isEnemy(romans) && romans.isEnemy(etruscans));
		Screen.tapText("Close");
		Screen.waitFor(3, 60000);
		assertTrue(game.getPendingText(), game.getPendingText().startsWith("Romans, turn 3"));
		assertTrue(game.getPendingText(), game.getPendingText().contains("declared war"));
		Screen.assertNoEatenException();
	}
}
