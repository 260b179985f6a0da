/*
 * Holds the single shared state of a running hex-map game and the rules that act on it: players,
 * turn order, tile ownership, fog recomputation, movement and attack checks, recruiting and
 * saved-progress flags. playNextTurn drives the turn cycle. It advances the current player and
 * recomputes that player's threat and support through its Visibility. It then refreshes units and
 * towns, and either builds a turn report for a human player or runs the AI strategy. Influence and
 * fog work runs inside synchronized(lock), so two such updates never interleave. The int state
 * field is a handoff value shared with other threads: methods here set it to 3, 4 or 13, and
 * waitForState blocks until another thread sets 1, 4 or 5. The SharedPreferences given to
 * setPreferences must be set before showTurnReport, markTurnDone or loadSettings run.
 */
package com.evranex.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.evranex.ai.BehaviourRunner;
import com.evranex.core.battle.BattleResult;
import com.evranex.campaign.CampaignManager;
import com.evranex.scenario.ScenarioBase;
import com.evranex.core.command.ClearMarkersCommand;
import com.evranex.core.command.Command;
import com.evranex.core.command.LevelCheckCommand;
import com.evranex.core.command.ResetModeCommand;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.map.reach.ReachBase;
import com.evranex.movement.AlliedPassRule;
import com.evranex.movement.PassRule;
import com.evranex.core.nation.Nation;
import com.evranex.core.nation.Visibility;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.model.TileCost;
import com.evranex.hexengine.model.label.Labeled;
import com.evranex.hexengine.model.path.Path;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.view.MapRenderer;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Extends TileCost so that path searches can be handed this session and price each step with
 * cost(). Only one instance exists, made by getInstance.
 */
public final class GameSession extends TileCost {
    
    public String	 			battleDebugText = "";		
	/**
	 * Shared monitor for every influence, fog and tile-ownership update in this class.
	 */
	public Object 					lock = new Integer(1);			
	public boolean 					interactive = true; 
	/**
	 * Number of entries of players that turn order and the opponent and town searches use; the
	 * for-each loops over players walk the whole array instead.
	 */
	public int 						playerCount;		
	boolean 						multiplayer = false; 
	private int 					maxPlayers = 2;		
	/**
	 * Last touch and drag positions, -1 until setTouchPosition or setDragPosition stores one.
	 */
	private int touchX = -1, touchY = -1, dragX = -1, dragY = -1;  
	private Collection selection = null;				
	private Region selectedTown = null; 
	boolean awaitingInput = true;
	/**
	 * Fallback highest-won scenario for campaigns 1 and 2 when no saved value exists.
	 */
	private int[]					defaultCampaignScores = new int[] {1,1};				
	/**
	 * Highest scenario won per campaign, indexed by campaign number minus one, so only campaigns 1
	 * and 2 fit.
	 */
	private int[]					campaignScores = new int[2];
	HexGrid map = null;									
	/**
	 * Volatile because other threads poll it through waitForState and set it through setState.
	 * Values set here are 3 after a report or hint is queued, 4 when waitForState claims it, and
	 * 13 while an async start or load is launched.
	 */
	private volatile int 			state = 0;          
	private BattleResult battleResult = null;
	private ReachBase reach = null;	
	public Nation				players[];				
	private int					turnNumber = 1;			
	/**
	 * Mode codes handed to CampaignManager.saveGame.
	 */
	static int					MODE_SINGLE = 0;		 
	static int					MODE_MULTIPLAYER = 1;	
	private int					scenario = 1;
	private int 				campaign = 1;
	private ScenarioBase				currentScenario = null;	
	private int					currentPlayerIndex = 0;	
	/**
	 * A message and the command to run after it, set together by setPending and read back by the
	 * getters; pendingSelection is reset to -1 each time a message is queued in this class.
	 */
	private String			pendingText = "";		
	private Command 			pendingAction = null;	
	private int 				pendingSelection = -1;	
	/**
	 * Static defaults are set at class load, before the first instance exists, so these
	 * initializers read their values even though they are declared further down.
	 */
	public boolean confirmBattles = defaultConfirmBattles;			
	public boolean confirmEndTurn = defaultConfirmEndTurn;
	public boolean suspended = false;				
	public boolean busy = false;
	public float centerX = 0, centerY = 0;
	public boolean hasCenter = false;
	public boolean ended = false;					
	/**
	 * Created on first call to getInstance; the constructor is private.
	 */
	private static GameSession instance = null;
	private SharedPreferences preferences;			
	/**
	 * Starts as an empty Vector and can be replaced whole by setPendingQueue.
	 */
	private Collection pendingQueue = new Vector();
	private Activity activity;
	private SecureRandom random = new SecureRandom();
	
	/**
	 * Returns a value in [0, 1): a SecureRandom float shifted down by the millisecond part of the
	 * clock, wrapped back by adding 1 when negative. Example: 0.30 at a time ending in 750 ms
	 * gives 0.30 - 0.75 = -0.45, wrapped to 0.55. The two guards clamp to 0 or 0.999999 and log a
	 * warning if the result still lies outside the range.
	 */
	public final float nextRandomFloat()
	{
		float result = random.nextFloat()-System.currentTimeMillis()%1000/1000f;
		if (result<0) result = result+1.0f;
		if (result<0)
		{
			Log.d("EvraNex", "Random number generation warning: below lower limit");
			result = 0;
		}
		else if (result >= 1.0f)
		{
			Log.d("EvraNex", "Random number generation warning: exceeded upper limit");
			result = 0.999999f;
		}
		return result;
	}
	
	
	public static boolean  			defaultConfirmBattles = true;	
	public static boolean  			defaultConfirmEndTurn = true;	
	
	
	/**
	 * Rebuilds the owner of every map tile. Each tile is cleared, then given to the first nation
	 * in players order whose influence dominates it, so when two nations both dominate a tile the
	 * earlier one wins. Tiles nobody dominates stay ownerless.
	 */
	public final void refreshMapTiles()
	{
		synchronized(lock)
		{		
			int w = map.getWidth(), h = map.getHeight();
		
			for (int j = 0; j < h; j++)
			{
				for (int i = 0; i < w; i++)
				{
					map.setOwner(i, j, null);
				
					for (Nation n : players)
					{	
						Visibility vis = n.getInfluence();
						if (vis.isDominated(i, j))
						{
							map.setOwner(i,j,n); 
							break;
						}//end if
					}//end for
				}//end for
			}//end for
		}//end sync
	}//end method
	
