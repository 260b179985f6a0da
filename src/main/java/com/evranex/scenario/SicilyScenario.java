/*
 * Defines the Sicily scenario as fixed string tables (sides, relations, events, victory
 * conditions, town owners and terrain rows) that the overridden getters hand out to ScenarioBase
 * callers. Every lookup reads the GameSession singleton when it is called, so the briefing and the
 * victory conditions switch between a single-player set and a multiplayer set based on the
 * session's mode at that moment. Each getter returns its field array directly, not a copy, so a
 * caller that writes into an array changes the scenario for all later calls. getHint(0) is the
 * only method that changes game state: it moves the Greeks from Carthage's alliance to the Romans'
 * and makes peace between the Greeks and the Mamertines.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;

/**
 * Final, and all of its overrides are final as well, so the tables and the multiplayer switching
 * can't be changed by a subclass.
 */
public final class SicilyScenario extends ScenarioBase {
    
    // Briefing used outside multiplayer
    private String mamertineBriefing = "$999Island of Sicily, 264 B.C.\r" +
        "\r" +
        "$666The $999Mamertines$666 of $999Messene$666 have requested us to defend them against the powerful Greek city-state of $999Syracuse$666. Our landing in Sicily succeeded well, and we have secured the area around the town. Unfortunately, our landing has angered the $999Carthaginians$666 who have towns around the western part of the island. Looks like we are in for a war with them soon. \r" +
        "\r" +
        "Our generals recommend dealing with the Syracusans in the south first, to avoid a full scale war on two fronts.\r" +
        "\r" +
        "Your objectives: Defeat the Carthaginians and the city-state of Syracuse. Defend the town of Messene from enemy invasion.";

    // Briefing used in multiplayer
    private String romanBriefing = "$999Island of Sicily, 264 B.C.\r" +
        "\r" +
        "$666The $999Mamertines$666 of $999Messene$666 have requested $999Romans$666 to defend them against the powerful Greek city-state of $999Syracuse$666. Roman landing in Sicily succeeded well, and they have secured the area around the town. However, their landing has angered the $999Carthaginians$666 who have towns around the western part of the island. Looks like they are in for a war soon. \r" +
        "\r" +
        "$999Roman objective: $666Defeat the Carthaginians and the city-state of Syracuse, as well as any resisting armies.\r" +
        "$999Carthaginian objective: $666Defeat the Roman invaders and retake any Roman-occupied towns. Conquer Messene.\r";
    
    // Information about the different sides (nations, factions) needed for this scenario
    private String[] sides = {
        "Romans",
        "Carthaginians",
        "Greeks",
        "Mamertines"
    };
    
    /**
     * Triples of faction, relation symbol, faction, with each pair listed once. Both names must be
     * spelled exactly as in sides, and the length must stay a multiple of three or every
     * later record shifts.
     */
    private String[] relations = {// Relations between the participating factions.
        "Romans",        "!",   "Carthaginians",
        "Romans",        "!",   "Greeks",
        "Romans",        "=",   "Mamertines",
        "Carthaginians", "!",   "Mamertines",
        "Carthaginians", "=",   "Greeks",
        "Mamertines",    "!",   "Greeks"
    };

    /**
     * A zero-length array rather than null, so getStartingEvents hands callers an array with no
     * entries.
     */
    private String[] startingEvents = {};

    // Scripted event definitions:
    private String[] scriptedEvents = {
        // Romans
        "Romans", "conquerTown", "Syracuse"
    };

    // Victory and defeat conditions:
    private String[] victoryConditions = {
        "Romans", "Carthaginian army has been defeated, and their towns in Sicily taken over.", "noEnemyTownsLeft",
        "Carthaginians", "Having suffered a humiliating defeat on the battlefield, your war is over.", "noEnemyTownsLeft",
        "Greeks", "Greeks rule over the island.", "ownAllTowns",
        "Mamertines", "Mamertines rule over the island.", "ownAllTowns"
    };
    
    // Victory and defeat conditions used in multiplayer
    private String[] romanVictoryConditions = {
        "Romans", "Carthaginian army has been defeated, and their towns in Sicily taken over.", "noEnemyUnitsOrTownsLeft",
        "Carthaginians", "Having suffered a humiliating defeat on the battlefield against the carthaginians, the Romans leave Sicily.", "noEnemyUnitsOrTownsLeft",
        "Greeks", "Greeks rule over the island.", "ownAllTowns",
        "Mamertines", "Mamertines rule over the island.", "ownAllTowns"
    };
    
