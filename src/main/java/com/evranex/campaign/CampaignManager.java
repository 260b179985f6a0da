/*
 * Starts, saves and restores a campaign game held in the GameSession and HexGrid singletons.
 * startScenario builds the nations from a scenario's sides, applies war and alliance triples, and
 * parses the scenario's text map into the grid, placing towns and units. It then registers victory
 * conditions and timed events. saveGame stages the session, players, map, towns and units on a
 * SharedPreferences editor under keys prefixed "slot<n>_". loadGame reads them back in an order
 * the loaders rely on: players, then map, then towns and units, and the scenario is made current
 * before its flags are restored. The same text map format is read by loadMap for scenario maps and
 * for the lines saveMapState writes.
 */
package com.evranex.campaign;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PointF;
import android.util.Log;

import com.evranex.ai.BehaviourRunner;
import com.evranex.core.ai.planner.TurnPlanner;
import com.evranex.action.GiveUnitAction;
import com.evranex.action.MoveUnitAction;
import com.evranex.action.ShowMessageAction;
import com.evranex.condition.ConditionList;
import com.evranex.condition.NoOtherUnitsCondition;
import com.evranex.condition.NoUnitsCondition;
import com.evranex.condition.NoUnitsOrItemsCondition;
import com.evranex.condition.TileTypeCondition;
import com.evranex.core.GameSession;
import com.evranex.core.text.Unit;
import com.evranex.game.orders.ActionQueue;
import com.evranex.game.orders.action.WaitAction;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.nation.Nation;
import com.evranex.core.nation.Visibility;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.model.path.Path;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.hexengine.model.solver.Processor;
import com.evranex.movement.TerrainOnlyRule;
import com.evranex.scenario.AdriaticScenario;
import com.evranex.scenario.CamillusVeiiScenario;
import com.evranex.scenario.CampaniaScenario;
import com.evranex.scenario.GallicInvasionScenario;
import com.evranex.scenario.HannibalScenario;
import com.evranex.scenario.LatiumScenario;
import com.evranex.scenario.PyrrhusScenario;
import com.evranex.scenario.ScenarioBase;
import com.evranex.scenario.SicilyScenario;
import com.evranex.scenario.VolsciScenario;
import com.evranex.view.MapRenderer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the session and grid singletons fetched at construction, plus a cursor into the town
 * tokens that is only used while a scenario map is parsed.
 */
public final class CampaignManager {
	
	/**
	 * Index of the next unread entry in tokens. startScenario resets it to 0, and nextToken
	 * advances it by two for each '#' town cell. Saved maps written by saveMapState hold only
	 * terrain, so loading them never consumes tokens.
	 */
	private int tokenIndex;
	/**
	 * Town names and titles from getTownOwners, read in pairs in the order '#' cells appear: line
	 * by line, left to right.
	 */
	private String[] tokens;
	private GameSession game = GameSession.getInstance();
	private HexGrid map = HexGrid.getInstance();
	
	public static final int[] MAP_SIZE = { 8, 1 };
	
	/**
	 * Titles for campaign 1, indexed by scenario number minus one, in the same order as
	 * createScenario's campaign 1 cases. For example, scenario 3 gives index 2, "Volscian War",
	 * and createScenario builds a LatiumScenario for it.
	 */
	private static String[] conquestScenarioNames = {
		"Conquest of Veii",
		"Senonian invasion",
		"Volscian War",
		"Volscians, part 2",
		"Campania",
		"Adriatic Coast",
		"Pyrrhic War",
		"Punic War"
	};

	private static String[] arrivalScenarioNames = {
		"The Arrival"
	};

	/**
	 * Scenario numbers are one-based, so scenario 1 reads index 0. A scenario outside 1..8 for
	 * campaign 1, or other than 1 for campaign 2, throws ArrayIndexOutOfBoundsException. Any other
	 * campaign number throws IllegalArgumentException.
	 */
	public static String getCampaignName(int aCampaign, int aScenario) {
		switch (aCampaign) {
		
			case 1:
				return conquestScenarioNames[aScenario - 1];
			case 2:
				return arrivalScenarioNames[aScenario - 1];

			default:
				throw new IllegalArgumentException("bad campaign number");
		}
	}
	
	/**
	 * Creates the scenario for the given campaign and scenario numbers.
	 * 
	 * @throws UnsupportedOperationException If the scenario is not yet implemented.
	 */
	private static ScenarioBase createScenario(int aCampaign, int aScenario) {
		ScenarioBase s = null;

		// Each known campaign maps its one-based scenario number to a concrete scenario class. An
		// unmatched scenario number throws instead of returning.
		switch (aCampaign) {

			case 1:
				switch (aScenario) {
					case 1:
						s = new CamillusVeiiScenario();
						break;
					case 2:
						s = new GallicInvasionScenario();
						break;
					case 3:
						s = new LatiumScenario();
						break;
					case 4:
						s = new VolsciScenario();
						break;
					case 5:
						s = new CampaniaScenario();
						break;
					case 6:
						s = new AdriaticScenario();
						break;
					case 7:
						s = new PyrrhusScenario();
						break;
					case 8:
						s = new SicilyScenario();
						break;
					default:
						throw new UnsupportedOperationException(
								"No class for scenario " + aScenario);
				}
				break;

			case 2:
				switch (aScenario) {
					case 1:
						s = new HannibalScenario();
						break;
					default:
						throw new UnsupportedOperationException(
								"No class for scenario " + aScenario);
				}
				break;
		}

		// The campaign number is handed to the scenario as its mode before the scenario is
		// returned.
		s.setMode(aCampaign);
		return s;
	}