	/**
	 * Blocks the calling thread, polling every 200 ms, until another thread sets state to 1, 4 or
	 * 5, then claims it by setting 4. Interrupts are swallowed, so the loop keeps waiting.
	 */
	private void waitForState()
	{
		while(state!=1 && state!=5 && state!=4)
		{
			try {Thread.sleep(200);} catch (InterruptedException e) {}
		}
		state=4;
	}
	
	
	/**
	 * Passes the turn to the next player and returns true only when that player has an AI
	 * strategy, which has then been run.
	 */
	public final boolean playNextTurn()
	{
		boolean ai = false;
		// Clears the change flag on the outgoing player's units before the index moves.
		Collection unitList = players[currentPlayerIndex].getUnits();
		Iterator iter = unitList.iterator();
		while (iter.hasNext()) {
			Unit item = (Unit) iter.next();
			item.clearChanged();
		}
		
		// Past the last player the index wraps to 0 and a new round starts; with playerCount 2,
		// index 1 goes to 0 and turnNumber rises by one.
		if (currentPlayerIndex < playerCount-1)
		{
			currentPlayerIndex++;
		}
		else
		{
			currentPlayerIndex = 0;
			turnNumber++;
		}
		
		
		BehaviourRunner strategy = players[currentPlayerIndex].getStrategy();
		
		// For an AI player, markers are cleared first and this thread then blocks until another
		// thread moves state to 1, 4 or 5.
		if (strategy != null)
		{
			new ClearMarkersCommand().execute();
			waitForState();
		}
		
		Thread.yield();
			
		// Threat is recomputed before support for the new current player, the same order
		// updatePlayer uses.
		startCurrentTurn();
		finishCurrentTurn(); 
		
		// Only a human player's visibility is recomputed here.
		if (strategy==null)
		{
			resetCurrentFog();
		}
			
		updateUnitsAndTowns();
			
		
		
		
		// A human turn ends at the report, which queues a message and sets state 3. An AI turn
		// runs its strategy, then threat and support are computed again from the position it
		// leaves.
		if (strategy == null)
		{
			showTurnReport(); 
			return ai;
		} 
		else  
		{
			
			strategy.run(); 
			ai = true;
		}
		startCurrentTurn();
		finishCurrentTurn();
		return ai;
		
	}
	
	public final Nation getCurrentPlayer() { return players[currentPlayerIndex]; }
	
	public final int getCurrentPlayerIndex() { return currentPlayerIndex; }
	
	public final void setCurrentPlayerIndex(int newVal) { currentPlayerIndex = newVal; }
	
	public final Collection getOpponents()
	{
		return getOpponentsOf(getCurrentPlayer());
	}
	
	/**
	 * Collects the enemies of curPlayer among the first playerCount players, skipping curPlayer
	 * itself, into a new and possibly empty Vector.
	 */
	public final Collection getOpponentsOf(Nation curPlayer)
	{
		Collection players = new Vector();
		for (int i=0; i<playerCount; i++)
		{
			if (!curPlayer.equals(this.players[i]) && curPlayer.isEnemy(this.players[i]))
			{
				 players.add(this.players[i]);
			}
		}
		return players;
	}
	
	
	/**
	 * Path cost per entered hex. A road hex costs 1 and a river hex 8, whatever the terrain.
	 * Terrain 1 falls through to the cost of terrain 4. Unlisted terrain costs 9999, which exceeds
	 * any smaller move budget.
	 */
	@Override
	public final int cost(int tox, int toy) {
		
		int thecost;
		if (map.hasRoad(tox, toy))
			thecost = 1;
		else if (map.hasRiver(tox, toy))
			thecost = 8;
		else
		{
			switch (map.getTerrain(tox, toy)) 
			{
				case 1:
				
				case 4: thecost = 2; break;
				case 2: thecost = 10; break;
				case 5: thecost = 4; break;
				case 6: thecost = 4; break;
				case 7: thecost = 4; break;
					
				default: thecost = 9999; break;
			}
		}
		return thecost;
	}
		
	
	public static GameSession getInstance()
	{
		if (instance==null) instance = new GameSession();
		return instance;
	}
	
	private GameSession() {}
	
	/**
	 * Runs threat then support for every nation in the players array.
	 */
	public final void updateAllPlayers()
	{
		for (Nation player : players)
		{
			updatePlayer(player);
		}
	}
	
	public final void updatePlayer(Nation nation)
	{
		startPlayerTurn(nation);
		finishPlayerTurn(nation);
	}
	
	public final void finishCurrentTurn()
	{
		finishPlayerTurn(getCurrentPlayer());
	}
	
	void startCurrentTurn()
	{
		startPlayerTurn(getCurrentPlayer());
	}
	
	/**
	 * Recomputes the nation's support under the shared lock; startPlayerTurn does the same for
	 * threat, and the callers in this class run threat first.
	 */
	public final void finishPlayerTurn(Nation nation)
	{
		synchronized(lock)
		{
			Visibility view = nation.getInfluence();
			view.computeSupport();
		}//end sync
	}
	
	private void startPlayerTurn(Nation nation) 
	{
		synchronized(lock)
		{
			Visibility view = nation.getInfluence();
			view.computeThreat();
		}
	}//end method
	
	/**
	 * Recomputes visibility for every nation, AI ones included; resetUnownedFog and
	 * updateUnownedFog limit their work to nations without a strategy.
	 */
	public final void resetAllFog()
	{
		synchronized(lock)
		{
			for (Nation nation : players)
			{
				 Visibility view = nation.getInfluence();
				 view.computeVisibility();
			}//end for
		}//end sync
	}//end method
	
	public final void resetUnownedFog()
	{
		synchronized(lock)
		{
			for (Nation nation : players)
			{
				if (nation.getStrategy() == null)
				{
					 Visibility vis = nation.getInfluence();
					 vis.computeVisibility();
				}//end if
			}
		}
	}//end method 
	