    /**
     * Pairs of town name and owner label, giving 11 towns and 22 entries. The length must stay
     * even. The town names here are the ones scripted events refer to, as "Syracuse" does in
     * scriptedEvents.
     */
    private String[] townOwners = {
        "Messene", "Italic",
        "Panormos", "Carthaginian",
        "Drapana", "Carthaginian",
        "Halaisa", "Carthaginian",
        "Thermae", "Carthaginian",
        "Lilybaeum", "Carthaginian",
        "Catania", "Carthaginian",
        "Enna", "Carthaginian",
        "Agrigentum", "Carthaginian",
        "Syracuse", "Greek",
        "Gela", "Carthaginian"
    };
    
    /**
     * Empty, so getRoads yields no entries.
     */
    private String[] roads = {};
    
    /**
     * Holds 72 rows, numbered 0 to 71 in the trailing comments. Each cell is four characters wide:
     * a terrain symbol followed by up to three marker characters, as in ".rR1" or ".#43", with
     * spaces for padding. Odd rows begin with two extra spaces, so their cells sit halfway between
     * the cells of the rows above and below. Any edit has to keep every cell exactly four
     * characters wide, or the rest of that row shifts.
     */
    private String[] terrainMap = {
        "_   _   ~   ~   _   _   ~   ~   ~   ~   ~   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ",//0
        "  _   ~   ~   ~   _   ~   ~   ~   ~   ~   ~   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ",//1
        "_   ~   ~   ~   ~   _   ~   ~   ~   ~   ~   ~   ~   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ",//2
        "  ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   ~   ",//3
        "_   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   ~   ",//4
        "  ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   .#43.   ",//5
        "~   ~   ~   ~   ~   ~   ~   ~   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   .   .S4 ~   ",//6
        "  ~   ~   ~   ~   ~   ~   .   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   ~   ~   .   :   .r  .   ",//7
        "~   ~   ~   ~   ~   ~   ~   .r  .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   .   .   ~   .   :   %r  ~   ",//8
        "  ~   ~   ~   :   ~   ~   .r  .r  .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   .   .E1 .   :   .r  ~   .r  ",//9
        "~   ~   ~   .   ~   ~   ~   .   .r  .r  ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   :   %   .   .E1 :   .rR1.   ~   ",//10
        "  ~   ~   ~   :   ~   ~   .r  :   .#24.rH2~   ~   ~   ~   ~   ~   ~   ~   ~   .   :   .C1 .   .R1 :rP1.   ~   .r  ",//11
        "~   ~   .#22:   .   ~   .r  :   :   .O2s.   ~   ~   ~   ~   ~   ~   ~   ~   .   %   .   .C1 .   :A1 .P1 ~   ~   ",//12
        "  ~   .r  %rO2:   ~   .r  %   :   :   .rO2~   ~   ~   .   ~   ~   ~   .#22.   .   .   .   :   :   .rP1.   ~   %r  ",//13
        "~   ~   %M2s.rH2.r  .r  %   %   ^   :   .r  .   ~   .#23:r  .   .   .r  %rH2:   %   :   :r  :L1v:A1 .A1 ~   ~   ",//14
        "  ~   %r  %   :rM2.r  .   .   :   :   .   %   .   .S2 :rM2.r  .r  .r  .O2 .r  .r  .   .r  .rL1.L1e.rA1~   ~   .   ",//15
        "~   ~   .   %   :   .   .   %   %   .   .r  .O2e.   .O2s:   %r  %r  .   .   %r  :r  .r  %   %rA1.rL1~   ~   ~   ",//16
        "  ~   %r  %   %   .   %   .   %   %   .   .r  .   %   :r  :   .   %   %   .   :w  :r  :   %   %rL1.   ~   ~   ~   ",//17
        "~   .   %   %   :   :   %   %   %   .   .   .   .   .rM2:   :   .   .   .   .   .   .   :   :   %   ~   ~   ~   ",//18
        "  ~   .r  %   %   :   %   .   %   %   .   .r  .O2v.   :   :w  .   %   .   %   :w  .r  .   :   .r  ~   ~   ~   ~   ",//19
        "~   ~   %   .   %H2h%   %   .   %   .   .   .rO2:   .rH2.   .   %   .   :   :   .w  :   :   :   .   ~   ~   ~   ",//20
        "  ~   .r  %   %   %M2h:   .   .   %   %   .   .rO2.rH2.   .w  .   .   %   .   :   .r  :   ^   :rL1~   ~   ~   ~   ",//21
        "~   .   .r  .   %   %   .   .   .   .   .   .   .r  .   .w  .   :   %   .   %   :w  :   ^   ^   ~   ~   ~   ~   ",//22
        "  ~   %   .   .   .   .   :   %   %   .   %   .   %   .   .   :   .   %   .   .   .r  :   ^   :rE1~   ~   ~   ~   ",//23
        "~   .   .r  .   %   .   .   .   .   %   .   .   %r  %   .w  :   :   .   .   :   .w  :r  ^   :L1v~   ~   ~   ~   ",//24
        "  ~   %   .   .   %   .   .   .   .   .   .   .   %   .   .   .   :   :   :   :   .w  :   :R1n%rA1~   ~   ~   _   ",//25
        "~   ~   .rS2%   .   .   .   .   .   :   .   :   .r  %   .w  .   ^   .   .   ^   :   .r  :P1n.L1n~   ~   ~   _   ",//26
        "  ~   .   .M2h.r  .r  .   .   :   :   :   .w  .   .   %   .w  :   :   %   :   :   .w  .   :   .r  ~   ~   _   _   ",//27
        "~   ~   .rM2.rH2.r  %r  %   :   .M2 :   .w  .w  .r  .   %   .   :   :   .   :   .   .r  %   .   ~   ~   ~   _   ",//28
        "  ~   ~   .#23.   %   %   .   :   .   .   .   .   %   .   .w  .   .   :   .   :   .w  .r  %   .r  ~   ~   _   _   ",//29
        "~   ~   ~   .   .   %r  .   :   .   :   :   .w  :r  :   .   .w  .   .   :   %   .   .w  .   .r  ~   ~   _   _   ",//30
        "  ~   ~   .   .   ~   .r  .   .   .   :   :   .r  :r  :   %   .   .   :   :   %   %   .r  .   ~   ~   ~   _   _   ",//31
        "~   ~   ~   ~   ~   ~   .r  .   .   .   .   :w  .   %r  %   .w  .   .   .   %   %   .w  %r  .r  ~   ~   _   _   ",//32
        "  ~   ~   ~   ~   ~   .   .r  .   %   :   .   .r  .   %r  %   .   %   :   .   :   %   .   %r  ~   ~   ~   _   _   ",//33
        "~   ~   ~   ~   ~   ~   .   .r  .   .   .   .w  %   .   %r  .w  .   .   %   .   %   .w  .   ~   ~   ~   _   _   ",//34
        "  ~   ~   ~   ~   ~   ~   .   .r  %   .   .   %r  .   %   .   %   %   :   :   .   .   .   .rM2~   ~   ~   _   _   ",//35
        "~   ~   ~   ~   ~   ~   ~   .   .   .w  .w  .w  %   %   .r  .w  %   .   %   %   %   .w  .H2 ~   ~   ~   _   _   ",//36
        "  ~   ~   ~   ~   ~   ~   ~   .r  .w  .w  .w  %r  %   .r  .wr .   %   :   %   %   .   .w  .#24~   ~   ~   _   _   ",//37
        "~   ~   ~   ~   ~   ~   ~   ~   .wr .   .   .   %   %r  .w  .r  .O2 .   .   %   %   %   .w  ~w  ~   ~   _   _   ",//38
        "  ~   ~   ~   ~   ~   ~   ~   ~w  .r  .   .   %r  %r  %   .   .#22.   .   .   %   .   %   .wr ~   ~   ~   _   _   ",//39
        "~   ~   ~   ~   ~   ~   ~   ~   .   .r  .   %r  %r  .   .w  .   :H2s.r  .   .   .r  .r  .O2h~   ~   ~   _   _   ",//40
        "  _   ~   ~   ~   ~   ~   ~   ~   .   .r  .r  %   .   %   .w  .r  .r  .r  %   .r  .r  .r  .rO2~   ~   ~   _   _   ",//41
        "_   _   ~   ~   ~   ~   ~   ~   ~   .   .#24%   %   .   .   .r  .r  :   .r  .r  .   .   .r  ~   ~   ~   _   _   ",//42
        "  _   _   ~   ~   ~   ~   ~   ~   ~   .   .   %   .   .   .w  %   .   %   .r  .   %   .   .   ~   ~   ~   _   _   ",//43
        "_   _   _   _   ~   ~   ~   ~   ~   ~   .rS2.   %   .   .w  :r  .   %   .   .   .   .   .r  .   ~   ~   ~   _   ",//44
        "  _   _   _   ~   ~   ~   ~   ~   ~   ~   .r  .   .   .w  .r  .   .   .   .   .   .   .   .r  .   ~   ~   _   _   ",//45
        "_   _   _   _   ~   ~   ~   ~   ~   ~   ~   .r  %   .   .   .   .   %   .   .   :   .   .   .r  ~   ~   ~   _   ",//46
        "  _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .r  .r  .w  .r  %   %   .   %   .   .   :   %   .   ~   ~   _   _   ",//47
        "_   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .r  .wr .   .   .   %   %   .   :   .   %   .r  ~   ~   ~   _   ",//48
        "  _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .   .r  .r  %   %   %   %   .   .   :   .   .   ~   ~   _   _   ",//49
        "_   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .w  .r  .r  .   .   .   :   :   :   .   .rM3~   ~   ~   _   ",//50
        "  _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .w  .   .rH2.   .   %   %   ^   .   .S3 .#35~   ~   _   _   ",//51
        "_   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .#24.   .   %   :   :   .H3m%B3 .O3 ~   ~   _   ",//52
        "  _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   .r  .   .   %   :   :   %   .rH3~   ~   _   _   ",//53
        "_   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   .r  .   .   .   .   .   .r  .   ~   ~   _   ",//54
        "  _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .   %r  .r  .r  .   :   .   .   .   ~   _   _   ",//55
        "_   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .   .r  %r  .r  :   :   .r  .   ~   ~   _   ",//56
        "  _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .   .   .   :   ^   %r  %   ~   ~   _   _   ",//57
        "_   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .   .   .   .r  %   :   .   ~   ~   ~   _   ",//58
        "  _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .   .   :   .r  .   .r  ~   ~   ~   _   _   ",//59
        "_   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   .   .   %   %   :   .   ~   ~   ~   _   ",//60
        "  _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .   .   :   .r  %   .r  ~   ~   ~   _   _   ",//61
        "_   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .   .   %   .r  .r  ~   ~   ~   _   _   ",//62
        "  _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .   .   .   .r  .   ~   ~   ~   _   _   ",//63
        "_   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   .   .   .   .   .   ~   ~   ~   _   _   ",//64
        "  _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .   %   .   .   ~   ~   _   _   _   ",//65
        "_   _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   %   .   .   ~   ~   ~   _   _   ",//66
        "  _   _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .   .   .   ~   ~   _   _   _   ",//67
        "_   _   _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .   .   ~   ~   _   _   ",//68
        "  _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   .   ~   ~   _   _   _   ",//69
        "_   _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",//70
        "  _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   _   _   _   _   ",//71
    };

