/*
 * Supplies the fixed data of one scenario through ScenarioBase overrides: briefing text, side
 * names, relations between sides, victory records, town owners, empty event and road lists, and a
 * hex terrain map. Every array getter returns the instance's own array, not a copy, so a change a
 * caller makes to it shows up in later calls. Three methods ask the GameSession singleton whether
 * the game is multiplayer at the moment of the call: getBriefing, getVictoryConditions and
 * isAiControlled. The constructor clears the inherited enabled flag, and getHint never offers a
 * hint.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

/**
 * Campaign scenario "Campania", 343 B.C.
 * <p>
 * Romans and Campanians fight the Samnites, who try to conquer Cales and Capeva.
 */
public final class CampaniaScenario extends ScenarioBase {
   
	/**
	 * Returned outside multiplayer, with a single objective addressed to the player. Its opening
	 * paragraph matches fullBriefing word for word, so a change there belongs in both strings.
	 * Lines are split by \r alone, and the $ codes stay inline in the text.
	 */
	private String shortBriefing 
		= "$999Campania, Southeast of Rome, 343 B.C.\r"
				+"\r"
		+"$999Rome $666has been requested by the $999Campanians$666 to assist in their struggle "
		+"against a powerful enemy, the $999Samnites$666. In exchange for the military support to save their cities, "
		+"they surrender themselves to the $999Roman$666 authority. " 
		+"\r"
		+"\r"
		+"Your objective: Defeat the $999Samnite$666 army. Protect $999Cales$666 and $999Capeva$666 from "
		+"enemy attacks. If both towns fall to enemy hands, you have lost!";
	
	/**
	 * Returned in multiplayer: same opening as shortBriefing, but the Roman and Samnite objectives
	 * are stated separately, and the text ends with a trailing \r.
	 */
	private String fullBriefing 
    	= "$999Campania, Southeast of Rome, 343 B.C.\r"
			+"\r"
    	+"$999Rome $666has been requested by the $999Campanians$666 to assist in their struggle "
		+"against a powerful enemy, the $999Samnites$666. In exchange for the military support to save their cities, "
		+"they surrender themselves to the $999Roman$666 authority. " 
		+"\r"
		+"\r$999Roman objective: $666Defeat the $999Samnite$666 army. Protect $999Cales$666 and $999Capeva$666 from "
		+"enemy attacks. If both towns fall to enemy hands, the war is lost!\r"
		+"$999Samnite objective: $666Conquer $999Cales$666 and $999Capeva$666.\r";
	
	/**
	 * Relations and both victory lists refer to sides by these exact strings, so renaming a side
	 * means editing every list that uses the name.
	 */
	private String[] sides = {
			"Romans",
			"Campanians",
			"Samnites"
	};

	/**
	 * Triples of side, relation symbol, side. Every name must match an entry in sides exactly,
	 * since sides are linked by string.
	 */
	private String[] relations = {
	
		"Romans", "!", "Samnites", 
		"Romans", "=", "Campanians", 
		"Campanians", "!", "Samnites"
	};
	
	/**
	 * Both event lists are zero-length arrays rather than null, so their getters hand callers an
	 * empty array that can be iterated without a null check.
	 */
	private String[] startingEvents = new String[] { 
	};
	
	private String[] scriptedEvents = new String[] {
	};
	
	/**
	 * Flat list in which each record opens with a side name from sides, followed by a message and
	 * a condition name such as noEnemyTownsLeft. The ownerOfTown entries also carry Cales or
	 * Capeva, which must match the spelling in townOwners.
	 */
	private String[] victoryConditions = {
			"Romans", "Samnites have been defeated. A triumph awaits you in Rome.", "noEnemyTownsLeft",
			"Campanians", "Your war is over.", "noEnemyUnitsOrTownsLeft",
			"Samnites", "You have failed to protect the town of Cales from Samnites.", "ownerOfTown", "Cales", "Samnites",
			"You have failed to protect the town of Capeva from Samnites.", "ownerOfTown", "Capeva"
	};

	private String[] multiplayerVictoryConditions = {
			"Romans", "Samnites have been defeated.", "noEnemyTownsLeft",
			"Campanians", "The war is over.", "noEnemyUnitsOrTownsLeft",
			"Samnites", "Romans have failed to protect the town of Cales from Samnites.", "ownerOfTown", "Cales", "Samnites",
			"Romans have failed to protect the town of Capeva from Samnites.", "ownerOfTown", "Capeva"
	};
		
	/**
	 * Pairs of town name and owner label, eight towns and 16 strings in all. The owner labels are
	 * group names, not entries from sides.
	 */
	private String[] townOwners = {
			"Interamna", "Roman and other Italic", 
			"Cales", "Italic", 
			"Minturnae", "Roman and other Italic", 
			"Capeva", "Italic", 
			"Maleventum", "Italic", 
			"Neapolis", "Italic",
			"Salernum", "Italic",
			"Paestum", "Italic", 
	};
	