	/**
	 * Prunes, rather than recomputes, the visibility of each nation with no strategy.
	 */
	public final void updateUnownedFog()
	{
		synchronized(lock)
		{
			for (Nation player : players)
			{
				if (player.getStrategy() == null)
				{
					 Visibility view = player.getInfluence();
					 view.pruneVisibility();
				}
			}
		}
		
	}
	
	public final void resetCurrentFog()
	{
		synchronized(lock)
		{
			Visibility vis = getCurrentPlayer().getInfluence();
			vis.computeVisibility();
		}
	}
	
	/**
	 * Calls updateVisibility(false) on every nation.
	 */
	public final void hideAllFog()
	{
		synchronized(lock)
		{
			for (Nation player : players) 
			{
				Visibility vis = player.getInfluence();
				vis.updateVisibility(false);
			}
		}
	}
	
	public final void setCurrentVisibility(boolean view)
	{
		synchronized(lock)
		{
			Visibility visibility = getCurrentPlayer().getInfluence();
			visibility.updateVisibility(view);
		}
	}
	
	/**
	 * Order matters: support is recomputed before visibility is updated, and tile owners are
	 * rebuilt last from the fresh influence data.
	 */
	public final void refreshVisibility(boolean showAll)
	{		
		finishCurrentTurn(); 
		setCurrentVisibility(showAll); 
		refreshMapTiles();
	}
	
	public final void setReach(ReachBase action)
	{
		reach = action;
	}
	
	public final ReachBase getReach()
	{
		return reach;
	}
	
	public final void setState(int curState) 
	{
		state = curState;
	}
	
	public final void endGame()
	{
		state = 3; 
		ended = true;  
	}
	
	public final int getState() 
	{
		return state;
	}
	
	public final void setBattleResult(BattleResult result)
	{
		battleResult = result;
	}
	
	public final BattleResult getBattleResult() 
	{
		return battleResult;
	}

	public final void setPending(String msg, Command afterwards) {
		pendingText = msg;
		pendingAction = afterwards;
	}
	
	public final void setPendingSelection(int sel) 
	{
		pendingSelection = sel;
	}
	
	public final String getPendingText()
	{
		return pendingText;
	}
	
	public final Command getPendingAction()
	{

		return pendingAction;
	}
	
	public final int getPendingSelection() 
	{
		return pendingSelection;
	}
	
	/**
	 * Picks a tile to select, then queues the end-of-turn message. The highest-level town is
	 * chosen, the first found on ties. A player with no towns gets the unit with the highest
	 * attack above 0, and nothing is selected if every unit has attack 0.
	 */
	public final void showTurnReport()
	{
		Nation current = getCurrentPlayer();
		Iterator iter = current.getTowns().iterator();
		int maxlvl = -1;
		Region big = null;
		while (iter.hasNext())
		{
			Region item  = (Region) iter.next();
			if (item.getLevel() > maxlvl)
			{
				maxlvl = item.getLevel();
				big = item;
			}
		}
		Unit biga = null;
		if (big==null)
		{
			int maxatt = 0;
			for (Unit unit : (Collection<Unit>) current.getUnits())
			{
				if (unit.getAttack()>maxatt)
				{
					maxatt = unit.getAttack();
					biga = unit;
				}
			}
			if (biga != null)
			{
				MoveController.getInstance().selectTile(biga.getColumn(), biga.getRow());
			}
		}
		else
		{
			MoveController.getInstance().selectTile(big.getX(), big.getY());
		}
		
		
		
		// While the current player's diplomacy is not all satisfied, the first other player whose
		// diplomacy is all satisfied ends the flow. The turn is marked done, that player's
		// diplomacy name is queued with a ResetModeCommand, and state becomes 3.
		if (!current.getDiplomacy().allSatisfied())
		{
			for (int p = 0; p < playerCount; p++)
			{
				Nation other = players[p];
				if (!other.equals(current) && other.getDiplomacy().allSatisfied())
				{
					this.markTurnDone(); 
					this.setPending(other.getDiplomacy().getName(), new ResetModeCommand());
					this.setPendingSelection(-1); 
					this.state = 3;
					return;
				}
			}
			// Otherwise a news report is built: a fixed line on turn 1, else every queued item,
			// each on its own paragraph, which drains the player's queue.
			String report = "";
			if (turnNumber == 1)
			{
				report = "\r\rLet the war begin.";
			}
			else
			{
				if (!current.hasItems())
				{
					report = "\r\rNo significant news to report.";
				}
				else
				{
					while (current.hasItems())
					{
						Labeled event = current.dequeue();
						report += "\r\r"+event.toString();
					}
				}
			}
			
			// The message is the player name and turn number followed by the report; a player
			// named North on turn 4 with one item gets "North, turn 4", two carriage returns, then
			// that item.
			this.setPending(current.getName()+", turn "+turnNumber+report, new ClearMarkersCommand());
			this.setPendingSelection(-1);
			this.state = 3;
			return;
			
		}		
		// Reached only when the current player's diplomacy is all satisfied. The campaign score is
		// raised and saved only if this scenario number beats the stored one; campaign must be 1
		// or 2 to index campaignScores.
		this.awaitingInput = false;
		int level = campaign;
		int playerLevel = scenario;
		if (playerLevel > campaignScores[level-1])
		{
			campaignScores[level-1] = playerLevel;
			SharedPreferences.Editor editor = preferences.edit();
			String key = "highest_scenario_won_campaign_"+level;
			editor.putInt(key, campaignScores[level-1]);
			editor.commit();
		}
		// Clears the game-in-progress flag for the current mode before the final message is
		// queued.
		markGameFinished(this.preferences);
		
		// Multiplayer queues a ResetModeCommand; single player queues a LevelCheckCommand for the
		// next scenario of the same campaign, so campaign 1 scenario 3 leads to scenario 4.
		if (this.multiplayer)
		{
			
			this.setPending(current.getDiplomacy().getName(), new ResetModeCommand());
		} 
		else
		{
			this.setPending(current.getDiplomacy().getName(), new LevelCheckCommand(this.campaign, this.scenario+1));
		}
		
		this.setPendingSelection(-1);
		this.state = 3;
	}//end method
	

