/*
 * Drives the running game from tests by tapping points in an 800 by 480 tap space, and reads the
 * shown state back through reflection on private fields of the renderer, the active scene and its
 * widgets. widgets and texts read the scene's children. tap, tapText, tapHex and startMap turn
 * those readings, or map coordinates, into GameStart taps. waitFor draws frames until the
 * session's state changes. Everything reads GameStart.renderer and the GameSession singleton, so a
 * launch must come first. snapshot turns the session into sorted text, so two games can be
 * compared with one assertEquals.
 */
package com.evranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.PointF;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.hexengine.graphics.ui.Widget;
import com.evranex.hexengine.scene.Scene;
import com.evranex.stubs.GameStart;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.ScrollableTextList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.robolectric.shadows.ShadowLog;

/** Plays the game through GameStart, and reads what the player sees on the screen. */
public final class Screen {

	private Screen() {}

	/**
	 * Only a field declared by type itself is found, not an inherited one, so type must be the
	 * class that declares name. A missing field or a failed read becomes an AssertionError that
	 * fails the test.
	 */
	public static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The widgets of the screen shown now, bottom first. */
	public static List<Object> widgets() {
		Scene screen = (Scene) field(GameStart.renderer, MapRenderer.class, "activeScreen");
		return screen == null ? new ArrayList<>() : new ArrayList<Object>((Vector<?>) field(screen, Scene.class, "children"));
	}

	/** Taps the centre of a widget: its bounds are fractions of the view, y upward. */
	public static void tap(Object widget) {
		float x = (Float) field(widget, Widget.class, "posX"), y = (Float) field(widget, Widget.class, "posY");
		float w = (Float) field(widget, Widget.class, "width"), h = (Float) field(widget, Widget.class, "height");
		// The centre is taken in view fractions. x is then scaled by 800, and y is flipped to
		// count from the top and scaled by 480. For example, posX 0.25, width 0.5, posY 0.1 and
		// height 0.2 give a tap at (400, 384).
		GameStart.tap((x + w / 2) * 800, 480 * (1 - (y + h / 2)));
	}