	/**
	 * Builds a fresh game in a fixed order: session fields, then nations, then relations, then the
	 * map, then fog, then rules and events. The map needs the players array for town owners and
	 * unit placement. Rules and events look nations up by name, so they must come after the nation
	 * loop.
	 */
	public final void startScenario(int aCampaign, int aScenario,
			boolean aMultiplayer) {

		// Must be set before loadMap runs, because unit cells marked 's' or 'm' are placed or
		// skipped according to game.isMultiplayer().
		game.setMultiplayer(aMultiplayer);

		// tokens are used in the maps to identify towns
		tokenIndex = 0;

		game.setCampaign(aCampaign);
		game.setScenario(aScenario);
		game.setTurnNumber(1);

		// retrieve the scenario info...
		ScenarioBase scenario = createScenario(aCampaign, aScenario);
		// A new game makes the scenario current right away. loadGame instead does this only after
		// its players and map are loaded.
		game.setCurrentScenario(scenario);

		// read nation/ai/human information from the scenario
		String[] sides = scenario.getSides();
		// A flat array of triples: first nation name, relation symbol, second nation name.
		String[] rules = scenario.getRelations();

		// initialize the nation objects
		int max = sides.length;

		// initialize player array
		game.players = new Nation[max];
		// playerCount mirrors players.length and bounds every per-player loop in saving and
		// loading.
		game.playerCount = max;

		game.setCurrentPlayerIndex(0);

		// The loop index is the nation's index. It is passed to isAiControlled, and it matches the
		// player digit in map cells, where '1' means index 0.
		for (int i = 0; i < max; i++) {

			game.players[i] = new Nation(i);

			// assign name, adjective, and color

			int color = 0;
			String adjective = null;

			// Names are matched exactly. A side not listed here keeps colour 0 and a null
			// adjective. Several nations share the same colour value.
			String name = sides[i];
			if (name.equals("Romans")) {
				color = 0xFF6666;
				adjective = "Roman";
			} else if (name.equals("Volsci")) {
				color = 0x88FF88;
				adjective = "Volscian";
			} else if (name.equals("Paeligni")) {
				color = 0x007700;
				adjective = "Paelignian";
			} else if (name.equals("Marrucini")) {
				color = 0xBB33BB;
				adjective = "Marrucinian";
			} else if (name.equals("Etruscans")) {
				color = 0xFFFF88;
				adjective = "Etruscan";
			} else if (name.equals("Senones")) {
				color = 0x8888FF;
				adjective = "Senonian";
			} else if (name.equals("Carthaginians")) {
				color = 0xFFFF88;
				adjective = "Carthaginian";
			} else if (name.equals("Greeks")) {
				color = 0xFF44FF;
				adjective = "Greek";
			} else if (name.equals("Illyrians")) {
				color = 0x666666;
				adjective = "Illyrian";
			} else if (name.equals("Silures")) {
				color = 0x666666;
				adjective = "Silurian";
			} else if (name.equals("Samnites")) {
				color = 0x666666;
				adjective = "Samnite";
			} else if (name.equals("Catuvellauni")) {
				color = 0xFFFF88;
				adjective = "Catuvellaunian";
			} else if (name.equals("Iceni")) {
				color = 0xFF44FF;
				adjective = "Icenian";
			} else if (name.equals("Mamertines")) {
				color = 0x3333BB;
				adjective = "Mamertine";
			} else if (name.equals("Campanians")) {
				color = 0x3333BB;
				adjective = "Campanian";
			} else if (name.equals("Atrebates")) {
				color = 0x3333BB;
				adjective = "Atrebatean";
			} else if (name.equals("Durotriges")) {
				color = 0xDDDDDD;
				adjective = "Durotrigean";
			} else if (name.equals("Thurians")) {
				color = 0xDDDDDD;
				adjective = "Thurian";
			} else if (name.equals("Ordovices")) {
				color = 0x8888FF;
				adjective = "Ordovician";
			} else if (name.equals("Saguntines")) {
				color = 0x007700;
				adjective = "Saguntine";
			}

			game.players[i].setColour(color);
			game.players[i].setNames(name, adjective);

			// load AI if necessary
			if (scenario.isAiControlled(i)) {
				setupPlayerAi(game.players[i]);
			}
		}

		// now read alliance-enmity info from the scenario...
		int count = rules.length / 3;
		// count uses integer division, so a trailing incomplete triple is ignored. For example, 7
		// entries give count 2, and indices 0..5 are read.
		for (int i = 0; i < count; i++) {

			String nation1  = rules[(i*3)];
			String conflict = rules[(i*3)+1];
			String nation2  = rules[(i*3)+2];

			Nation player1 = game.getPlayerByName(nation1);
			Nation player2 = game.getPlayerByName(nation2);

			// "!" declares war and "=" makes an alliance. Any other symbol leaves the pair
			// unchanged.
			if (conflict.equals("!")) {
				GameSession.declareWar(player1, player2);
			} else if (conflict.equals("=")) {
				GameSession.makeAlliance(player1, player2);
			}
		}

		// set up the map
		loadMap(scenario, null);

		// load fog of war state
		game.updateAllPlayers();
		// The unowned fog is reset and updated only after the map, towns and units exist, and
		// refreshMapTiles runs last.
		game.interactive = scenario.enabled;
		game.resetUnownedFog();
		game.updateUnownedFog();

		game.refreshMapTiles();

		// trigger-based rules
		String[] triggers = scenario.getVictoryConditions();
		// Victory conditions are records of three entries, or four for ownerOfTown; see
		// applyTriggerRules.
		applyTriggerRules(triggers);

		// scheduled events
		String[] events = scenario.getStartingEvents();
		applyEvents(events);

		// strengths
		for (int i = 0; i < game.playerCount; i++) {

			// The strength total is only written to the debug log.
			String str = (i + 1) + ": strength=" + game.players[i].getTotalStrength();
			Log.d("EvraNex", "Player " + str);
		}
	}

	/**
	 * Configures an AI to control the specified {@link Nation}.
	 */
	private static void setupPlayerAi(Nation aPlayer) {
		ActionQueue todo = new ActionQueue();
		todo.addAction(new WaitAction());

		// A TurnPlanner is wrapped in a BehaviourRunner, and the runner is bound to the nation.
		// The planner's queue is set from the nation, and the runner becomes the nation's
		// strategy.
		Processor goal = new TurnPlanner();

		BehaviourRunner behaviour = new BehaviourRunner(goal);

		behaviour.setNation(aPlayer);

		goal.setQueue(aPlayer);

		aPlayer.setStrategy(behaviour);
	}