	private String[] roads = {
	};	
	
	// hex map rows, every second row is shifted by half a cell
	private String[] terrainMap = {
			".   .r  .   .   .   .w  %   :   .   .   %   .   %   .   %   :   ",	 // 1
			"  %   .w  .w  %   .w  .   .   :M3 :   .   .   .   %   .   :   .   ",	 // 2
			".w  .wr .w  .   :   .   %   .M3 .   :   .   %   %   :   :   .   ",	 // 3
			"  .w  .#12.   :   .w  .   %   :W3 .   ^   .   %   .   :   :   :   ",	 // 4
			":   .L1v.w  :   :   .w  .   .   :   :   :   .   :   :   :   .   ",	 // 5
			"  :   .rA1.   .   :   .   .   :   :   :   :   .   :   .   %   :   ",	 // 6
			":   %r  .w  .   :   .w  .   .   :   :   :   .   .   .   :   :   ",	 // 7
			"  .   %   :   %   .   .w  .   :   :   .   :   .W3 :   :   .   :   ",	 // 8
			":   %r  .w  :   %   %   .w  .   :   .   :   .W3 .C3v:   .   .   ",	 // 9
			"  %   %   .   .   .   %   .w  .   .   .   :   .C3 :   :   .   :   ",	 //10	
			"%   %r  .w  .   %   %   .   .w  .   :   :H3 .   .   :   %   :   ",	 //11
			"  .   .   .   .   %   .   .   .   .   :   .H3 .   .   :   .   :   ",	 //12
			".r  .r  .w  %   .   .   .   .w  .w  .   :   .H3 %   .   :   :   ",	 //13
			"  .r  .B1m.   .   .   %   .   .w  .w  .   .   %   %   %   :   :   ",	 //14
			"~   .r  .w  .   .   %   :   .   .   .   .   %   .   .   :   .   ",	 //15
			"  ~   .E1 .w  .   .   :B2 :   :   .w  %   .   %   .   .   .   %   ",	 //16
			"~   %rA1.P1 :   .   .#23:   :   .L1v.w  .   .   %   .   :   :   ",	 //17
			"  ~   .#11.w  .   %   .rS2.   .L1 .A1v.   :   %   .   .   .   %   ",	 //18
			"~   ~w  .w  .   .   .   .r  .   :P1m.w  :   :   %   .   .   .   ",	 //19
			"  ~   .w  :   .   %   .   .   .   .   .   ^   :   .   .   .   .   ",	 //20
			"~   ~   .   .   .   .A1 .r  .   .w  .w  :   :   .   .   .   .   ",	 //21
			"  ~   ~   .A1 .   .L1 .E1 .   .w  .w  .   ^   .   .   .   %   .   ",	 //22
			"~   ~   ~   .L1 .A1m.L1 .r  .w  .   .   :   :   :   .   .   %   ",	 //23
			"  ~   ~   .P1 .   .w  .w  .w  .   :   .   ^   .   :   .   .   .   ",	 //24
			"~   ~   ~   .E1v.w  .w  .wr .   .   :   .   :   :   :   .   .   ",	 //25
			"  ~   ~   ~   .   .   .   .   .   :   :   .   .   :   .   .   .   ",	 //26	
			"~   ~   ~   .   .w  .   %rH2.   .   :   :   %   :   :   .   %   ",	 //27
			"  ~   ~   ~w  .w  .   .   .#24.   :   .   ^   .   :   :   %   .   ",	 //28
			"~   ~   ~   .w  .   .   .   .S2 .   :   :   ^   :   :   %   .   ",	 //29
			"  ~   ~   ~   .   .   %   .r  .   .   :   ^   :   .   :   %   .   ",	 //30
			"~   ~   ~   ~   %   %   .   %   .   :   :   ^   ^   .   %   :   ",	 //31
			"  ~   ~   ~   .   %   .   .r  .   .   .   :   :   :   .#34:   .   ",	 //32
			"_   ~   ~   ~   %   .   .   .   .   .   .   .   :   .rH3.   .   ",	 //33
			"  _   ~   ~   ~   %   %   .r  .   %   %   .   .   :r  %   .   .   ",	 //34
			"_   _   ~   ~   .   %   .   .   %   %   .   :   .   %   .   .   ",	 //35
			"  _   _   ~   ~   %   .   .r  .   %   %   :   :   .r  %   :   .   ",	 //36
			"_   _   ~   ~   .   .   .   .   .   %   %   :   .   %   .   :   ",	 //37
			"  _   _   ~   ~   .   .   .rC3%   :   %   .   :   .r  %   :   :   ",	 //38
			"_   _   ~   ~   ~   .   .W3e.rW3:   ^   .   :   :r  %   :   ^   ",	 //39
			"  _   ~   ~   ~   %   %   .B3 %   ^   :   .   :   :   %   ^   :   ",	 //40
			"_   ~   ~   ~   ~   .   %   .rH3:   ^   .   :   :r  %   :   ^   ",	 //41
			"  ~   ~   ~   ~   %   .   .   .#35^   :   .   :r  :   :   :   :   ",	 //42
			"~   ~   ~   ~   ~   .   .   ~   .rO3:   %   .   :   :   :   :   ",	 //43
			"  ~   ~   ~   ~   %   ~   ~   ~   .r  .   %   .r  :   :   :   :   ",	 //44
			"~   ~   ~   ~   ~   ~   ~   ~   ~   .O3e.   %   .   :   ^   :   ",	 //45
			"  ~   ~   :   ~   ~   ~   ~   ~   .r  %   .r  .r  :   ^   :   ^   ",	 //46
			"~   ~   .   :   .   ~   ~   _   ~   .r  .r  .r  .r  :   ^   :   ",	 //47
			"  ~   ~   :   ~   ~   ~   _   ~   ~   .r  :   :   .r  :   :   :   ",	 //48
			"_   ~   ~   .   ~   _   _   ~   ~   ~   .   ^   :   .r  :   .   ",	 //49
			"  ~   ~   ~   ~   _   _   _   ~   ~   .   ^   :   .M3v%   .   .   ",	 //50
			"_   ~   ~   ~   _   _   _   ~   ~   .   :   :   %   .#34%   .   ",	 //51
			"  _   ~   ~   _   _   _   _   ~   ~   :   :   .   %   .r  %   .   ",	 //52
			"_   _   _   _   _   _   _   ~   ~   .   :   .   .   ~   .r  .   ",	 //53
			"  _   _   _   _   _   _   ~   ~   .   .   .   .   ~   ~   %   %   ",	 //54
			"_   _   _   _   _   _   _   ~   :   .   .   ~   ~   ~   .r  .   ",	 //55
			"  _   _   _   _   _   _   ~   ~   .   ~   .   ~   ~   ~   .r  .   ",	 //56
			"_   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   ",	 //57
			"  _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .r  %   ",	 //58

	};

