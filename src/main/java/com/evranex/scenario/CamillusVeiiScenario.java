/*
 * Holds the fixed setup data for a two-faction scenario, kept as private String arrays and strings
 * and handed out through the overridden getters. Each getter returns its own field directly and
 * makes no copy, so anything written into a returned array is seen by every later caller of that
 * getter. Only isAiControlled and getBriefing depend on runtime state. Both read
 * GameSession.getInstance() and branch on isMultiplayer(), so a multiplayer session gets both a
 * second human side and the two-objective briefing. The scripted conquerTown entry for Veii and
 * hint 0, which speaks of Veii being held, belong to the same part of the campaign.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

/**
 * Scenario set in 396 B.C. The Roman dictator Marcus Furius Camillus marches
 * against the Etruscan town Veii.
 */
public final class CamillusVeiiScenario extends ScenarioBase
{
    /**
     * Sets only the inherited enabled flag to false. Every other field already has an inline
     * initialiser, and those initialisers run before this body.
     */
    public CamillusVeiiScenario()
    {
        enabled = false;
    }

    /**
     * Side 0 is never AI-controlled. Side 1 is human-controlled only when the session is
     * multiplayer. Any other index, including negatives or 2 and above, reports true. Example: in
     * single player, side 1 gives true; in multiplayer, side 1 gives false.
     */
    @Override
	public final boolean isAiControlled(int side)
    {
        // This check comes before the session lookup, so side 0 answers false without touching
        // GameSession at all.
        if (side == 0) return false;
        GameSession gameSession = GameSession.getInstance();
        // in multiplayer the Etruscans may be played as well
        if (gameSession.isMultiplayer() && side == 1) return false;
        // Reached for side 1 outside multiplayer and for any index other than 0 or 1 in any
        // session.
        return true;
    }

    /**
     * Returned when the session is not multiplayer. Its opening paragraph is
     * character-for-character the same as briefingFull's, so a wording change must be made in both
     * strings. Only the closing objective line differs: here it is a single line aimed at the
     * Roman player.
     */
    private String briefingShort = "$999Rome, 396 B.C.\r\r"

    + "$666After more than a decade of constant border warfare between neighboring towns of $999Rome $666and $999Veii"
    + "$666, the $999Roman$666 dictator Marcus Furius Camillus is about to march a fully equipped army against the "
    + "$999Etruscan$666 warriors of $999Veii$666."
    
    + "\r\rYour objective: Attack and conquer $999Etruscan$666 towns. Protect $999Rome$666 from enemy attacks!";

    private String briefingFull = "$999Rome, 396 B.C.\r\r"

    + "$666After more than a decade of constant border warfare between neighboring towns of $999Rome $666and $999Veii"
    + "$666, the $999Roman$666 dictator Marcus Furius Camillus is about to march a fully equipped army against the "
    + "$999Etruscan$666 warriors of $999Veii$666."

    + "\r\r$999Roman objective: $666Attack and conquer $999Etruscan$666 towns. Protect $999Rome$666 from enemy attacks!"
    + "\r$999Etruscan objective: $666Conquer $999Rome$666.";

    /**
     * Two entries, in the same spelling as the faction keys that open the groups in
     * victoryConditions and that sit in the relations triple.
     */
    private String[] sides =
    {
            "Romans",
            "Etruscans"
    };

    /**
     * One faction, operator, faction triple that links the only two sides with "!".
     */
    private String[] relations =
    {
            "Romans",
            "!",
            "Etruscans"
    };

    /**
     * Empty, so this scenario defines no starting events.
     */
    private String[] startingEvents =
    {
    };


    /**
     * Faction, condition keyword, town. "Veii" is spelled the same way as its entry in townOwners.
     */
    private String[] scriptedEvents =
    {
            "Romans",
            "conquerTown",
            "Veii"
    };

    /**
     * Groups differ in length, so they cannot be read at a fixed stride. The Roman group is
     * faction, message, "ownAllTowns" (3 entries). The Etruscan group adds the town "Rome" after
     * its "ownerOfTown" keyword (4 entries), for 7 entries in total.
     */
    private String[] victoryConditions =
    {
            "Romans",
            "The mighty Etruscans have been defeated by our legions.",
            "ownAllTowns",
            "Etruscans",
            "Pillage of Rome by Etruscan warriors ends your glorious dreams of conquest.",
            "ownerOfTown",
            "Rome"
    };


    /**
     * Returns one of two fixed strings without building any text. Multiplayer gets the version
     * with objectives for both factions, and every other session gets the Roman-only version.
     */
    @Override
	public final String getBriefing(){
        GameSession session = GameSession.getInstance();
        if (session.isMultiplayer()) return briefingFull;
        return briefingShort;
    }

    /**
     * Returned as is by getRoads.
     */
    private String[] roads =
    {
    };

    /**
     * Alternating town name and owner entries: 14 entries make 7 pairs. Owners are written as the
     * adjectives "Etruscan" and "Roman", not as the faction names in sides. Five towns start
     * Etruscan; Rome and Ostia start Roman.
     */
    private String[] townOwners =
    {
            "Falerii",
            "Etruscan",
            "Capena",
            "Etruscan",
            "Veii",
            "Etruscan",
            "Caere",
            "Etruscan",
            "Fidenae",
            "Etruscan",
            "Rome",
            "Roman",
            "Ostia",
            "Roman"
    };