	/**
	 * Walks aTriggers as variable-length records: player name, trigger id, type, plus one town
	 * name for ownerOfTown. Each recognized type adds one condition to that player's diplomacy
	 * list. For example, ["Romans","t1","ownerOfTown","Veii","Romans","t2","ownAllTowns"] consumes
	 * four entries, then three. An unrecognized type adds nothing and consumes three entries.
	 */
	private void applyTriggerRules(String[] aTriggers) {

		int i = 0;
		while (i < aTriggers.length) {
			String playerName = aTriggers[i++];
			Nation player = game.getPlayerByName(playerName);
			ConditionList diplomacy = player.getDiplomacy();

			String triggerId = aTriggers[i++];
			String type = aTriggers[i++];

			if (type.equals("ownAllTowns")) {
				diplomacy.addCondition(new NoOtherUnitsCondition(player, triggerId));

			} else if (type.equals("noEnemyTownsLeft")) {
				diplomacy.addCondition(new NoUnitsCondition(player, triggerId));

			} else if (type.equals("noEnemyUnitsOrTownsLeft")) {
				diplomacy.addCondition(new NoUnitsOrItemsCondition(player,
						triggerId));

			} else if (type.equals("ownerOfTown")) {
				String townName = aTriggers[i++];
				Region t = game.findTownByName(townName);
				// A town name not found on the map stops loading with a NullPointerException,
				// rather than adding a condition that has no town.
				if (t == null) {
					throw new NullPointerException("town cannot be null");
				}
				diplomacy.addCondition(new TileTypeCondition(player, triggerId, t));
			}
 		}
	}

	/**
	 * Parses aEvents as records of year, player name and type, followed by type-specific fields.
	 * addUnit takes 3 more fields, addUnitRandomly 4, displayMessage 1, declareWar 2 and
	 * declareWarRandomly 3. Each record becomes one action. The actions are collected in order and
	 * handed to the session through setPendingQueue. A non-numeric year or coordinate throws
	 * NumberFormatException.
	 */
	private void applyEvents(String[] aEvents) {

		Vector actions = new Vector();

		// keep track of where in the array we are
		int i = 0;
		while (i < aEvents.length) {

			// TODO: this works, so long as the 'set' of events is legal
			// (i.e., all required event arguments are present).

			int year = Integer.parseInt(aEvents[i++]);
			String playerName = aEvents[i++];
			Nation player = game.getPlayerByName(playerName);
			String type = aEvents[i++];

			if (type.equals("addUnit")) {
				String unitType = aEvents[i++];
				int x = Integer.parseInt(aEvents[i++]);
				int y = Integer.parseInt(aEvents[i++]);
				MoveUnitAction e = new MoveUnitAction(year, player, unitType, x, y);
				actions.add(e);

			} else if (type.equals("addUnitRandomly")) {
				int frequency;
				frequency = Integer.parseInt(aEvents[i++]);
				// frequency is a percentage, divided by the float 100f so integer division cannot
				// truncate it. For example, 25 gives 0.25f.
				float probability = frequency / 100f;

				// addUnitRandomly takes its frequency before the unit type and coordinates, while
				// declareWarRandomly takes it after the target nation.
				String unitType = aEvents[i++];
				int x = Integer.parseInt(aEvents[i++]);
				int y = Integer.parseInt(aEvents[i++]);

				MoveUnitAction e = new MoveUnitAction(year, probability, player, unitType, x,
						y);
				actions.add(e);

			} else if (type.equals("displayMessage")) {
				String message = aEvents[i++];

				ShowMessageAction e = new ShowMessageAction(year, message);
				actions.add(e);

			} else if (type.equals("declareWar")) {
				String targetNation = aEvents[i++];
				Nation target = game.getPlayerByName(targetNation);

				String message = aEvents[i++];

				// declareWar events become a GiveUnitAction carrying the acting nation, the target
				// nation and the message.
				GiveUnitAction e = new GiveUnitAction(year, player, target, message);
				actions.add(e);

			} else if (type.equals("declareWarRandomly")) {
				String targetNation = aEvents[i++];
				Nation target = game.getPlayerByName(targetNation);

				int frequency;
				frequency = Integer.parseInt(aEvents[i++]);
				float probability = frequency / 100f;

				String message = aEvents[i++];

				GiveUnitAction e = new GiveUnitAction(year, probability, player, target,
						message);
				actions.add(e);
			}
		}

		game.setPendingQueue(actions);
	}