	/**
	 * Every new instance starts with the inherited enabled flag set to false, and nothing in this
	 * class sets it back to true.
	 */
	public CampaniaScenario() {
		this.enabled = false;
	}
	
	/**
	 * The answer depends on the session mode at the time of the call, not on any state kept in the
	 * scenario.
	 */
	@Override
	public final boolean isAiControlled(int side) {

		// Side 0 gets false in every mode.
		if (side == 0) return false;
		
		// In multiplayer, side 2 is refused as well.
		if (GameSession.getInstance().isMultiplayer() && side == 2) return false;
		// Every other value reaches this line, including negative or out-of-range numbers. In
		// single-player, sides 1 and 2 both return true; in multiplayer only side 1 does, because
		// side 2 has already returned false.
		return true;	
	}
	
	@Override
	public final String getBriefing() {
        		
		// The mode is read on each call, so the briefing follows the session's current state
		// rather than its state when the scenario was built.
		if (GameSession.getInstance().isMultiplayer()) return fullBriefing;
		else return shortBriefing;
	}
		
	@Override
	public final String[] getSides() {
		// The same array object is returned on every call, in the order the names are declared.
		return sides;
	}
	
	@Override
	public final String[] getVictoryConditions() {
		// Multiplayer uses the third-person wording. The records carry the same conditions and
		// arguments as victoryConditions, so edits to one list belong in the other.
		if (GameSession.getInstance().isMultiplayer()) return multiplayerVictoryConditions;
		else return victoryConditions;
	}
	
	/**
	 * Always the zero-length startingEvents array, never null.
	 */
	@Override
	public final String[] getStartingEvents() {
		return startingEvents;
	}
	
	@Override
	public final String[] getRelations() {
		// Nine strings, meant to be read in steps of three, each step being one side, symbol, side
		// triple.
		return relations;
	}
	
	@Override
	public final String[] getTownOwners() {
		// Sixteen strings, read in steps of two as town name then owner label.
		return townOwners;
	}
	
	@Override
	public final String[] getRoads() {
		// Returns an empty array, so there are no roads.
		return roads;
	}

	/**
	 * The rows shown hold 16 cells of four characters each. An unshifted row is 64 characters
	 * long; rows 2, 4 and so on start with two extra spaces for the half-cell shift, making them
	 * 66. There are 58 rows in all, and the trailing comments number them from 1.
	 */
	@Override
	public final String[] getTerrainMap() {
		return terrainMap;
	}	
	
	/**
	 * Like getStartingEvents, this returns a shared zero-length array, so a caller loops zero
	 * times.
	 */
	@Override
	public final String[] getScriptedEvents() {
		return scriptedEvents;
	}
	
	@Override
	public final String getHint(int hintId) {
		
		// No hint exists for any hintId value, so callers receive null.
		return null;
	}
}