	/**
	 * Starts the turn for each of the current player's units. A damaged unit standing on one of
	 * its owner's towns recovers unless it is selected. The selection test comes before the flag
	 * is cleared, so a unit selected at this point skips healing this turn.
	 */
	public final void updateUnitsAndTowns()
	{
		Nation curPlayer = getCurrentPlayer();
		Collection units = curPlayer.getUnits();
		Iterator iter = units.iterator();
		while (iter.hasNext())
		{
			Unit u = (Unit) iter.next();
			u.startTurn();
			if (u.getHealth() < u.getMaxHealth())
			{
				Nation p = this.players[this.currentPlayerIndex];
				Collection<Region> towns = p.getTowns();
				Iterator<Region> it = towns.iterator();
				boolean heal = false;
				while (it.hasNext())
				{
					Region r = it.next();
					if (r.getX() == u.getColumn() && r.getY() == u.getRow())
					{
						heal = true;
						break;
					}
				}
				if (heal && !u.isSelected())
				{
					
					u.recover();
				}
			}
			
			u.setSelected(false);
		}
		// Each town then gains its level value as strength; strength 5 with level value 2 becomes
		// 7.
		Collection<Region> towns = curPlayer.getTowns();
		Iterator<Region> it = towns.iterator();
		while(it.hasNext())
		{
			Region town = it.next();
			town.setStrength(town.getStrength()+town.getLevelValue());
		}
	}
	
	/**
	 * Searches the towns of the first playerCount players and returns the first with an equal
	 * name, or null.
	 */
	public final Region findTownByName(String name)
	{
		for (int i = 0; i < playerCount; i++)
		{
			Collection towns = players[i].getTowns();
			Iterator iter = towns.iterator();
			while(iter.hasNext())
			{
				Region item = (Region)iter.next();
				if (item.getName().equals(name)) return item;
			}
		}
		return null;
	}
	

	/**
	 * Only the immediate neighbours of (col, row) are returned; a neighbour is dropped if it
	 * borders an enemy of currentPlayer or is occupied.
	 */
	public final Collection getHexesInRange(Nation currentPlayer, int col, int row)
	{
		Collection hexes = new Vector();
		PathNode from = new PathNode(col, row);
		Collection neighbors = HexNeighbors.getNeighbors(from);
		Iterator iter = neighbors.iterator();
		while (iter.hasNext())
		{
			PathNode item = (PathNode) iter.next();
			if (isAdjacentToEnemy(item.getColumn(), item.getRow(), currentPlayer) == true) continue;
			if (this.map.getOccupant(item.getColumn(), item.getRow()) != null) continue;
			hexes.add(item);
		}
		return hexes;
	}