	/**
	 * @param aScenario
	 *            Scenario whose map is loaded, or null to load aSave.
	 * @param aSave
	 *            Map lines to load when aScenario is null.
	 */
	private void loadMap(ScenarioBase aScenario, String[] aSave) {

		// Each pair of text lines forms one grid row. The even line holds the even columns; the
		// odd line, after two leading characters, holds the odd columns. Every cell is four
		// characters: terrain, marker or unit letter, player code, and size or modifier.
		String[] mapLines;
		String[] roads = null;

		// tokens are used in the maps to identify towns

		// retrieve map and other scenario info, if we are starting to play a
		// scenario
		if (aScenario == null) {
			// When loading a save, roads stays null, so no towns are connected, and tokens is left
			// as it was.
			mapLines = aSave;
		} else {
			mapLines = aScenario.getTerrainMap();
			roads = aScenario.getRoads();
			tokens = aScenario.getTownOwners();
		}

		// reset the map
		int mapHeight = mapLines.length / 2;
		int mapWidth = mapLines[0].length() / 2;

		map = HexGrid.getInstance();
		map.allocate(mapWidth, mapHeight);

		int i, x, y, col, row, column, max, xmax;
		String line;

		column = 0;
		y = 0;

		// read the map
		max = mapLines.length;
		for (i = 0; i < max; i++) {

			// Even lines start at column 0 and odd lines at column 1. Column then advances by 2
			// per cell, so the two lines interleave across one row.
			if (i % 2 == 0) {
				col = 0;
				column = 0;
			} else {
				col = 1;
				column = 1;
			}
			row = y;
			line = mapLines[i];

			if (col == 1) {
				// jump common prefix (spaces)
				line = line.substring(2);
			}

			// After the prefix, the line length must be a multiple of four, or substring throws on
			// the last partial cell.
			xmax = line.length();
			x = 0;
			while (x < xmax) {

				// each cell takes four characters
				String cellSpec = line.substring(x, x + 4);

				char terrainChar = cellSpec.charAt(0);
				int terrainType = 0;
				// Terrain characters map to codes 0 to 7. An unlisted character leaves code 0, the
				// same as '_'.
				switch (terrainChar) {
					case '_':
						terrainType = 0;
						break;
					case '.':
						terrainType = 1;
						break;
					case '^':
						terrainType = 2;
						break;
					case '~':
						terrainType = 3;
						break;
					case '/':
						terrainType = 4;
						break;
					case '%':
						terrainType = 5;
						break;
					case ':':
						terrainType = 6;
						break;
					case '|':
						terrainType = 7;
						break;
				}
				map.setTerrain(column, row, terrainType);

				char unitInitial = cellSpec.charAt(1);
				// The third and fourth characters are widened to int. The cases below compare them
				// with char literals or subtract digit characters from them.
				int playerCode = cellSpec.charAt(2);
				int div = cellSpec.charAt(3);

				// 'r' marks a road and 'w' a river; the next character may
				// hold the other one or a unit
				switch (unitInitial) {

					case ' ':
						// no unit
						break;

					// A river cell whose third character is neither 'r' nor a space holds a unit.
					// The fourth character minus '1' gives the player index, and the unit gets
					// zero experience. For example, "_wS2" sets a river and places an 'S' unit for
					// player index 1.
					case 'w':
						map.setRiver(column, row, true);
						switch ((char) playerCode) {
							case 'r':
								// road
								map.setRoad(column, row, true);
								break;

							case ' ':
								// nothing
								break;

							default:
								placeUnit((char) playerCode, column, row, div - '1', 0, 0);
								break;
						}
						break;

					// Mirrors the river case, with 'w' as the optional second flag.
					case 'r':
						map.setRoad(column, row, true);
						switch ((char) playerCode) {
							case 'w':
								// river
								map.setRiver(column, row, true);
								break;

							case ' ':
								// nothing
								break;

							default:
								placeUnit((char) playerCode, column, row, div - '1', 0, 0);
								break;
						}
						break;

					case '#':
						// Town cell: the third character minus '1' is the owner index, and the
						// fourth minus '0' is the level. For example, "_#23" gives owner index 1,
						// level 3 and strength 3 * 5 = 15. Each town consumes two tokens, name
						// then title, and its cell also gets a road.
						char playerChar = (char) (playerCode - '1');
						int regionSize = div - '0';

						String regionName = nextToken();
						String regionTitle = nextToken();

						int ownerIndex = (int) playerChar;
						Region town = new Region(game.players[ownerIndex],
								regionName, regionTitle);
						town.setLevel(regionSize);
						map.setRoad(column, row, true);
						town.setStrength(regionSize * 5);
						town.setPosition(column, row);
						map.setCell(town.getX(), town.getY(), town);
						game.players[(int) playerChar].addTown(town);
						break;

					default:
						// Any other second character is a unit letter, with the player digit in
						// the third character ('1' gives index 0) and a modifier in the fourth.
						int playerIndex = playerCode - '1';

						// 'n' units are placed only when getMaxPlayers() is 2, and 'h' units only
						// when it is 3. Both get zero experience.
						if (div == 'n') {

							if (game.getMaxPlayers() == 2) {
								placeUnit(unitInitial, column, row, playerIndex, 0, 0);
							}
						} else if (div == 'h') {

							if (game.getMaxPlayers() == 3) {
								placeUnit(unitInitial, column, row, playerIndex, 0, 0);
							}
						} else {

							int exp = 0;
							// 'v' gives experience 3. 'e' gives experience 3 and 3 victories.
							// Other modifiers keep zero.
							if (div == 'v') {
								// veteran
								exp = 3;
							}

							int victories = 0;
							if (div == 'e') {
								// elite
								exp = 3;
								victories = 3;
							}

							// 's' units appear only in single player and 'm' units only in
							// multiplayer, both without extra experience. Any other modifier
							// character is always placed.
							if ((div == 's') && !game.isMultiplayer()) {
								// place units only if singleplayer
								placeUnit(unitInitial, column, row, playerIndex, exp, victories);
							} else if ((div == 'm')
									&& game.isMultiplayer()) {
								// place units only if multiplayer
								placeUnit(unitInitial, column, row, playerIndex, exp, victories);
							} else if ((div != 's') && (div != 'm')) {
								placeUnit(unitInitial, column, row, playerIndex, exp, victories);
							}
						}
				}

				// Column steps by two because each line of the pair holds every other column.
				column += 2;
				x += 4;
			}

			if (i % 2 == 1) {
				y++;
			}
		}

		// build a text dump of the terrain (not output)
		y = 0;
		while (y < mapHeight) {

			x = 0;
			String rowStr = "";
			while (x < mapWidth) {
				rowStr = rowStr.concat("" + map.getTerrain(x, y));
				x++;
			}

			y++;
		}

		// Borders and region labels are computed from terrain before scenario roads are traced
		// between towns.
		map.computeBorders();

		labelRegions();

		// connect the listed town pairs with roads
		if (roads != null) {

			int j = 0;
			// roads is a flat list of town-name pairs. An odd trailing name is ignored; for
			// example, 5 names give 2 roads.
			int count = roads.length / 2;
			while (j < count) {

				connectTowns(roads[j * 2], roads[j * 2 + 1]);

				j++;
			}
		}
	}

	/**
	 * Connects two towns with a road.
	 */
	private void connectTowns(String aTown0, String aTown1) {

		// If either name is not found, or no path is returned, no road is added. Otherwise every
		// node on the returned path gets the road flag.
		Region t0 = game.findTownByName(aTown0);
		Region t1 = game.findTownByName(aTown1);
		if ((t0 != null) && (t1 != null)) {

			PathNode n0 = new PathNode(t0.getX(), t0.getY());
			PathNode n1 = new PathNode(t1.getX(), t1.getY());

			Path path = TerrainOnlyRule.getInstance().findPathThroughUnits(game, n0.getColumn(),
					n0.getRow(), n1.getColumn(), n1.getRow(), null, null);

			if (path != null) {

				Vector nodes = path.getNodes();
				Iterator it = nodes.iterator();
				while (it.hasNext()) {

					PathNode n = (PathNode) it.next();

					// Road cells are marked with setRoad, the same flag the 'r' map character
					// sets.
					map.setRoad(n.getColumn(), n.getRow(), true);
				}
			}
		}
	}

	/**
	 * Queues the cells in the adjacent columns, col - 1 and col + 1, beside both row and row + 1,
	 * with their rows chosen by HexNeighbors. Cells in the same column are covered by floodFill's
	 * vertical scans instead.
	 */
	private static void addNeighbors(int col, int row, Collection squares) {
		squares.add(new PathNode(col - 1, HexNeighbors.upperNeighborRow(col, row)));
		squares.add(new PathNode(col - 1, HexNeighbors.upperNeighborRow(col, row + 1)));
		squares.add(new PathNode(col + 1, HexNeighbors.lowerNeighborRow(col, row)));
		squares.add(new PathNode(col + 1, HexNeighbors.lowerNeighborRow(col, row + 1)));
	}

