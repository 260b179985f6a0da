/*
 * Holds the fixed setup data for a three-faction scenario: Romans and Etruscans on one side and
 * Senones on the other. The data is kept as private arrays and strings that the overridden getters
 * return without copying. Unlike the two-faction Veii scenario, the starting-event, scripted-event
 * and road arrays are all empty here, and getHint has no text for any id. Runtime state is read
 * only through GameSession.getInstance().isMultiplayer(). That flag picks the briefing and decides
 * whether side 2 is human-controlled. Every other answer is fixed when the instance is built.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

/**
 * Scenario set in 391 B.C. The Senones invade the lands of the Etruscans,
 * who ally with the Romans to drive them back.
 */
public final class GallicInvasionScenario extends ScenarioBase
{

    /**
     * Sets the inherited enabled flag to false. The arrays and briefings come from field
     * initialisers, which run before this body.
     */
    public GallicInvasionScenario()
    {
        enabled = false;

    }

    /**
     * Side 0 is never AI-controlled. Side 2 is human-controlled only in multiplayer. Side 1, and
     * any other index, always reports true, even in multiplayer. This differs from the Veii
     * scenario, where the second index became playable. Examples: multiplayer side 1 gives true,
     * multiplayer side 2 gives false, and single player side 2 gives true.
     */
    @Override
	public final boolean isAiControlled(int side)
    {
        // Returns before any GameSession lookup, so side 0 answers false in every session.
        if (side == 0) return false;
        GameSession gameSession = GameSession.getInstance();
        // in multiplayer the Senones may be played as well
        if (gameSession.isMultiplayer() && side == 2) return false;
        // Reached for side 1 in every session, for side 2 outside multiplayer, and for any other
        // index.
        return true;
    }
    


    /**
     * Chosen when the session is not multiplayer. Its story paragraph matches briefingFull word
     * for word; only the closing objective differs, so edits to the shared paragraph must be made
     * in both strings. The single objective line here is worded for the Roman player.
     */
    private String briefingShort = "$999Plains of Latium, 391 B.C.\r\r"

        + "$666A celtic tribe who call themselves the $999Senones$666 have travelled from north across the mountains and "
        + "invaded the lands of our neighbours, the $999Etruscans$666. The leaders of $999Etruscan$666 town $999Clusium"
        + "$666 have begged for the $999Romans$666 to ally with them and drive the $999Senones$666 back to north. "
        + "$999Romans $666have accepted the alliance and are sending their armies towards $999Senonian$666 positions. "
        + "$999Senones$666 are already rumored to be marching towards $999Rome$666!"

        + "\r\rYour objective: To defeat $999Senonian$666 armies and retake all towns occupied by them.";

    /**
     * Chosen in multiplayer. After the shared paragraph it ends with two objective lines, one
     * Roman and one Senonian, separated by a single "\r" rather than the double "\r" used between
     * paragraphs. No objective line is written for the Etruscans, although they keep their own
     * entry in victoryConditions.
     */
    private String briefingFull = "$999Plains of Latium, 391 B.C.\r\r"

        + "$666A celtic tribe who call themselves the $999Senones$666 have travelled from north across the mountains and "
        + "invaded the lands of our neighbours, the $999Etruscans$666. The leaders of $999Etruscan$666 town $999Clusium"
        + "$666 have begged for the $999Romans$666 to ally with them and drive the $999Senones$666 back to north. "
        + "$999Romans $666have accepted the alliance and are sending their armies towards $999Senonian$666 positions. "
        + "$999Senones$666 are already rumored to be marching towards $999Rome$666!"

        + "\r\r$999Roman objective: $666Defeat $999Senonian$666 invaders and retake all towns occupied by them. \r"
        + "$999Senonian objective: $666Defeat $999Roman$666 towns and their $999Etruscan$666 allies.";

    /**
     * These names are the faction keys that relations and victoryConditions use. If a name changes
     * here, it has to change in those arrays as well.
     */
    private String[] sides =
        {
           "Romans",
           "Etruscans",
           "Senones"
        };

    /**
     * Three faction, operator, faction triples, one for each of the three possible pairings of the
     * sides, so no pair is left without an entry. The Romans and Etruscans are joined by "=",
     * while both pairings with the Senones use "!". This matches the alliance described in the
     * briefings.
     */
    private String[] relations =
        {
           "Romans",  "!",  "Senones",
           "Romans",  "=",  "Etruscans",
           "Etruscans",  "!",  "Senones"
        };

    /**
     * Empty, so this scenario defines no starting events.
     */
    private String[] startingEvents =
        {
            
        };



