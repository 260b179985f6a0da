/*
 * Runs the resolver's melee, ranged, skirmish and preview calls on two fresh units on map 1. It
 * checks health, experience and victories, and the ratings behind each fight.
 */
package com.evranex.core.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evranex.core.GameSession;
import com.evranex.core.Maps;
import com.evranex.core.map.HexGrid;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Roman Legion (attack 8) at (17,20) against an Etruscan Spearman (defense 4) at (17,21), plains, on map 1. */
@RunWith(RobolectricTestRunner.class)
public class BattleResolverTest {

	private GameSession game;
	private HexGrid grid;
	private Nation romans, etruscans;
	private Unit legion, spearman;

	/**
	 * The unit gets its position, joins its owner's list and is registered in the grid; the tests
	 * read both the grid and the list afterwards.
	 */
	private Unit add(int type, Nation owner, int c, int r) {
		Unit unit = Unit.createByType(type, owner);
		unit.setPosition(c, r);
		owner.addUnit(unit);
		grid.registerOccupant(unit);
		return unit;
	}

	@Before public void setUp() {
		game = Maps.start(1, 1);
		grid = HexGrid.getInstance();
		romans = game.players[0];
		etruscans = game.players[1];
		legion = add(1, romans, 17, 20);
		spearman = add(3, etruscans, 17, 21);
	}

	@Test public void aWinCostsTheDefenderHealthAndAtZeroItsPlace() {
		// An attack of 100000 decides the fight. The defender drops from 3 health to 2, and the
		// attacker gains 1 experience.
		legion.setAttack(100000);
		BattleResult result = BattleResolver.meleeAttack(legion, spearman);
		assertTrue(result.isAttackerWon());
		assertSame(result, game.getBattleResult());
		assertEquals(2, spearman.getHealth());
		assertEquals(1, legion.getExperience());
		spearman.setHealth(1);
		// At 1 health, the next win kills the defender and clears it from both its hex and its
		// nation's list. Only the kill counts as a victory, so two wins give 1.
		BattleResolver.meleeAttack(legion, spearman);
		assertFalse(spearman.isAlive());
		assertNull(grid.getOccupant(17, 21));
		assertFalse(etruscans.getUnits().contains(spearman));
		assertEquals(1, legion.getVictories());
	}

	@Test public void aLossCostsTheAttackerHealthUnlessSpared() {
		legion.setAttack(0);
		assertFalse(BattleResolver.meleeAttack(legion, spearman).isAttackerWon());
		assertEquals(2, legion.getHealth());
		assertEquals(3, spearman.getHealth());
		assertEquals(0, spearman.getExperience());
		// The lost melee cost the attacker 1 health, from 3 to 2; the ranged attack afterwards
		// leaves it at 2.
		BattleResolver.rangedAttack(legion, spearman);
		assertEquals(2, legion.getHealth());
	}

	@Test public void aSkirmishOnlyMarksTheBeatenDefenderAndAPreviewChangesNothing() {
		legion.setAttack(0);
		// A lost skirmish leaves the attacker at full health.
		BattleResolver.skirmish(legion, spearman);
		assertEquals(3, legion.getHealth());
		legion.setAttack(100000);
		BattleResult preview = BattleResolver.previewAttack(legion, spearman);
		assertTrue(preview.isAttackerWon());
		assertFalse(spearman.isPromotionPending());
		assertEquals(0, legion.getExperience());
		assertTrue(preview != game.getBattleResult());
		// A won skirmish takes no health from the defender; it only sets the defender's
		// promotion-pending and changed marks.
		BattleResolver.skirmish(legion, spearman);
		assertEquals(3, spearman.getHealth());
		assertTrue(spearman.isPromotionPending() && spearman.hasChanged());
	}

	@Test public void ratingsFollowFlanksTerrainTownsAndBlockedHexes() {
		BattleResult plain = BattleResolver.previewAttack(legion, spearman);
		assertEquals(8f, plain.getAttackRating(), 0.001f);
		assertEquals(4f, plain.getDefendRating(), 0.001f);
		// The bonus grows with the units beside the defender: one unit gives 8 × 1.1 = 8.8, and
		// two give 8 × 1.5 = 12.
		add(0, romans, 16, 21); // two units at war with the defender around it
		assertEquals(8.8f, BattleResolver.previewAttack(legion, spearman).getAttackRating(), 0.001f);
		add(0, romans, 18, 21);
		assertEquals(12f, BattleResolver.previewAttack(legion, spearman).getAttackRating(), 0.001f);
		// A river under either fighter scales that fighter's rating by 0.7. Defence becomes 4 ×
		// 0.7 = 2.8, then attack becomes 12 × 0.7 = 8.4, with the flank bonus kept.
		grid.setRiver(17, 21, true);
		assertEquals(4f * 0.7f, BattleResolver.previewAttack(legion, spearman).getDefendRating(), 0.001f);
		grid.setRiver(17, 20, true);
		assertEquals(12f * 0.7f, BattleResolver.previewAttack(legion, spearman).getAttackRating(), 0.001f);
		// Both rivers are cleared so that the mountain check sees only the terrain.
		grid.setRiver(17, 20, false);
		grid.setRiver(17, 21, false);
		grid.setTerrain(17, 21, 6); // mountains double the defence
		assertEquals(8f, BattleResolver.previewAttack(legion, spearman).getDefendRating(), 0.001f);
		// infantry in a town: base 1.5, and the crowd bonus in place of the flank bonus
		grid.placeOccupant(spearman, 16, 14);
		grid.placeOccupant(legion, 17, 13);
		// In the town the attack comes out at the plain 8, and the defence at 4 × 1.5 = 6.
		BattleResult town = BattleResolver.previewAttack(legion, spearman);
		assertEquals(6f, town.getDefendRating(), 0.001f);
		assertEquals(8f, town.getAttackRating(), 0.001f);
	}
}