	/**
	 * Repeatedly takes the first element from frontier and removes it. Out-of-bounds nodes are
	 * skipped. Otherwise the fill scans down and then up that column, labelling each passable cell
	 * whose value is still 0 and queuing its side neighbours. An impassable or already labelled
	 * cell stops a scan. Since nodes are only added when a cell is newly labelled, the loop ends
	 * once every reachable cell carries the label.
	 */
	private void floodFill(int value, Collection frontier) {

		int width = map.getWidth();
		int height = map.getHeight();

		int col;
		int row;

		while (!frontier.isEmpty()) {

			// get element
			Iterator it = frontier.iterator();
			PathNode element = (PathNode) it.next();
			frontier.remove(element);

			// get coordinates
			col = element.getColumn();
			row = element.getRow();

			// bail if out of bounds
			if ((col < 0) || (row < 0) || (col >= width) || (row >= height)) {
				continue;
			}

			// scan southwards...
			int tmp = row;
			while ((tmp < height) && map.isPassable(col, tmp)
					&& (map.getValue(col, tmp) == 0)) {
				map.setValue(col, tmp, value);

				addNeighbors(col, tmp, frontier);
				tmp++;
			}

			// scan northwards...
			tmp = row - 1;
			while ((tmp >= 0) && map.isPassable(col, tmp)
					&& (map.getValue(col, tmp) == 0)) {
				map.setValue(col, tmp, value);

				addNeighbors(col, tmp, frontier);
				tmp--;
			}
		}
	}

	/**
	 * Scans the grid row by row. Each passable cell whose value is still 0 seeds a new label,
	 * counting 1, 2, 3 and so on, so a value of 0 is treated as unlabelled. After the pass,
	 * connected passable cells share one label.
	 */
	private void labelRegions() {

		int value = 0; // label of the current connected region

		int width = map.getWidth();
		int height = map.getHeight();

		int col;
		int row;

		Collection frontier = new Vector();

		row = 0;
		while (row < height) {
			col = 0;
			while (col < width) {

				if (map.isPassable(col, row) && (map.getValue(col, row) == 0)) {

					value++;

					// mark starting spot
					frontier.add(new PathNode(col, row));

					// iterative flood fill
					floodFill(value, frontier);
				}

				col++;
			}
			row++;
		}

		// build a text dump of the region labels (not output)
		row = 0;
		while (row < height) {

			col = 0;
			String rowStr = "";
			while (col < width) {

				value = map.getValue(col, row);

				String space = "";
				if (value < 10) {
					space = " ";
				}

				rowStr = rowStr.concat(" " + space + value);
				col++;
			}

			row++;
		}
	}

	/**
	 * Creates a unit of the type given by its map letter and places it for
	 * the given player.
	 */
	private void placeUnit(char unitInitial, int col, int row, int playerIndex,
			int exp, int victories) {

		Unit unit = null;
		// Maps the unit letter to a type index for createByType. Only the listed letters are
		// recognized. The unit is positioned, added to its player, and registered with the map.
		switch (unitInitial) {

			case 'W':
				unit = Unit.createByType(8, game.players[playerIndex]);
				break;

			case 'S':
				unit = Unit.createByType(3, game.players[playerIndex]);
				break;

			case 'L':
				unit = Unit.createByType(1, game.players[playerIndex]);
				break;

			case 'H':
				unit = Unit.createByType(7, game.players[playerIndex]);
				break;

			case 'P':
				unit = Unit.createByType(5, game.players[playerIndex]);
				break;

			case 'A':
				unit = Unit.createByType(0, game.players[playerIndex]);
				break;

			case 'C':
				unit = Unit.createByType(2, game.players[playerIndex]);
				break;

			case 'N':
				unit = Unit.createByType(12, game.players[playerIndex]);
				break;

			case 'R':
				unit = Unit.createByType(10, game.players[playerIndex]);
				break;

			case 'O':
				unit = Unit.createByType(9, game.players[playerIndex]);
				break;

            case ')':
                unit = Unit.createByType(13, game.players[playerIndex]);
                break;

			case 'B':
				unit = Unit.createByType(4, game.players[playerIndex]);
				break;

			case 'E':
				unit = Unit.createByType(6, game.players[playerIndex]);
				break;

			case 'M':
				unit = Unit.createByType(11, game.players[playerIndex]);
				break;

		}

		unit.setExperience(exp);
		unit.setVictories(victories);

		unit.setPosition(col, row);
		// Units are registered through addUnit, and saveUnits reads them back from getUnits.
		game.players[playerIndex].addUnit(unit);

		map.registerOccupant(unit);
	}

	private String nextToken() {
		// Returns tokens in order. More '#' cells than tokens can supply makes the array index run
		// past the end and throw.
		tokenIndex++;
		return tokens[tokenIndex - 1];
	}

	public final void saveGame(Editor aBundle, int aSlot, MapRenderer aRenderer) {
		
		// Every key is prefixed with the slot; for example, slot 2 gives "slot2_savegame_year".
		// Values are only staged on the editor, and nothing here calls commit or apply.
		final String id = "slot" + aSlot + "_";
		
		aBundle.putBoolean(id + "savegame_is_multiplayer", game.isMultiplayer());
		aBundle.putInt(id + "savegame_current_player",
				game.getCurrentPlayerIndex());
		// The turn number is stored under the "savegame_year" key.
		aBundle.putInt(id + "savegame_year", game.getTurnNumber());
		aBundle.putInt(id + "savegame_scenario_number", game.getScenario());
		aBundle.putInt(id + "savegame_campaign_number", game.getCampaign());

		saveTriggers(aBundle, id);
		savePlayers(aBundle, id);
		saveMapState(game.getCurrentScenario(), aBundle, id);
		saveTowns(aBundle, id);
		saveUnits(aBundle, id);

		// The renderer's offset and zoom are stored so that loadGame can apply them to a
		// HexCamera.
		PointF offset = aRenderer.getOffset();
		aBundle.putFloat(id + "mapoffset_x", offset.x);
		aBundle.putFloat(id + "mapoffset_y", offset.y);
		aBundle.putFloat(id + "zoomfactor", aRenderer.getZoom());
	}