    /**
     * Sets no tables here, because every table is already fixed by its field initializer before
     * this body runs.
     */
    public SicilyScenario() {
        // Sets the inherited enabled flag to false. The constructor does nothing else.
        enabled = false;
    }

    /**
     * Side 0 is never AI-controlled. Side 1 is human only in multiplayer and is AI-controlled in
     * single player.
     */
    @Override
    public final boolean isAiControlled(int side) {
        // Side 0 is checked first, so it stays human-controlled in both modes.
        if(side == 0) {
            return false;
        }
        // The mode is read from the session on every call, so the answer for side 1 follows the
        // current mode. For example, side 1 gives false in multiplayer and true in single player.
        if(GameSession.getInstance().isMultiplayer() && side == 1) {
            return false;
        }
        // Reached for side 1 in single player and for every other number, including negative or
        // out-of-range values. For example, side 2 and side 3 always give true.
        return true;
    }

    @Override
    public final String getBriefing() {
        // Picks the text by the session's mode at call time. Multiplayer gets the briefing that
        // states both the Roman and the Carthaginian objectives, and single player gets the one
        // written from the player's own side.
        if(GameSession.getInstance().isMultiplayer()) {
            return romanBriefing;
        }
        return mamertineBriefing;
    }

    @Override
    public final String[] getSides() {
        // Returns the same four-name array every time. The names here must match the spellings
        // used in relations, victoryConditions, scriptedEvents and the player lookups in getHint.
        return sides;
    }