    /**
     * Three groups of exactly three entries each: faction, message and condition keyword. No
     * keyword here takes a following town name, so the groups can be read at a stride of three;
     * adding an "ownerOfTown" entry would break that stride. The Romans and Senones share
     * "noEnemyTownsLeft", while the Etruscans use "ownAllTowns".
     */
    private String[] victoryConditions =
    {
            "Romans",
            "Senones have been defeated. Remains of their army are retreating towards north, where they came from.",
            "noEnemyTownsLeft",
            "Etruscans",
            "Romans have been defeated.",
            "ownAllTowns",
            "Senones",
            "Senones have taken control of all Roman towns.",
            "noEnemyTownsLeft"
    };


    /**
     * Returns one of the two fixed strings: briefingFull in multiplayer and briefingShort
     * otherwise. No text is assembled at call time.
     */
    @Override
	public final String getBriefing(){
        GameSession session = GameSession.getInstance();
        if (session.isMultiplayer()) return briefingFull;
        return briefingShort;
    }

    /**
     * 24 entries forming 12 town and owner pairs, laid out two per line so the pairing stays
     * visible. Owners are adjectives rather than faction names from sides. Counting by owner: five
     * towns are "Etruscan" (Perusia, Clusium, Velch, Tarchna, Caere); two are "Celtic" (Velzna,
     * Falerii); three carry the combined owner "Roman and Etruscan" (Capena, Veii, Fidenae); and
     * two are "Roman" (Rome, Ostia).
     */
    private String[] townOwners =
        {
             "Perusia",    "Etruscan",
             "Clusium",    "Etruscan",
             "Velzna",     "Celtic",
             "Velch",      "Etruscan",
             "Falerii",    "Celtic",
             "Tarchna",    "Etruscan",
             "Capena",     "Roman and Etruscan",
             "Veii",       "Roman and Etruscan",
             "Caere",      "Etruscan",
             "Fidenae",    "Roman and Etruscan",
             "Rome",       "Roman",
             "Ostia",      "Roman"
        };

    /**
     * An empty array, handed out as the roads.
     */
    private String[] roads =
        {
        };