	private void saveTriggers(Editor aBundle, String aGameId) {

		ScenarioBase scenario = game.getCurrentScenario();

		// Exactly 64 scenario flags, indices 0 to 63, are written. loadTriggers reads the same
		// count.
		for (int i = 0; i < 64; i++) {
			boolean flag = scenario.isFlagSet(i);

			aBundle.putBoolean(aGameId + "savegame_scenario_trigger" + i, flag);
		}
	}

	public final void loadGame(SharedPreferences aBundle, int aSlot, HexCamera aCamera) {
		
		// Reads the slot written by saveGame. Missing campaign or scenario keys default to 1. A
		// fresh scenario object is built, and the saved data is layered onto new players and a new
		// map. The current player index is restored inside loadMapState, not here.
		final String id = "slot" + aSlot + "_";

		// general info
		game.setMultiplayer(aBundle.getBoolean(id + "savegame_is_multiplayer", false));
		game.setTurnNumber(aBundle.getInt(id + "savegame_year", 1));
		game.setScenario(aBundle.getInt(id + "savegame_scenario_number", 1));
		game.setCampaign(aBundle.getInt(id + "savegame_campaign_number", 1));

		int scenario = game.getScenario();

		// we need to load the scenario info first of all
		ScenarioBase sc = createScenario(game.getCampaign(), scenario);

		// replace the players array with the appropriate array
		loadPlayers(sc, aBundle, id);

		// map, roads, rivers and fog
		loadMapState(sc, aBundle, id);

		// towns and units
		loadTowns(aBundle, id);
		loadUnits(aBundle, id);

		float x = aBundle.getFloat(id + "mapoffset_x", 0);
		float y = aBundle.getFloat(id + "mapoffset_y", 0);

		// A missing zoom reads as 0. Zoom and offset are both given the map height, so they must
		// come after loadMapState.
		float zoom = aBundle.getFloat(id + "zoomfactor", 0);
		aCamera.setZoom(zoom, map.getHeight());
		aCamera.setOffset(x, y, map.getHeight());

		// make the scenario current
		game.setCurrentScenario(sc);

		// triggers
		loadTriggers(aBundle, id);

		// trigger-based rules
		applyTriggerRules(sc.getVictoryConditions());

		// pre-computed scenario events
		String[] events = sc.getStartingEvents();
		// Conditions and starting events are rebuilt from the scenario definition; they are not
		// read from the save.
		applyEvents(events);

		game.updateAllPlayers();

		// Multiplayer resets fog for all players, single player only for the current one.
		if (game.isMultiplayer()) {
			game.resetAllFog();
		} else {
			game.resetCurrentFog();
		}

		game.refreshMapTiles();
	}

	private void loadTriggers(SharedPreferences aBundle, String aGameId) {

		ScenarioBase scenario = game.getCurrentScenario();

		for (int i = 0; i < 64; i++) {
			boolean flag = aBundle
					.getBoolean(aGameId + "savegame_scenario_trigger" + i,
							false);

			// A missing flag key reads as false.
			scenario.setFlag(i, flag);
		}
	}

	private void loadPlayers(ScenarioBase aScenario, SharedPreferences aBundle,
			String aGameId) {

		// load player info
		game.playerCount = aBundle.getInt(aGameId + "players", -1);
		// Replaces the players array with the saved count. Keys are built as "name" + index +
		// field, e.g. "slot1_name0name" for player 0's name in slot 1.
		game.players = new Nation[game.playerCount];
		for (int i = 0; i < game.playerCount; i++) {

			String playerToken = "name" + i;
			game.players[i] = new Nation(i);

			// name and color
			String name = aBundle.getString(aGameId + playerToken + "name",
					"error");
			String adjective = aBundle.getString(aGameId + playerToken
					+ "adjective", "error");
			int color = aBundle.getInt(aGameId + playerToken + "color",
					0x88888888);

			game.players[i].setNames(name, adjective);
			game.players[i].setColour(color);

			if (aScenario.isAiControlled(i)) {
				setupPlayerAi(game.players[i]);
			}
		}

		// load war and alliance data
		for (int i = 0; i < game.playerCount; i++) {

			String playerToken = "name" + i;

			Nation p = game.players[i];

			// One letter per player index j: 'W' declares war, 'A' makes an alliance, anything
			// else does nothing. The default is all 'N', so a missing entry leaves every pair
			// unchanged.
			String relations = aBundle.getString(aGameId + playerToken
					+ "wars_and_alliances", "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN");

			for (int j = 0; j < game.playerCount; j++) {
				Nation o = game.players[j];

				// Each player's own string is processed, so a war saved in both strings is
				// declared twice, once from each side. For example, "NW" for player 0 and "WN" for
				// player 1 give declareWar(p0, p1) and then declareWar(p1, p0).
				if (relations.charAt(j) == 'W') {
					GameSession.declareWar(p, o);

				} else if (relations.charAt(j) == 'A') {
					GameSession.makeAlliance(p, o);
				}
			}
		}
	}