    @Override
    public final String[] getVictoryConditions() {
        // Both tables are triples of side, message and condition keyword, one record per side in
        // the order of sides. In multiplayer the Roman and Carthaginian records use
        // "noEnemyUnitsOrTownsLeft" in place of "noEnemyTownsLeft", so a side must also have no
        // enemy units left, not just no enemy towns.
        if(GameSession.getInstance().isMultiplayer()) {
            return romanVictoryConditions;
        }
        // Single player keeps the town-only keyword for the Romans and the Carthaginians. The
        // Greek and Mamertine records are the same in both tables.
        return victoryConditions;
    }

    @Override
    public final String[] getStartingEvents() {
        // Returns the empty startingEvents array.
        return startingEvents;
    }

    @Override
    public final String[] getRelations() {
        // Returns the same relation table in both modes. getHint(0) changes relations later
        // through GameSession, but it doesn't edit this array.
        return relations;
    }

    @Override
    public final String[] getTownOwners() {
        // Returns the same owner table in both modes. The owner labels are "Italic",
        // "Carthaginian" and "Greek", not the names in sides, so they are not looked up the way
        // side names are.
        return townOwners;
    }

    @Override
    public final String[] getRoads() {
        return roads;
    }

    @Override
    public final String[] getTerrainMap() {
        // Returns the terrainMap array itself, so any caller that parses it sees the fixed
        // four-character cell layout.
        return terrainMap;
    }