    /**
     * Rows at even indexes start at column zero, and rows at odd indexes start after two spaces,
     * so neighbouring rows are shifted against each other. Any added row must keep that
     * alternation. The rows here are much wider than in the Veii scenario, so the two maps cannot
     * share row data.
     */
    private String[] terrainMap =
        {
            ".   %   .   .   %   %   .   %   .   %   .   ~   ~   .   .   .   .   %   .   :   %   .   .   ",
            "  .   .   .   .   %   .   %   %   %   %   .   ~   .   .   :B2v.w  .   .   :   :   %   .   .   ",
            ".   %   .   .   %   %   %   %   .   .   .   ~   ~   .   .O2 .#23.   %   :   .   .   .   :   ",
            "  .   .   .   .   .   %   %   .   .   .   .   ~   .   .   .M2 .w  %   .   :   :   %   .   :   ",
            ".   .   .   .   .   %   %   .   :   .   .   ~   ~   .   :   .r  .w  .   :W3s:   .   .   :   ",
            "  .   .   .   .   .   %   .   .   .   .   .   ~   .   :   :   .   .   %   :W3 :   .   .   .   ",
            ".   .   .   .   %   %   %   :   .   %H3 .W3s.   ~   .   :   %r  .w  .   .W3e:H3 .   :   .   ",
            "  :   .   .   .   %   %   :   .   %   .   .W3v.   .   .   %   .   %   .   :   .   :   .   :   ",
            ".   :   .   %   .   %   .   .   .H3 .   .   .W3 .   %   .   .r  .w  %   .   :   .   .   :   ",
            "  :   .   %   .   %   .   .   .H3s:   :   %   .   .   %   .   .w  .   .   %   .   :   :   .   ",
            ".   .   .   %   .   .   .   .   :W3 %B2 .H2 .   :   .   .   .r  .   .   .   .   :   :   :   ",
            "  .   .   %   .   .   .   .   .W3 :   .#25%   :H3 .   %   %   .w  .   %   %   .   .   .   :   ",
            ".   .   %   %   .   .   .   :   .   :   .S2v%   .   .   %   .r  .   %   .   .   :   :   :   ",
            "  %   %   .   .   %   :   :   .   :W3 .r  .   .W3s%   .   .r  .w  :   .   .   .   :   .   .   ",
            "%   %   %   .   %   :   :   :   .   :W3 .   .W3 .   .   .   .w  .   %   %   .   :   :   .   ",
            "  %   %   .   .   .   :   ^   :   :   %r  %   .   .   .   .r  .   :   .   .   .   :   .   :   ",
            "%   %   .   %   %   :   ^   :   :   :   .   .   :   :   %   .w  .   :   .   .   %   :   .   ",
            "  %   %   .   %   %   :   ^   :   :   :r  .   :   .   .   .r  .   %   :   .   %   %   .   :   ",
            ".   %   .   .   %   :   ^   :   :   :   .   .   :   .   %   .w  .   .   .   %   %   :   .   ",
            "  %   .   .   %   :   ^   ^   :   :   :r  .   :   .   .   .r  .   .   .   %   .   %   :   .   ",
            "%   %   .   .   :   ^   ^   :   .   :   .   %   %   .   .   .w  .   .   .   .   %   .   :   ",
            "  %   %   .   .   :   ^   :   .   :   :r  .   %   :   :   .r  .   %   %   %   .   .   :   .   ",
            "%   %   .   .   :   ^   :   :   .   :   %   .   .   :   .   .w  :   .   .   .   %   %   :   ",
            "  %   %   .   :   :   ^   :   .   %   :r  %   .   :   :   .r  .   .   %   .   %   %   :   .   ",
            "%   %   .   .   :   :   %   :   %   :   %   %   .   :   :   .w  %   :   .   .   .   .   :   ",
            "  %   %   .   :   :   :   :   .   %   :r  %   %   :   :   .r  %   :   .   .   .   .   .   .   ",
            "%   .   .   :   :   :   :   :   %   .   .r  .   .   :   :   .w  .   :   .   .   .   .   :   ",
            "  %   .   .   :   :   %   :   :   .   :   %   .   .   :   .r  .   .   :   .   .   .   .   .   ",
            "%   %   .   :   :   :   :   :   .   %   :r  %   .   :   :r  .w  %   :   .   .   .   %   :   ",
            "  %   .   .   :   :   .   :   .   .   .   .r  %   .   .r  .w  .   :   :   %   .   %   :   %   ",
            "%   .   .   %   %   :   .   :   .   .   .   %r  %r  .r  .w  :   .   :   .   %   .   .   :   ",
            "  %   .   .   .   .   .   .   .   .   .   .   .r  .r  .w  .   .   .   .   %   .   .   :   .   ",
            "%   .   %   .   .   %   %   %   .   .   :   %   %   .w  :   :   :   :   %   %   .   :   :   ",
            "  %   %   %   .   .   %   %   .   .   :   :   %r  .   .   .   .   .   :   %   .   :   :   :   ",
            "%   .   %   %   .   .   %   %   :   .   :   :   %H3 .w  :   :   .   .   .   .   .   :   :   ",
            "  %   .   %   %   %   %   %   :   .   .   :   .#34%   .   :   .   .   :   .   .   :   :   .   ",
            "%   .   .   .   %   %   %   %   :   .   :   :H3 .rH3.w  :   .   :   .   :   .   :   :   :   ",
            "  %   .   .   %   .   %   %   :   .   ~   :   .   %   .   :   .   %   :   :   :   :   :   .   ",
            "%   .   .   .   %   %   .   .   :   ~   ~   :   .r  .w  :   .   .   .   :   :   :   :   :   ",
            "  .   .   .   %   %   .   .   .   ~   ~   :   .   %   .w  :   .   %   :   :   :   :   .   %   ",
            ".   .   .   .   .   .   %   .   .   ~   ~   :   %r  .   :   :   .   .   :   .   :   :   :   ",
            "  .   .   .   .   .   .   .   .   .   ~   :   %   %   .w  :   .   %   .   :   .   :   .   :   ",
            ".   .   .   .   .   .   .   .   .   ~   ~   .   .r  %   .   :   .   .   .   .   %   :   .   ",
            "  .   .   .   %   .   .   .   .   .   ~   :   %r  %r  .w  .   .   .   %   .   .   %   :   :   ",
            ".   %   %   .   .   %   .   %   :   .   .   .r  %   %r  .   .   .   .   .   .   %   .   .   ",
            "  .   %   %   %   .   .   %   .   .   .   .r  .   %   .w  .   .   .   %   .   .   %   .   .   ",
            "~   .   %   %   %   .   .   .   .   .   %   .   .   .r  .w  .   .   %   .   %   :   .   :   ",
            "  .   %   %   %   .   .   .   .   .   .r  .r  .   .   .r  .w  %   .   .   %   .   .   :   :   ",
            ".   .   %   %   .   .   .   %   .   .r  .r  .   %   .   .r  .w  .   .   .   %   :   :   ^   ",
            "  ~   .   .   .   .   .   .   .   .r  .   .   .   .   .   %r  .w  %   .   %   :   .   :   ^   ",
            ".   .   .   %   .   .   .   .   .r  .   .   .   %   .   .   .r  .   %   %   .   :   :   .   ",
            "  .   .   .   .   %   .   .   .r  %   .   .   .   .   %   .   .w  .   %   %   :   :   :   :   ",
            ".   ~   ~   .   .   %   .H2 .r  .   .   .   .   .   .   .   .r  .w  .   .   %   :   .   .   ",
            "  ~   ~   ~   .   .   .#24.r  .   .   .   %   .   ^   .   %   .r  .   .   .   :   :   .   .   ",
            ".   ~   ~   ~   .   .S2 .r  %   .   .   .   .   :   :   %   .   .w  .   .   %   :   :   %   ",
            "  ~   ~   ~   ~   .   .   .   %   .   .   .   .   :   .   .   .rH3.   %   %   .   :   %   :   ",
            "~   ~   ~   ~   ~   .   .r  .   .   .   .   .   :   :   .   .W3v.w  .   .   %   .   .   :   ",
            "  ~   ~   ~   ~   ~   .   .r  .   .   %   .   .   ~   %   %H3 .rW3.   .   .   .   .   :   :   ",
            "~   ~   ~   ~   ~   ~   .   .r  .   .   %   .   ~   :   .   .#32.w  %   .   .   %   .   .   ",
            "  ~   ~   ~   ~   ~   .   .   .   .   .   .   .   ~   %   .W3s.r  .w  %   %   .   .   :   :   ",
            "~   ~   ~   ~   ~   ~   .   .r  .   .   .   .   :   :   .   .H3s.rW3.w  .   .   .H3s:O3v%   ",
            "  ~   ~   ~   ~   ~   ~   .   .M2 .   %   .   .   :   .   .   .W3s.rW3.w  .   .   .W3 :O3s:   ",
            "~   ~   ~   ~   ~   ~   ~   .#23%   .   .   %   :   :   %   .   .   .r  .w  .   .H3 .W3 %   ",
            "  _   ~   ~   ~   ~   ~   .   .S2 .   .   .   .   .   .   .   %   %   .r  .   .   .S3 .W3s%   ",
            "_   _   ~   ~   ~   ~   ~   .   %   .   .   .   :   .   %   %   .   .   .w  .   %   .M3 %   ",
            "  _   ~   ~   ~   ~   ~   ~   .   .   %   .   .   .   .   .   %   .   .r  %   .   %   .S3s%   ",
            "_   _   ~   ~   ~   ~   ~   .   .   .   %   .   .   .   .   %   %   .   .w  .   .   .   :   ",
            "  _   _   ~   ~   ~   ~   ~   .   %   .   .   .   .   .   %   %   .   .r  .   .   %   .   %   ",
            "_   _   _   ~   ~   ~   ~   ~   %   :   %   :   :   .   .   %   %   .L1 .w  .   .   .   :   ",
            "  _   _   ~   ~   ~   ~   ~   .   :   .   .   .   .   ~   .   %   .L1m.#12.   .   .   :   .   ",
            "_   _   _   ~   ~   ~   ~   ~   .   :   .   :   :   ~   %   %   .   .rA1.w  .   .   .   :   ",
            "  _   _   _   ~   ~   ~   ~   .   :   :   .   .   ~   ~   %   %   .r  .rE1.   .   %   .w  :   ",
            "_   _   _   ~   ~   ~   ~   ~   %   :   .   %   .   ~   .   %   .r  .A1m.w  .   %   .w  :   ",
            "  _   _   _   ~   ~   ~   ~   .   :   :   .   %   .   ~   .   .r  .   .wr .   .   %   :   :   ",
            "_   _   _   _   ~   ~   ~   ~   .   .   %   .   .   .   .   .   .   .w  .   %   .   .w  :   ",
            "  _   _   _   _   ~   ~   ~   ~   .   .   :   .   .   .   %rL1.rL1.   .r  .   %   .   :   :   ",
            "_   _   _   _   ~   ~   ~   ~   .   %   .   .   .   .   .r  .#14.   .w  .   %   %   .w  :   ",
            "  _   _   _   _   ~   ~   ~   ~   ~   .   .   .   .   %r  .A1v%rA1.w  .r  .   %   .   :   .   ",
            "_   _   _   _   _   ~   ~   ~   ~   ~   .   %   .S2 .r  .   .r  .   .r  .   %   .   .w  .w  ",
            "  _   _   _   _   _   ~   ~   ~   ~   ~   .   .#22.r  %   .   .   .w  .A1 .   .w  .w  .w  .w  ",
            "_   _   _   _   _   _   ~   ~   ~   ~   ~   .   .r  .   %   .r  .   .#11.   .w  .w  :   .   ",
            "  _   _   _   _   _   ~   ~   ~   ~   ~   ~   .   .   %   .   %E1 .w  .w  .w  .   .   %   :   ",
            "_   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .   %   .   .r  .w  .w  .w  .   .w  %   .   ",
            "  _   _   _   _   _   _   ~   ~   ~   ~   ~   .   .   %   .   .E1v.   %   %   .   %   .   :   ",
            "_   _   _   _   _   _   _   ~   ~   ~   ~   ~   .   .   .   .r  .w  .   .w  %   .w  .   .   ",
            "  _   _   _   _   _   _   _   ~   ~   ~   ~   ~   .   .   .   .r  .A1 .   .   %   .w  .   :   ",
            "_   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   .   .   .   .wr .L1v.w  .   %   .w  :   ",
            "  _   _   _   _   _   _   _   _   ~   ~   ~   ~   .   .   .   .   .#15.L1 .   %   %   .   .   ",
            "_   _   _   _   _   _   _   _   _   ~   ~   ~   ~   .   .   .   .w  .P1 .w  .   .   %   :   ",
            "  _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   %   %   .   .r  %   %   %   %   :   :   ",
            "_   _   _   _   _   _   _   _   _   _   ~   ~   ~   .   .   .   .w  .P1 .w  %   .   .   :   ",
            "  _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   .   .   .w  .r  .   .w  .   .   %   :   ",
            "_   _   _   _   _   _   _   _   _   _   ~   ~   ~   .   .   .w  .r  .   %   %   %   .   %   ",
            "  _   _   _   _   _   _   _   _   _   _   ~   ~   ~   %   .w  .r  .r  .   .   .   .   %   .   ",
            "_   _   _   _   _   _   _   _   _   _   _   ~   ~   .   .w  .r  .   .   .   .   %   %   %   ",
            "  _   _   _   _   _   _   _   _   _   _   ~   ~   ~   .w  .r  %   .r  .   .   .   .   %   .   ",
            "_   _   _   _   _   _   _   _   _   _   _   ~   ~   ~w  .r  .   %   .   .   .   :   .   .   ",
            "  _   _   _   _   _   _   _   _   _   _   ~   ~   ~   .#12.   .   .r  %   .   :   :   .   %   ",
            "_   _   _   _   _   _   _   _   _   _   _   ~   ~   ~   .A1 %   .   %   %   .   ^   .   :   ",
            "  _   _   _   _   _   _   _   _   _   _   ~   ~   ~   ~   .   .   .r  %   .   :   :   .   .   "
        };