    /**
     * 50 rows. Rows at even indexes start at column zero, and rows at odd indexes start after two
     * spaces, so neighbouring rows are shifted against each other. Keep that alternation when
     * adding or removing rows.
     */
    private String[] terrainMap =
    {
            "%   .   .   :   .   .   .r  .w  %   .   .   ",
            "  .   .   .   ^   .   %   .rH2.   .   %   :   ",
            ".   .   %   :   :   .   .M2m.w  %   %   %   ",
            "  .   .   .   :   .   .   .r  .   .   %   .   ",
            ".   .   .   :   :   .   .   .w  .   .   .   ",
            "  %   .   .   ~   .   .   .r  .   .   .   .   ",
            ".   %   .   ~   :   .   .C2m.w  .   .   .   ",
            "  .   .   .   ~   .   .   .r  .w  .   %   .   ",
            ".   .   .   :   .   .   .#22.r  .w  .   .   ",
            "  .   %   .   :   %   .   .M2v.r  .w  .   .   ",
            ".   .   .   :   .   %   .   %   .r  .   .   ",
            "  .   .   .   .   .   .   %   .   .w  %   .   ",
            ".   .   .   :   :   .   %   %   .r  .   .   ",
            "  .   .   .   .   .   %   %   .   .w  .   .   ",
            ".   %   .   .   :   %   %   %   .r  .w  %   ",
            "  %   .   .   .   .   %   %   .   .rO2.   .   ",
            ".   %   :   :   ~   .   %   %   .C2m.w  .   ",
            "  .   .   .   ~   ~   %   %   %   .#23%   .   ",
            ":   .   :   .   ~   .   %   .   .rH2.w  .   ",
            "  :   .   .   ~   ~   %   .   .r  .r  .   .   ",
            ":   .   %   .   ~   .   %   .r  .   .w  .   ",
            "  :   .   .   .   ~   .   .r  %   .wr .   .   ",
            ".   .   .   .   .   .   .   .   .w  .   %   ",
            "  .   :   .   .   .   .r  .r  .   .r  .   %   ",
            "%   .   .   .   .   .r  .#24.H2h.w  .   %   ",
            "  .   .   .   .   %r  .M2 %   .w  .r  .   .   ",
            "~   %   .H2 .M2 .r  .   .rM2.H2 .rS2.   %   ",
            "  ~   .   .#23.r  %   .   .   .w  .   .   .w  ",
            "~   ~   .M2m.rB2.   %   .r  .   .#21.   .w  ",
            "  ~   ~   .   .   %   .   .   .w  .w  .w  .   ",
            "~   ~   ~   .   %   .   .r  .w  .w  .w  %   ",
            "  ~   ~   .   .   .   .   .r  .   .   .   .   ",
            "~   ~   ~   .   .   .   .   .w  .   .w  .   ",
            "  ~   ~   ~   .   .   .   .rL1.L1n.L1 .   %   ",
            "~   ~   ~   .   .   .   .A1 .wr .P1 .w  %   ",
            "  ~   ~   ~   .   .   .L1v.   .#15.L1e%   %   ",
            "~   ~   ~   ~   .   .   .A1n.w  .S1 .w  %   ",
            "  ~   ~   ~   .   %   %   .   .rE1%   .   %   ",
            "_   ~   ~   ~   .   .   .   .w  .   .w  %   ",
            "  ~   ~   ~   ~   .   .   .w  .r  .   .w  .   ",
            "_   ~   ~   ~   .   .   .w  .r  .   .   .   ",
            "  _   ~   ~   ~   .   .w  .r  .r  .   %   .   ",
            "_   ~   ~   ~   .   .w  .r  .   .   .   .   ",
            "  _   ~   ~   ~   .w  .r  .   .r  .   %   .   ",
            "_   ~   ~   ~   ~w  .rL1.   .   .   .   .   ",
            "  _   ~   ~   ~   .#12.E1v.   .r  %   .   :   ",
            "_   _   ~   ~   ~   .S1 %   .   .   .   :   ",
            "  _   ~   ~   ~   ~   .A1 .   .r  %   .   ^   ",
            "_   _   ~   ~   ~   ~   .   .   %   %   :   ",
            "  _   ~   ~   ~   ~   ~   .   .r  %   .   :   "

    };


    /**
     * Returns the field itself, so the caller shares the array with this instance.
     */
    @Override
	public final String[] getSides(){

        return sides;
    }

    @Override
	public final String[] getStartingEvents(){

        return startingEvents;
    }

    @Override
	public final String[] getVictoryConditions(){

        return victoryConditions;
    }

    @Override
	public final String[] getScriptedEvents(){

        return scriptedEvents;
    }


    @Override
	public final String[] getRelations(){

        return relations;
    }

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

    @Override
	public final String[] getTerrainMap(){

        return terrainMap;
    }

    /**
     * Only id 0 has text. That text follows the Roman conquerTown event for Veii, while any other
     * id, negatives included, falls to the default branch and yields null.
     */
    @Override
	public final String getHint(int hintId)
    {
        String hint = null;
        switch (hintId)
        {
            case 0:
                
                           
                hint = "$666Good! The $999Etruscans$666 will never re-take the city now that we have established "
                        + "our presence there. With $999Veii $666secured, our next target is to defeat the "
                        + "remainder of the $999Etruscan$666 armies and conquer their towns.";
                break;
            // Resets hint to null explicitly, although it already starts as null at its
            // declaration.
            default:
                hint = null;
                break;
        }
        return hint;
    }
}