	private void loadMapState(ScenarioBase aScenario,
			SharedPreferences aBundle, String aGameId) {
		// load terrain
		// load + import map as scenario text
		int width = aBundle.getInt(aGameId + "map_" + "mapwidth", -1);
		int height = aBundle.getInt(aGameId + "map_" + "mapheight", -1);

		// read the map
		Vector scanlines = new Vector();
		// Reads the 2 * height map lines that saveMapState wrote, passing a missing line as an
		// empty string.
		for (int i = 0; i < height * 2; i++) {

			String line = aBundle.getString(aGameId + "map_" + i, "");
			scanlines.add(line);
		}
		String[] terrainMap = new String[scanlines.size()];
		for (int i = 0; i < scanlines.size(); i++) {
			terrainMap[i] = (String) scanlines.get(i);
		}
		// loadMap is called without a scenario, so no roads are traced between towns. Roads and
		// rivers come from the per-row strings below instead, after loadMap has also labelled
		// regions.
		loadMap(null, terrainMap);

		// read roads and rivers
		for (int j = 0; j < height; j++) {

			String roadLine = aBundle.getString(aGameId + "road_" + j, "");
			for (int i = 0; i < width; i++) {

				char ch = roadLine.charAt(i);
				// Every cell is overwritten: 'r' sets a road and anything else clears it. Each
				// saved row must hold at least width characters.
				map.setRoad(i, j, (ch == 'r'));
			}
		}

		for (int j = 0; j < height; j++) {

			String river = aBundle.getString(aGameId + "river_" + j, "");
			for (int i = 0; i < width; i++) {

				char ch = river.charAt(i);
				map.setRiver(i, j, (ch == 'w'));
			}
		}

		// Computed again now that rivers and roads match the save.
		map.computeBorders();

		// fog
		if (game.isMultiplayer()) {
			// The current player index is restored only in multiplayer; single player always
			// resumes at index 0.
			game.setCurrentPlayerIndex(aBundle.getInt(aGameId
					+ "savegame_current_player", 0));

			for (int i = 0; i < game.playerCount; i++) {
				if (!aScenario.isAiControlled(i)) {
					String playerToken = "_player" + i;
					// Each digit character minus '0' gives a visibility level, so '2' becomes 2.
					// The key for player 1, row 3 is "slot1_discovered__player13".
					Visibility visibilityMap = game.players[i].getInfluence();
					visibilityMap.initVisibility();

					for (int j = 0; j < height; j++) {

						String visline = aBundle.getString(aGameId
								+ "discovered_" + playerToken + j, "");

						for (int k = 0; k < width; k++) {
							visibilityMap.setVisibility(k, j,
									visline.charAt(k) - '0');
						}
					}
				}
			}
		} else {
			// singleplayer
			game.setCurrentPlayerIndex(0);
			// Single player restores only player 0's visibility, from keys without a player part.
			Visibility visibilityMap = game.players[0].getInfluence();
			visibilityMap.initVisibility();

			for (int j = 0; j < height; j++) {

				String visline = aBundle.getString(aGameId + "discovered_" + j,
						"");

				for (int k = 0; k < width; k++) {

					visibilityMap.setVisibility(k, j,
							visline.charAt(k) - '0');
				}
			}
		}
	}

	/**
	 * Towns are numbered from 1. A missing count reads as -1, which loads no towns for that
	 * player. Each town is placed into the grid allocated by loadMap, and its strength comes from
	 * the "town_gold" key.
	 */
	private void loadTowns(SharedPreferences aBundle, String aGameId) {

		// load towns
		for (int i = 0; i < game.playerCount; i++) {

			String playerToken = "name" + i;

			int townsCount = aBundle.getInt(
					aGameId + playerToken + "towns", -1);
			for (int j = 1; j <= townsCount; j++) {

				String name = aBundle.getString(aGameId + playerToken
						+ "town_name" + j, "error");
				String flavor = aBundle.getString(aGameId + playerToken
						+ "town_flavor" + j, "error");

				int x = aBundle.getInt(
						aGameId + playerToken + "town_x" + j, -1);
				int y = aBundle.getInt(
						aGameId + playerToken + "town_y" + j, -1);

				int size = aBundle.getInt(aGameId + playerToken
						+ "town_size" + j, -1);
				int gold = aBundle.getInt(aGameId + playerToken
						+ "town_gold" + j, 0);

				Region town = new Region(game.players[i], name, flavor);
				town.setLevel(size);
				town.setPosition(x, y);
				town.setStrength(gold);
				map.setCell(town.getX(), town.getY(), town);
				game.players[i].addTown(town);
			}
		}
	}

	/**
	 * Units are numbered from 1. The saved type index goes straight to createByType. Experience
	 * comes from "movable_battles_won" and victories from "movable_units_killed", matching what
	 * saveUnits writes.
	 */
	private void loadUnits(SharedPreferences aBundle, String aGameId) {

		// load units
		for (int i = 0; i < game.playerCount; i++) {

			String playerToken = "name" + i;

			Nation player = game.players[i];

			int movablesCount = aBundle.getInt(
					aGameId + playerToken + "movables", -1);
			for (int j = 1; j <= movablesCount; j++) {

				// create and load movable units
				int type = aBundle.getInt(aGameId + playerToken
						+ "movable_type" + j, -1);
				int x = aBundle.getInt(aGameId + playerToken
						+ "movable_x" + j, -1);
				int y = aBundle.getInt(aGameId + playerToken
						+ "movable_y" + j, -1);

				int health = aBundle.getInt(aGameId + playerToken
						+ "movable_health" + j, -1);

				int remainingMoves = aBundle.getInt(aGameId + playerToken
						+ "movable_remaining_moves" + j, 0);

				int BattlesWon = aBundle.getInt(aGameId + playerToken
						+ "movable_battles_won" + j, 0);
				int UnitsKilled = aBundle.getInt(aGameId + playerToken
						+ "movable_units_killed" + j, 0);

				boolean skirmished = aBundle.getBoolean(aGameId
						+ playerToken + "movable_was_recently_skirmished" + j,
						false);

				// add that unit to the game data
				Unit unit = Unit.createByType(type, player);
				unit.setHealth(health);
				unit.setExperience(BattlesWon);
				unit.setVictories(UnitsKilled);
				unit.setMovesLeft(remainingMoves);
				// The saved flag holds hasChanged(); when it is true, clearPromotionPending is
				// called on the new unit.
				if (skirmished) {
					unit.clearPromotionPending();
				}

				unit.setPosition(x, y);
				map.registerOccupant(unit);
				player.addUnit(unit);
			}
		}
	}

	private void savePlayers(Editor aBundle, String aGameId) {
		
		// save player info
		aBundle.putInt(aGameId + "players", game.playerCount);
		for (int i = 0; i < game.playerCount; i++) {

			// Player data is keyed by array index, so load order must match save order.
			String playerToken = "name" + i;
			Nation p = game.players[i];
			aBundle.putString(aGameId + playerToken + "name", p.getName());
			aBundle.putString(aGameId + playerToken + "adjective",
					p.getAdjective());
			aBundle.putInt(aGameId + playerToken + "color", p.getColour());

			// save war and alliance data
			String relations = "";
			// Position j in the string holds the letter for player j, so three players give a
			// three-letter string.
			for (int j = 0; j < game.playerCount; j++) {
				Nation o = game.players[j];

				// The letter written per player is read back in loadPlayers, where 'W' calls
				// declareWar and 'A' calls makeAlliance. The two mappings must change
				// together.
				if (p.isEnemy(o)) {
					relations += "W";
				} else if (p.isAllied(o)) {
					relations += "A";
				} else {
					relations += "N";
				}
			}
			aBundle.putString(aGameId + playerToken + "wars_and_alliances",
					relations);
		}
	}