    /**
     * Empty, so no condition-triggered event is listed for this scenario. That fits getHint, which
     * has no text for any id.
     */
    private String[] scriptedEvents =
        {

        };

    /**
     * Returns the field itself, so callers share the array with this instance.
     */
    @Override
	public final String[] getSides(){

        return sides;
    }

    /**
     * Returns the empty startingEvents array, not null, so a caller gets zero entries rather than
     * no array.
     */
    @Override
	public final String[] getStartingEvents(){

        return startingEvents;
    }

    /**
     * Returns the nine-entry array, which a caller reads as three groups of three.
     */
    @Override
	public final String[] getVictoryConditions(){

        return victoryConditions;
    }

    /**
     * Returns the empty array, not null.
     */
    @Override
	public final String[] getScriptedEvents(){

        return scriptedEvents;
    }

    @Override
	public final String[] getRelations(){

        return relations;
    }

    /**
     * Returns the 24-entry pair list directly.
     */
    @Override
	public final String[] getTownOwners(){

        return townOwners;
    }

    /**
     * The roads array is empty, so no roads are built.
     */
    @Override
	public final String[] getRoads(){
        return roads;
    }

    /**
     * Returns the same array instance on every call.
     */
    @Override
	public final String[] getTerrainMap(){

        return terrainMap;
    }

    /**
     * Ignores hintId and has no switch, so every id, including 0, gives null.
     */
    @Override
	public final String getHint(int hintId)
    {
        return null;

    }


}