    /**
     * Only hint 0 does anything, and it has side effects beyond returning text. Every other
     * hint returns null. The player lookups use the names from sides.
     */
    @Override
    public final String getHint(int hintId) {
        if(hintId == 0) {
            // Takes the session once and uses that one instance for the four player lookups and
            // the visibility refresh. The relation changes below go through static GameSession
            // methods instead.
            GameSession session = GameSession.getInstance();
            // Looks up all four players by the exact strings in sides, even though getHint itself
            // uses only the Greeks, Carthage, the Romans and the Mamertines in the calls below.
            Nation objGreeks = session.getPlayerByName("Greeks");
            Nation objRomans = session.getPlayerByName("Romans");
            Nation objCarthage = session.getPlayerByName("Carthaginians");
            Nation objMamertines = session.getPlayerByName("Mamertines");
            // The switch runs only while the Greeks are still allies of Carthage. When they are
            // not, nothing is changed and null is returned.
            if(objGreeks.isAllied(objCarthage)) {
                // Switch Greeks to our side
                GameSession.breakAlliance(objCarthage, objGreeks);
                // This runs after the Carthage–Greek alliance has ended, so both new relations are
                // made against the updated Greek relations.
                GameSession.makeAlliance(objRomans, objGreeks);
                // Peace is made only after the Greeks have joined the Romans. This matches
                // relations, where the Romans are "=" with the Mamertines while the Mamertines are
                // "!" with the Greeks.
                GameSession.makePeace(objGreeks, objMamertines);
                // Runs after all three relation changes, so the refresh sees the final alliance
                // state rather than a partly changed one.
                session.refreshVisibility(true);
                // Uses the same $999 and $666 markers as the briefings. The text is returned only
                // on the call that actually performs the switch.
                return "$666The $999Greek$666 citizens of $999Syracuse $666 surrender and swear allegiance to us. They will fight against the $999Carthaginians$666 on our side.";
            }
        }
        // Reached for any hintId other than 0, and for hint 0 once the Greeks are no longer allied
        // with Carthage. A repeated hint 0 therefore returns null and changes nothing.
        return null;
    }
    
    @Override
    public final String[] getScriptedEvents() {
        // Returns the single triple of side, event keyword and town. The town name "Syracuse" must
        // match its spelling in townOwners.
        return scriptedEvents;
    }
}