	/**
	 * Gathers units of the current player's enemies within 7 hexes of (col, row), edge included.
	 */
	public final Collection getEnemyUnitsNear(int col, int row)
	{
		Collection units = new Vector(); 
		Collection enemies = this.getOpponents();
		Iterator iter = enemies.iterator();
		while (iter.hasNext()) 
		{
			Nation enemy = (Nation) iter.next();
			Collection enemyUnits = enemy.getUnits();
			Iterator unitIter = enemyUnits.iterator();
			while (unitIter.hasNext())
			{
				Unit item = (Unit) unitIter.next();
				int dist = HexNeighbors.hexDistance(col, row, item.getColumn(), item.getRow());
				if (dist <= 7) units.add(item);
			}
		}
		return units;
	}
	
	
	/**
	 * Same search as getEnemyUnitsNear, but for the given player's enemies and distance at most 1,
	 * which also takes in a unit on (x, y) itself.
	 */
	public final Collection getAdjacentEnemyUnits(Nation pl, int x, int y)
	{
		Collection units = new Vector(); 
		Collection enemies = this.getOpponentsOf(pl);
		Iterator iter = enemies.iterator();
		while (iter.hasNext()) 
		{
			Nation enemy = (Nation) iter.next();
			Collection enemyUnits = enemy.getUnits();
			Iterator unitIter = enemyUnits.iterator();
			while (unitIter.hasNext())
			{
				Unit item = (Unit) unitIter.next();
				int dist = HexNeighbors.hexDistance(x, y, item.getColumn(), item.getRow());
				if (dist <= 1) units.add(item);
			}
		}
		return units;
	}
	
	
	/**
	 * Checks run from cheapest to costliest: occupancy, the unit's move flag, a human owner's
	 * highlighted hexes, straight hex distance against moves left, and only then a path search,
	 * which runs only when no path is passed in.
	 */
	public final boolean canUnitReach(Unit unit, int col, int row, Path path)
	{
		Unit occ = (Unit) map.getOccupant(col, row);
		if (occ != null) return false;
		if (!unit.canMoveAgain()) return false;
		
		Nation owner = unit.getOwner();
		if (owner.getStrategy() == null)
		{
			Visibility vis = owner.getInfluence();
			if (!vis.isHighlighted(col, row)) return false;	
		}
		
		int dist = HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), col, row);
		if (dist > unit.getMovesLeft()) return false;
		
		Nation pl = unit.getOwner();
		if (path == null)
		{
			PassRule rule = AlliedPassRule.getInstance();
			path = rule.findPath(this, unit.getColumn(), unit.getRow(), col, row, pl, unit);
		}
		
		if (path == null) return false;
		// A path of length at most 2 is accepted without pricing while the unit still has all its
		// moves; longer paths, or a unit that has already spent moves, are checked against the
		// summed cost.
		if (path.getLength()<=2 && unit.getMovesLeft() == unit.getMaxMoves()) return true;
		
		// Sums this class's cost() over the path; steps costing 1, 2 and 8 total 11, which fails
		// for a unit with 10 moves left.
		int cost = path.totalCost(this, 1);
		
		if (cost > unit.getMovesLeft()) return false;
		return true;
	}

	
	/**
	 * The distance must lie between the minimum and the maximum range, inclusive. The target must hold
	 * a unit not owned by the current player, whoever owns the attacking unit.
	 */
	public final boolean canAttackHex(Unit unit, int col, int row)
	{
		// Human owners may only target highlighted hexes; AI owners skip this check.
		Nation owner = unit.getOwner();
		if (owner.getStrategy() == null)
		{
			Visibility vis = owner.getInfluence();
			if (!vis.isHighlighted(col, row)) return false;	
		}
		
		int dist = HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), col, row);
		if (dist < unit.getMinRange()) return false;
		if (dist > unit.getRange()) return false;
		Unit occ = (Unit) map.getOccupant(col, row);
		if (occ == null) return false;
		if (!occ.getOwner().equals(this.players[this.currentPlayerIndex])) return true;
		return false;
	}

	public final boolean isEnemyOfCurrent(Unit unit)
	{
		return unit.getOwner().isEnemy(getCurrentPlayer());
	}

	
	/**
	 * Only regions whose map value matches that of the start hex count. The first match is taken
	 * whatever its distance, then replaced only by a strictly closer one, so ties keep the earlier
	 * region. Returns null when none match.
	 */
	public final Region findNearestInCollection(int startX, int startY, Collection towns)
	{
		int type = map.getValue(startX, startY);
		Iterator iter = towns.iterator();
		int total = 9999;
		Region near = null;
		while(iter.hasNext())
		{
			Region item = (Region)iter.next();
			if (map.getValue(item.getX(), item.getY()) != type) continue;
			int dist = HexNeighbors.hexDistance(startX, startY, item.getX(), item.getY());
			if (near == null)
			{
				total = dist;
				near = item;
				continue;
			}
			if (dist < total)
			{
				total = dist;
				near = item;
			}
		}
		return near;
	}

	
	/**
	 * Returns true at the first neighbouring unit whose owner is not currentPlayer and is its
	 * enemy; allied or neutral neighbours are passed over, and a null player yields false.
	 */
	public final boolean isAdjacentToEnemy(int col, int row, Nation currentPlayer)
	{
		if (currentPlayer == null) return false;
		
		PathNode unitNode = new PathNode(col,row);
		Collection neighbors = HexNeighbors.getNeighbors(unitNode);
		Iterator iter = neighbors.iterator();
		boolean foundEnemy = false;
		while (iter.hasNext())
		{
			PathNode item = (PathNode) iter.next();
			
			Unit unit = (Unit) map.getOccupant(item.getColumn(), item.getRow());
			if (unit != null)
			{
				Nation pl = unit.getOwner();
				if (pl.equals(currentPlayer)) continue;
				if (!pl.isEnemy(currentPlayer)) continue;
				foundEnemy = true; break;
			}
		}
		return foundEnemy;
	}//end method
	
	/**
	 * State is set to 13 before the ResumeGameTask thread is started, so it is already 13 when
	 * that task begins; this call returns without waiting for the task.
	 */
	public final void startScenarioAsync(int campaign, int scenario, boolean multiplayer)
	{
		
		this.state = 13;
		
		try {
			Thread.sleep(5);
		} catch(Exception ex) {};
		Thread start = new Thread(new ResumeGameTask(this, campaign, scenario, multiplayer));
		start.start();
	}
	
	/**
	 * Nearest town of the current player other than except, in hexes. A town must be closer than
	 * 9999 to be picked, and ties keep the first found.
	 */
	public final Region findNearestTownExcept(int startX, int startY, Region except)
	{
		Nation pl = getCurrentPlayer();
		Collection regions = pl.getTowns();
		int total = 9999;
		Region near = null;
		Iterator iter = regions.iterator();
		while (iter.hasNext())
		{
			Region item = (Region) iter.next();
			if (item.equals(except)) continue;
			int dist = HexNeighbors.hexDistance(startX, startY, item.getX(), item.getY());
			if (dist < total)
			{
				near = item;
				total = dist;
			}
		}
		
		return near;
	}

	
	/**
	 * Fills location with a random reachable hex within range of (x, y) that has no occupant, for
	 * which map.getCell returns null, and that is not the start hex. Returns false and leaves
	 * location untouched when none qualify. floor(f * size) stays below size because f is under 1;
	 * with 5 candidates and f = 0.62 it picks index 3.
	 */
	public final boolean pickRandomEmptyHex(int x, int y, int range, PathNode location, Nation pl)
	{
		PassRule rule = AlliedPassRule.getInstance();
		Collection<PathNode> reach = rule.findReachable(x, y, range, pl, null);
		Vector<PathNode> empty = new Vector();
		for(PathNode item : reach)
		{
			if (map.getOccupant(item.getColumn(), item.getRow())!= null) continue;
			if (map.getCell(item.getColumn(), item.getRow())!= null) continue;
			if (item.getColumn() == x && item.getRow() == y) continue;
			empty.add(item);
		}
		if (empty.isEmpty()) return false;
		
		float f = nextRandomFloat();
		int index = (int)Math.floor(f*empty.size());
		
		
		PathNode hex = empty.get(index);
		location.setColumn(hex.getColumn());
		location.setRow(hex.getRow());
		return true;
	}

	/**
	 * Like pickRandomEmptyHex, but keeps unoccupied hexes that are unowned or owned by pl, and may
	 * return the start hex itself; recruitUnit calls it with range 1, then 2.
	 */
	private boolean pickRandomOwnedHex(int x, int y, int range, PathNode location, Nation pl)
	{
		PassRule rule = AlliedPassRule.getInstance();
		Collection reach = rule.findReachable(x, y, range, pl, null);
		Vector<PathNode> empty = new Vector();
		Iterator iter = reach.iterator();
		while (iter.hasNext())
		{
			PathNode item = (PathNode)iter.next();
			if (map.getOccupant(item.getColumn(), item.getRow())!= null) continue;
			Nation owner = map.getOwner(item.getColumn(), item.getRow());
			if (owner != null && (owner == null || !pl.equals(owner))) continue;
			empty.add(item);
		}
		if (empty.isEmpty()) return false;
		
		float f = nextRandomFloat();
		int index = (int)Math.floor(f*empty.size());
		
		PathNode hex = empty.get(index);
		location.setColumn(hex.getColumn());
		location.setRow(hex.getRow());
		
		return true;
	}
	
	/**
	 * Towns of every enemy among the first playerCount players, flattened into one new Vector;
	 * getOpponentUnits does the same for units.
	 */
	public final Collection getOpponentTowns(Nation pl)
	{
		Collection list = new Vector();
		for (int i = 0; i < playerCount; i++)
		{
			if (pl.equals(players[i])) continue;
			if (!pl.isEnemy(players[i])) continue;
			Collection enemies = players[i].getTowns();
			Iterator iter = enemies.iterator();
			while (iter.hasNext())
			{
				Region reg = (Region) iter.next();
				list.add(reg);
			}
		}
		return list;
	}

	public final Collection getOpponentUnits(Nation pl)
	{
		Collection list = new Vector();
		for(int i = 0; i < playerCount; i++)
		{
			if (pl.equals(players[i])) continue;
			if (!pl.isEnemy(players[i])) continue;
			
			Collection enemies = players[i].getUnits();
			Iterator iter = enemies.iterator();
			while (iter.hasNext())
			{
				Unit reg = (Unit) iter.next();
				list.add(reg);
			}
		}
		return list;
	}
	
	/**
	 * CampaignManager writes the game into the editor, then the in-progress flag for the current
	 * mode is set to 1; nothing is stored until commit.
	 */
	public final void saveGame(SharedPreferences pref, MapRenderer gfx)
	{
		
		SharedPreferences.Editor editor = pref.edit();
		
		CampaignManager manager = new CampaignManager();
		if (multiplayer)
		{
			manager.saveGame(editor, MODE_MULTIPLAYER, gfx);
			editor.putInt("multiplayer_game_in_progress", 1);
		}
		else
		{
			manager.saveGame(editor, MODE_SINGLE, gfx);
			editor.putInt("game_in_progress", 1);
		}
		editor.commit();

	}
	
	/**
	 * Sets the in-progress flag for the current mode to 0; the other mode's flag is left alone.
	 */
	public final void markGameFinished(SharedPreferences preferences)
	{
		SharedPreferences.Editor editor = preferences.edit();
		if (multiplayer)
		{
			editor.putInt("multiplayer_game_in_progress", 0);
		}
		else
		{
			editor.putInt("game_in_progress", 0);
		}
		editor.commit();
	}

	/**
	 * Mirrors startScenarioAsync: state becomes 13 and LoadGameTask runs on a new thread.
	 */
	public final void loadGameAsync(SharedPreferences pref, HexCamera camera, boolean multiplayer) 
	{
		this.state = 13;
		try {
			Thread.sleep(5);
		} catch(Exception ex) {};
		Thread load = new Thread(new LoadGameTask(this, pref, camera, multiplayer));
		load.start();
	}

	
	/**
	 * Sets suspended, then polls busy every millisecond until it clears, 5 seconds pass, or the
	 * thread is interrupted. The caller gets no signal of which one ended the wait, and suspended
	 * stays set until resumeIdle.
	 */
	public final void waitUntilIdle()
	{
		this.suspended = true;
		long now = System.currentTimeMillis();
		while (this.busy) 
		{
			
			try {Thread.sleep(1);} catch (Exception ex) {return;};
			if (System.currentTimeMillis() > now + 5000) 
			{
				break;
			}
		}
		
		
	}

	
	public final void resumeIdle()
	{
		this.suspended = false;
	}

	public final boolean isAwaitingInput()
	{
		return this.awaitingInput;
	}

	
	/**
	 * Stops waiting for input and clears the in-progress flag for the current mode.
	 */
	public final void markTurnDone()
	{
		this.awaitingInput = false;
		this.markGameFinished(this.preferences);
	}
	
	public final void setPreferences(SharedPreferences pref)
	{
		this.preferences = pref;
	}
	
	public final SharedPreferences getPreferences()
	{
		return this.preferences;
	}

	public final void setSelectedTown(Region town)
	{
		this.selectedTown = town;
	}
	
	public final Region getSelectedTown()
	{
		return this.selectedTown;
	}

	/**
	 * Chooses the type whose share of the owner's whole army, divided by its attack bonus, is
	 * lowest. With 4 units and bonuses 2 and 1, two units in slot 0 give 2/4/2 = 0.25 and none in
	 * slot 1 give 0, so slot 1 wins. Ties go to the lower slot, and an army with no units gets a
	 * random slot. The slot is mapped through typeOrder and recruited only if the town's strength
	 * covers the cost.
	 */
	public final boolean tryRecruitSpecial(Region town)
	{
		int len = Unit.attackBonuses.length;
		float[] shares = new float[len];
		for (int i = 0; i < len; i++) shares[i] = 0;
		// Units of types absent from typeOrder count toward numUnits but fall into no slot.
		Collection garrison = town.getOwner().getUnits();
		int numUnits = garrison.size();
		Iterator iter = garrison.iterator();
		while (iter.hasNext())
		{
			Unit unit = (Unit) iter.next();
			int slot = -1;
			for (int i = 0; i < len; i++)
			{
				if (unit.getTypeIndex() == Unit.typeOrder[i])
				{
					slot = i;
					break;
				}
			}
			if (slot >= 0)
			{
				shares[slot]++;
			}
		}
		int type = -1;
		if (numUnits > 0)
		{
			float best = 999;
			for (int i = 0; i < len; i++)
			{
				shares[i] = shares[i] / numUnits / Unit.attackBonuses[i];
				if (shares[i] < best)
				{
					type = i;
					best = shares[i];
				}
			}
		}
		else
		{
			int r = (int)(nextRandomFloat()*len);
			type = r;
		}
		if (type != -1)
		{
			type = Unit.typeOrder[type];
			if (town.getStrength()>=Unit.getCost(type))
			{
				return this.recruitUnit(town, type) != null;
			}
		}
		return false;
	}
	
	public final void setSelection(Collection sel)
	{
		this.selection = sel;
	}
	
	public final Collection getSelection()
	{
		return this.selection;
	}
	
	/**
	 * Both sides are updated so alliance and enmity stay symmetric. This ends the alliance, then
	 * declares war.
	 */
	public static void declareWar(Nation a, Nation b)
	{
		breakAlliance(a, b);
		a.addEnemy(b);
		b.addEnemy(a);
	}//end method
	
	/**
	 * Ends the war both ways and leaves the alliance untouched.
	 */
	public static void makePeace(Nation a, Nation b)
	{
		a.removeEnemy(b);
		b.removeEnemy(a);
	}
	
	/**
	 * Ends the war, then makes both sides allies.
	 */
	public static void makeAlliance(Nation a, Nation b)
	{
		makePeace(a, b);
		a.addAlly(b);
		b.addAlly(a);
	}

	/**
	 * Removes the alliance both ways; enmity is left unchanged.
	 */
	public static void breakAlliance(Nation a, Nation b)
	{
		a.removeAlly(b);
		b.removeAlly(a); 
	}
	
	
	public final void setTouchPosition(int x, int y)
	{
		this.touchX = x;
		this.touchY = y;
	}
	
	public final void setDragPosition(int x, int y)
	{
		this.dragX = x;
		this.dragY = y;
	}
	
	public final int getTouchX()
	{
		return this.touchX;
	}
	
	public final int getTouchY()
	{
		return this.touchY;
	}
	
	public final int getDragX()
	{
		return this.dragX;
	}
	
	public final int getDragY()
	{
		return this.dragY;
	}

	
	/**
	 * Places a new unit on the town hex if it is empty, else on a random free hex around it owned
	 * by the player or by nobody, trying range 1 and then range 2. On success the unit joins the
	 * player and the grid and the town pays its cost. Otherwise the created unit is dropped and
	 * null returned.
	 */
	public final Unit recruitUnit(Region town, int typeIndex)
	{
		Nation player = town.getOwner();
		int col = town.getX(), row = town.getY();
		Unit recruit = Unit.createByType(typeIndex, player);
		
		PathNode location = new PathNode(col, row);
		boolean success = false;
		HexGrid grid = HexGrid.getInstance();
		if (grid.getOccupant(col, row) == null)
		{
			success = true;
		}
		if (!success) success = pickRandomOwnedHex(col, row, 1, location, player);
		if (!success) success = pickRandomOwnedHex(col, row, 2, location, player);
		if (success)
		{
			recruit.setPosition(location.getColumn(), location.getRow());
			player.addUnit(recruit);
			grid.registerOccupant(recruit);
			town.setStrength(town.getStrength()-Unit.getCost(typeIndex));
		}
		else
		{
			recruit = null;
		}
		return recruit;
	}

	/**
	 * Without upgrade, picks a type as tryRecruitSpecial does, but over promotionLevels weighted
	 * by promotionChances. With upgrade, rollUpgradeType chooses from the town strength, and no
	 * cost check is made here before recruiting.
	 */
	public final boolean tryRecruitUnit(Region town, boolean upgrade) 
	{
		if (!upgrade)
		{
			int len = Unit.promotionChances.length;
			float[] shares = new float[len];
			for (int i = 0; i < len; i++) shares[i] = 0;
			Collection garrison = town.getOwner().getUnits();
			int numUnits = garrison.size();
			Iterator iter = garrison.iterator();
			while (iter.hasNext())
			{
				Unit unit = (Unit) iter.next();
				int slot = -1;
				for (int i = 0; i < len; i++)
				{
					if (unit.getTypeIndex() == Unit.promotionLevels[i])
					{
						slot = i;
						break;
					}
				}
				if (slot >= 0)
				{
					shares[slot]++;
				}
			}
			int type = -1;
			if (numUnits > 0)
			{
				float best = 999;
				for (int i = 0; i < len; i++)
				{
					shares[i] = shares[i] / numUnits / Unit.promotionChances[i];
					if (shares[i] < best)
					{
						type = i;
						best = shares[i];
					}
				}
			}
			else
			{
				int r = (int)(nextRandomFloat()*len);
				type = r;
			}
			if (type != -1)
			{
				type = Unit.promotionLevels[type];
				if (town.getStrength()>=Unit.getCost(type))
				{
					return this.recruitUnit(town, type) != null;
				}
			}
		}
		else
		{
			int type = Unit.rollUpgradeType(town.getStrength(), upgrade);
			if (type != -1)
			{
				return recruitUnit(town, type) != null;
			}
		}
		return false;
		
	}

	/**
	 * Mean recruit cost of the current player's units, rounded down by integer division, so costs
	 * 3 and 4 give 3. An empty army gives 0.
	 */
	public final int getAverageUnitStrength()
	{
		Collection units = getCurrentPlayer().getUnits();
		if (!units.isEmpty())
		{
			int total = 0;
			for (Unit unit : (Collection<Unit>) units)
			{
				total = Unit.getCost(unit.getTypeIndex()) + total;
			}
			return total / units.size();
		}
		return 0;
	}
	
	/**
	 * Matches among the first playerCount players only; null when no name is equal.
	 */
	public final Nation getPlayerByName(String name)
	{
		for (int i = 0; i < playerCount; i++)
		{
			if (players[i].getName().equals(name)) return players[i];
		}
		return null;
	}
	
	public final int getTurnNumber()
	{
		return this.turnNumber;
	}
	
	public final void setTurnNumber(int turn)
	{
		this.turnNumber = turn;
	}
	
	public final void loadSettings()
	{
		SharedPreferences pref = this.preferences;
		confirmBattles = pref.getBoolean("setting_confirm_battles", defaultConfirmBattles);
		this.confirmEndTurn = pref.getBoolean("setting_confirm_end_turn", defaultConfirmEndTurn);
		// a score saved under the single-campaign key is moved to campaign 1
		int oldScore = pref.getInt("highest_scenario_won", -123);
		// -123 marks the old key as absent, so any stored value, even 0, is moved.
		if (oldScore != -123)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("highest_scenario_won_campaign_1", oldScore);
			editor.remove("highest_scenario_won");
			editor.commit();
		}
		// Loads both campaigns, using 1 when no score is stored.
		for (int i = 0; i < 2; i++)
		{
			campaignScores[i] = pref.getInt("highest_scenario_won_campaign_"+(i+1), defaultCampaignScores[i]);
		}
	}

	
	public final void setCurrentScenario(ScenarioBase scenario)
	{
		this.currentScenario = scenario;
	}
	
	public final ScenarioBase getCurrentScenario()
	{
		return this.currentScenario;
	}

	public final void setScenario(int sc) 
	{
		this.scenario = sc;
		
	}
	
	public final int getScenario()
	{
		return this.scenario;
	}
	
	public final int getCampaign() 
	{
		return this.campaign;
	}
	
	public final void setCampaign(int camp)
	{
		this.campaign = camp;
	}
	
	/**
	 * camp is 1-based; only 1 and 2 are valid.
	 */
	public final int getCampaignScore(int camp)
	{
		return this.campaignScores[camp-1];
	}
	
	/**
	 * Looks at towns of every player, the current one included, that the current player's
	 * influence marks reachable, and ignores level 0 towns. The closest within 9999 hexes wins,
	 * the first found on ties.
	 */
	public final Region findNearestVisibleTown(int startX, int startY)
	{
		
		Nation pl = getCurrentPlayer();
		Visibility vis = pl.getInfluence();
		int dist = 9999;
		Region near = null;
		for (int i = 0; i < playerCount; i++)
		{
			Nation enemy = players[i];
			Collection regions = enemy.getTowns();
			Iterator iter = regions.iterator();
			while (iter.hasNext())
			{
				
				Region item = (Region) iter.next();
				if (vis.isReachable(item.getX(), item.getY()))
				{
					int d2 = HexNeighbors.hexDistance(startX, startY, item.getX(), item.getY());
					if (d2 < dist && item.getLevel() > 0)
					{
						near = item;
						dist = d2;
					}
				}
			}
		}
		return near;
	}
	
	/**
	 * Nearest of the current player's own towns; null if it has none.
	 */
	public final Region findNearestTown(int startX, int startY)
	{
		
		Nation pl = getCurrentPlayer();
		int dist = 9999;
		Region near = null;
			Collection regions = pl.getTowns();
			Iterator iter = regions.iterator();
			while (iter.hasNext())
			{
				Region item = (Region) iter.next();
				int d2 = HexNeighbors.hexDistance(startX, startY, item.getX(), item.getY());
				if (d2 < dist) 
				{
					near = item;
					dist = d2;
				}
			}
		
		return near;
	}

	
	/**
	 * Nearest of the current player's own units, first found on ties; null if it has none.
	 */
	public final Unit findNearestUnit(int startX, int startY)
	{
		
		Nation pl = getCurrentPlayer();
		int dist = 9999;
		Unit near = null;
			Collection regions = pl.getUnits();
			Iterator iter = regions.iterator();
			while (iter.hasNext())
			{
				Unit item = (Unit) iter.next();
				int d2 = HexNeighbors.hexDistance(startX, startY, item.getColumn(), item.getRow());
				if (d2 < dist) 
				{
					near = item;
					dist = d2;
				}
			}
		
		return near;
	}

	
	/**
	 * Stores the midpoint of two hexes in map coordinates, with y measured up from the bottom row.
	 * On a map of height 10, hexes (0, 0) and (2, 0) give x 0 and 1.502 and y 7.434 for both, so
	 * the centre is (0.751, 7.434).
	 */
	public final void setCenter(int colStart, int rowStart, int colDest, int rowDest)
	{
		// columns are 0.751 apart, rows 0.826; odd columns are shifted by half a row
		float startX = colStart*0.751f;
		float endX = colDest*0.751f;

		float startY = colStart % 2 == 0 ? (map.getHeight()-rowStart)*0.826f-0.826f : (map.getHeight()-rowStart)*0.826f-0.413f-0.826f;
		float endY = colDest % 2 == 0 ? (map.getHeight()-rowDest)*0.826f-0.826f : (map.getHeight()-rowDest)*0.826f-0.413f-0.826f;
		
		centerX = (startX+endX)/2;
		centerY = (startY+endY)/2;
		
		hasCenter = true;
	}
	
	public final void clearCenter()
	{
		hasCenter = false;
	}

	
	public final void setPendingQueue(Collection messages)
	{
		this.pendingQueue = messages;
	}
	

	public final Collection getPendingQueue()
	{
		return this.pendingQueue;
	}

	
	public final void setActivity(Activity form)
	{
		this.activity = form;
	}

	public final Activity getActivity()
	{
		return this.activity;
	}
	
	/**
	 * Walks the scenario's scripted events as a flat string array: player name, event type and,
	 * for conquerTown, a town name, so that event uses three entries and others two. Event number
	 * k shares index k with a hint flag. When the named player owns the town and the flag is
	 * unset, the flag is set, the hint is queued with no follow-up command, and endGame runs; if
	 * an AI is moving, this thread then waits in waitForState.
	 */
	public final void updateAfterCapture()
	{
		int hintId = 0;
		String[] events = currentScenario.getScriptedEvents();
		String activeHint = null; 
		int i = 0;
		while (i < events.length)
		{
			String player = events[i]; i++;
			Nation pl = getPlayerByName(player);
			String type = events[i]; i++;
			if (type.equals("conquerTown"))
			{
				String townName = events[i]; i++;
				Region town = findTownByName(townName);
				if (town.getOwner().equals(pl) && !currentScenario.isFlagSet(hintId)) 
				{
					activeHint = null;
		            if (!currentScenario.isFlagSet(hintId))
		            {
		            	currentScenario.setFlag(hintId, true);
		                activeHint = currentScenario.getHint(hintId);
		            }
		            if (activeHint != null)
					{
						setPending(activeHint, null);
		
						this.setPendingSelection(-1);
						this.endGame();
		
						if (getCurrentPlayer().getStrategy() != null)
						{
							waitForState();
						}
					}
				}
			}
			hintId++;
		}
	}//end method updateAfterCapture

	/**
	 * AI progress from the current player's strategy, or 0 for a human player.
	 */
	public final float getCurrentProgress()
	{
		BehaviourRunner ai = getCurrentPlayer().getStrategy();
		if (ai != null)
		{
			return ai.getProgress();
		}
		return 0;

	}//end method getCurrentProgress

	
	public final int getMaxPlayers()
	{
		return this.maxPlayers;
	}

	public final void setMultiplayer(boolean flag)
	{
		this.multiplayer = flag;
	}
	
	public final boolean isMultiplayer()
	{
		return this.multiplayer;
	}


}//end class