	/** Taps the topmost text widget whose text contains part. */
	public static void tapText(String part) {
		List<Object> all = widgets();
		// Widgets come bottom first, so walking from the end finds the topmost match. When nothing
		// matches, the error lists every shown text.
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i) instanceof TextWidget && String.valueOf(field(all.get(i), TextWidget.class, "text")).contains(part)) {
				tap(all.get(i));
				return;
			}
		throw new AssertionError("no " + part + " in " + texts());
	}

	public static List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (Object child : widgets()) {
			// Each child adds text only through the first branch it matches, in this order. A list
			// adds all its lines, a label adds its rawText, and any other widget type adds
			// nothing.
			if (child instanceof ScrollableTextList)
				texts.addAll(Arrays.asList((String[]) field(child, ScrollableTextList.class, "lines")));
			else if (child instanceof com.evranex.view.widgets.TextLabel)
				texts.add((String) field(child, com.evranex.view.widgets.TextLabel.class, "rawText"));
			else if (child instanceof TextWidget)
				texts.add((String) field(child, TextWidget.class, "text"));
		}
		return texts;
	}

	/** True when a shown text contains part. */
	public static boolean shows(String part) {
		for (String text : texts())
			if (text.contains(part)) return true;
		return false;
	}

	/** No frame ended in onDrawFrame's catch. */
	public static void assertNoEatenException() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("silently ate"));
	}

	/** Draws frames until the session reaches state, at most ms milliseconds. */
	public static void waitFor(int state, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (GameSession.getInstance().getState() != state && System.currentTimeMillis() < end) GameStart.frames(20);
		GameStart.frames(60);
		assertEquals(GameStart.status(), state, GameSession.getInstance().getState());
	}

	/** Launches the game with the fastest AI and every map unlocked. */
	public static GameSession launchFast() {
		GameStart.launch();
		GameSession game = GameSession.getInstance();
		game.getPreferences().edit().putInt("setting_ai_speed", 4).putInt("highest_scenario_won_campaign_1", 8).commit();
		MapRenderer.applyAiSpeed();
		game.loadSettings();
		return game;
	}

	/** From the start menu: New game or New multiplayer, the campaign, the map, then Close on the briefing. */
	public static GameSession startMap(int campaign, int map, boolean multiplayer) {
		GameSession game = GameStart.activity == null ? launchFast() : GameSession.getInstance();
		if (shows("Tap to start")) GameStart.tap(400, 432);
		GameStart.tap(228, multiplayer ? 204 : 108);
		GameStart.tap(660, campaign == 1 ? 60 : 266.4f);
		// Maps 1 to 4 share one column and maps 5 to 8 the other, and (map - 1) % 4 picks the row.
		// For example, map 6 is tapped at x 584, y 156.
		GameStart.tap(map <= 4 ? 216 : 584, new float[] {74.4f, 156, 237.6f, 319.2f}[(map - 1) % 4]);
		waitFor(12, 20000);
		GameStart.tap(400, 420);
		return game;
	}

	/** Centres the map on hex (c, r) and taps it. */
	public static void tapHex(int c, int r) {
		MapRenderer m = GameStart.renderer;
		int h = HexGrid.getInstance().getHeight();
		m.centerOnTile(c, r, h);
		float px = c * 0.751f + 0.5f;
		// Columns are 0.751 map units apart and rows 0.826, and odd columns sit half a row (0.413)
		// lower. Rows count from the top, so r is flipped with the grid height. For example, with
		// height 25, hex (12, 18) lies at (9.512, 5.369).
		float py = c % 2 == 0 ? (h - r - 0.5f) * 0.826f : 0.413f + (h - r - 1.5f) * 0.826f;
		PointF off = m.getOffset();
		float zoom = m.getZoom();
		GameStart.tap(px * zoom + off.x, 480 - (py * zoom - off.y));
	}

	/** Sets a unit down on (c, r) and lets every nation see and weigh the map again. */
	public static void place(com.evranex.core.text.Unit unit, int c, int r) {
		GameSession game = GameSession.getInstance();
		HexGrid.getInstance().placeOccupant(unit, c, r);
		game.updateAllPlayers();
		game.resetAllFog();
		game.refreshMapTiles();
	}

	/** The game as a save should keep it: turn, player, relations, units and towns. */
	public static String snapshot() {
		GameSession game = GameSession.getInstance();
		StringBuilder text = new StringBuilder("turn " + game.getTurnNumber() + " " + game.getCurrentPlayer().getName()
				+ " campaign " + game.getCampaign() + " map " + game.getScenario() + " multiplayer " + game.isMultiplayer());
		for (com.evranex.core.nation.Nation n : game.players) {
			// A nation without a strategy counts as human. Relations are listed against every
			// nation, itself included, and war is tested before alliance.
			text.append("\n").append(n.getName()).append(n.getStrategy() == null ? " human" : " ai");
			for (com.evranex.core.nation.Nation o : game.players)
				text.append(n.isEnemy(o) ? " war:" : n.isAllied(o) ? " ally:" : " -:").append(o.getName());
			List<String> items = new ArrayList<>();
			for (Object o : n.getUnits()) {
				com.evranex.core.text.Unit u = (com.evranex.core.text.Unit) o;
				items.add(u.getName() + "@" + u.getColumn() + "," + u.getRow() + " hp" + u.getHealth() + " xp" + u.getExperience());
			}
			for (Object o : n.getTowns()) {
				com.evranex.core.map.Region r = (com.evranex.core.map.Region) o;
				items.add(r.getName() + " level" + r.getLevel() + " gold" + r.getStrength());
			}
			// Sorting makes the text independent of the order of the unit and town lists, so a
			// restored game still matches if its lists come back in another order.
			java.util.Collections.sort(items);
			text.append("\n  ").append(String.join("\n  ", items));
		}
		return text.toString();
	}
}