	private void saveMapState(ScenarioBase aScenario, Editor aBundle,
			String aGameId) {
		
		// save terrain

		int width = map.getWidth();
		int height = map.getHeight();

		aBundle.putInt(aGameId + "map_" + "mapwidth", width);
		aBundle.putInt(aGameId + "map_" + "mapheight", height);

		// save map as scenario text
		int i = 0;
		while (i < height * 2) {

			StringBuffer line = new StringBuffer();

			int i2 = i / 2;
			int xStart = 0;

			// set start position to compensate for odd lines
			if ((i % 2) != 0) {
				xStart = 1;
				line.append("  ");
			}

			int j = 0;
			while (j < width) {

				char ch = ' ';
				switch (map.getTerrain(j + xStart, i2)) {
					case 0:
						ch = '_';
						break;
					case 1:
						ch = '.';
						break;
					case 2:
						ch = '^';
						break;
					case 3:
						ch = '~';
						break;
					case 4:
						ch = '/';
						break;
					case 5:
						ch = '%';
						break;
					case 6:
						ch = ':';
						break;
					case 7:
						ch = '|';
						break;
				}

				// The three trailing spaces make loadMap see a blank marker, meaning no unit, in
				// each four-character cell.
				line.append("" + ch + "   ");

				j += 2;
			}

			aBundle.putString(aGameId + "map_" + i, line.toString());

			i++;
		}

		// save road squares
		for (int y = 0; y < height; y++) {

			StringBuffer line = new StringBuffer();
			for (int x = 0; x < width; x++) {

				char c = ' ';
				// One character per cell, 'r' or a space, matching what loadMapState reads.
				if (map.hasRoad(x, y)) {
					c = 'r';
				}
				line.append(c);
			}

			aBundle.putString(aGameId + "road_" + y, line.toString());
		}

		// next, save river squares
		for (int y = 0; y < height; y++) {

			StringBuffer line = new StringBuffer();
			for (int x = 0; x < width; x++) {

				char c = ' ';
				if (map.hasRiver(x, y)) {
					c = 'w';
				}
				line.append(c);
			}

			aBundle.putString(aGameId + "river_" + y, line.toString());
		}

		// fog
		if (game.isMultiplayer()) {
			// Multiplayer saves visibility only for non-AI players, under per-player keys. Single
			// player saves only player 0.
			for (int i2 = 0; i2 < game.playerCount; i2++) {
				if (!aScenario.isAiControlled(i2)) {

					String playerToken = "_player" + i2;
					Visibility visibilityMap = game.players[i2].getInfluence();

					for (int j = 0; j < height; j++) {

						StringBuffer visLine = new StringBuffer();

						for (int k = 0; k < width; k++) {

							// append(int) writes the value's decimal text. loadMapState reads one
							// character per cell, so each level must be a single digit.
							visLine.append(visibilityMap.getVisibility(k, j));
						}

						aBundle.putString(aGameId + "discovered_" + playerToken
								+ j, visLine.toString());
					}
				}
			}
		} else {
			// singleplayer
			Visibility visibilityMap = game.players[0].getInfluence();

			for (int j = 0; j < height; j++) {

				StringBuffer visLine = new StringBuffer();

				for (int k = 0; k < width; k++) {

					visLine.append(visibilityMap.getVisibility(k, j));
				}

				aBundle.putString(aGameId + "discovered_" + j,
						visLine.toString());
			}
		}
	}

	private void saveTowns(Editor aBundle, String aGameId) {
		
		// save towns
		for (int i = 0; i < game.playerCount; i++) {

			String playerToken = "name" + i;

			Collection collection = game.players[i].getTowns();
			aBundle.putInt(aGameId + playerToken + "towns",
					collection.size());

			// The counter is one-based to match loadTowns. The town order follows getTowns
			// iteration, and strength is stored under "town_gold".
			int townCounter = 0;
			Iterator it = collection.iterator();
			while (it.hasNext()) {
				Region town = (Region) it.next();
				townCounter++;

				aBundle.putString(aGameId + playerToken + "town_name"
						+ townCounter, town.getName());
				aBundle.putString(aGameId + playerToken + "town_flavor"
						+ townCounter, town.getTitle());

				aBundle.putInt(aGameId + playerToken + "town_x"
						+ townCounter, town.getX());
				aBundle.putInt(aGameId + playerToken + "town_y"
						+ townCounter, town.getY());

				aBundle.putInt(aGameId + playerToken + "town_size"
						+ townCounter, town.getLevel());
				aBundle.putInt(aGameId + playerToken + "town_gold"
						+ townCounter, town.getStrength());
			}
		}
	}

	private void saveUnits(Editor aBundle, String aGameId) {
		
		// save units
		for (int i = 0; i < game.playerCount; i++) {

			String playerToken = "name" + i;

			Collection collection = game.players[i].getUnits();
			aBundle.putInt(aGameId + playerToken + "movables",
					collection.size());

			// The counter is one-based to match loadUnits. hasChanged() is stored under
			// "movable_was_recently_skirmished", which loadUnits uses to decide whether to call
			// clearPromotionPending.
			int unitCounter = 0;
			Iterator it = collection.iterator();
			while (it.hasNext()) {
				Unit unit = (Unit) it.next();
				unitCounter++;

				aBundle.putInt(aGameId + playerToken + "movable_type"
						+ unitCounter, unit.getTypeIndex());

				aBundle.putInt(aGameId + playerToken + "movable_x"
						+ unitCounter, unit.getColumn());
				aBundle.putInt(aGameId + playerToken + "movable_y"
						+ unitCounter, unit.getRow());

				aBundle.putInt(aGameId + playerToken + "movable_health"
						+ unitCounter, unit.getHealth());

				aBundle.putInt(aGameId + playerToken
						+ "movable_remaining_moves" + unitCounter,
						unit.getMovesLeft());

				aBundle.putInt(aGameId + playerToken
						+ "movable_battles_won" + unitCounter,
						unit.getExperience());
				aBundle.putInt(aGameId + playerToken
						+ "movable_units_killed" + unitCounter,
						unit.getVictories());

				aBundle.putBoolean(aGameId + playerToken
						+ "movable_was_recently_skirmished" + unitCounter,
						unit.hasChanged());
			}
		}
	}

}
