/*
 * Supplies the data for a two-side scenario in Latium, with the Romans against the Volsci. Each
 * getter returns a fixed field. getBriefing and getVictoryConditions check GameSession's
 * multiplayer flag on each call and switch to the third-person texts in multiplayer. Relations,
 * towns, terrain and the empty road and event lists stay the same in both modes, and getHint
 * returns null for every id.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

public final class LatiumScenario extends ScenarioBase {

    public LatiumScenario() {
        super();
        // Overrides the inherited enabled flag after ScenarioBase's constructor and the field
        // initializers have run.
        enabled = false;
    }
    /**
     * Returned outside multiplayer. It speaks to the player as the Romans in the first person,
     * splits paragraphs with \r\r and places the $999 marker before names and $666 after them.
     */
    private String defaultBriefing = "$999Plains of Latium, 377 B.C.\r\r"
            + "$666We have had several armed disputes with our eastern neighbours, the $999Volsci$666. "
            + "Our senate has agreed to begin a full attack against their towns to end the constant harassment.\r\r"
            + "Your objective: Attack and conquer all $999Volscian$666 towns. Protect $999Rome$666 from enemy attacks!";
    /**
     * Returned in multiplayer. Unlike defaultBriefing, it gives one objective per side, each
     * ending in \r.
     */
    private String romanBriefing = "$999Plains of Latium, 377 B.C.\r\r"
            + "$666Romans have had several armed disputes with their eastern neighbours, the $999Volsci$666. "
            + "Roman senate has agreed to begin a full attack against their towns to end the constant harassment.\r\r"
            + "$999Roman objective: $666Attack and conquer all $999Volscian$666 towns. \r$999Volscian objective: $666Attack and conquer all $999Roman$666 towns. \r";
    /**
     * The relation and victory arrays below repeat these two names verbatim. In single player the
     * sides have different goals: the Romans need noEnemyTownsLeft, while the Volsci need to be
     * ownerOfTown for Rome.
     */
    private String[] sides = {"Romans", "Volsci"};    // sides
    /**
     * Triplets of side, relation marker and side. Both names must match entries in sides.
     */
    private String[] relations = {"Romans", "!", "Volsci"};              // initial relations between sides
    /**
     * Both event lists are empty arrays, not null, so callers can loop over them without a check
     * and find nothing to run.
     */
    private String[] startingEvents = new String[0];
    private String[] scriptedEvents = new String[0];    // ingame scripted events
    /**
     * Each side's entry is its name, a message, a condition, then any condition arguments.
     * "ownerOfTown" takes a town name, so the Volsci entry is four strings long and the array
     * holds 3 + 4 = 7. "Rome" must match a name in townOwners.
     */
    private String[] victoryConditions = {"Romans",
        "We've won a decisive victory over Volscian armies, however, there are many more of their towns to the east ...",
        "noEnemyTownsLeft",
        "Volsci",
        "Pillage of Rome by Volscian warriors ends your glorious dreams of conquest.",
        "ownerOfTown", "Rome"};   // per side: message and victory condition
    /**
     * Returned in multiplayer instead of victoryConditions. The messages name both sides in the
     * third person, with three strings per side and six in all.
     */
    private String[] multiplayerVictoryConditions = {
        "Romans",
        "Romans have won a decisive victory over Volscian armies.",
        "noEnemyTownsLeft",
        "Volsci",
        "The Volsci have won a decisive victory over Roman armies.",
        "noEnemyTownsLeft"};       // ditto
    /**
     * Holds thirteen pairs, twenty-six strings in all. A culture value can contain spaces, as in
     * "Roman and Etruscan", so a reader must take each second string whole and must not split it.
     */
    private String[] townOwners = {    // pairs of town name and culture
        "Capena",
        "Roman and Etruscan",
        "Veii",
        "Roman",
        "Caere",
        "Roman and Etruscan",
        "Fidenae",
        "Roman",
        "Tibur",
        "Italic",
        "Rome",
        "Roman",
        "Ferentinum",
        "Italic",
        "Ostia",
        "Roman",
        "Velletri",
        "Italic",
        "Ardea",
        "Roman",
        "Satricum",
        "Italic",
        "Antium",
        "Italic",
        "Circeii",
        "Italic"
    };
    /**
     * Empty, so this list adds no roads.
     */
    private String[] roads = new String[0];
    /**
     * Rows that begin with two spaces alternate with rows that do not, so inserting or removing a
     * single row shifts the pattern of every row after it.
     */
    private String[] terrainMap = {    // one string per map row
        ".   .   .   .   .   %   .   .r  %   .   %   :   :   :H2 ",
        "  :   :   ~   %   %   %   .   .w  .   .   .   :   :H2v:S2 ",
        ".   .   ~   ~   %   %   .   .#12.   .   .   :   :   :S2 ",
        "  :   .   ~   %   %   %   .rA1.w  .   %   .   :   :   .   ",
        ".   %   ~   ~   %   .   .r  .r  .   %   %   :   :   :   ",
        "  %   .   ~   .   %   .r  .   .w  .E1 %   .   :   :   .   ",
        ".   .   .   ~   .   .r  .   .wr .   .   %   .w  :   :   ",
        "  %   .   .   .   .   .   .w  .   .   .   .w  :   :   :   ",
        ":   %   %   .   .r  .rA1.   .r  %   %   :   .   :   :   ",
        "  .   .   .   .r  .#14.   .w  .   %   .   .w  .   :   .   ",
        ".   .   .   %r  .   %   .w  .r  .   %   :   .   .   :   ",
        "  %   .A1 .r  .   .r  .   .r  .   %   .M2 .w  .   :   :   ",
        ".   .#12.r  %   .   .   .w  .   .   %H2 .   .   .   :   ",
        "  .   .rE1.   %   .r  .   .#12%   .   .#22.w  .w  :   :   ",
        "~   .   .   %   .   %   .w  .L1 .   .w  .w  .w  .w  :   ",
        "  ~   .   %   .   %r  .   .R1 .   .w  .w  %   .   .w  :   ",
        "~   .   .   .   .   .   .w  .w  .w  .   .   .   :   .w  ",
        "  ~   .   .   .   .r  .w  .w  .w  %   .w  %   .   .   .   ",
        "~   ~   .   .   .   .r  .L1 .   .   .   .   .   :   .w  ",
        "  ~   .   .   .   .   .wr .L1e.w  .   .w  %   .   .w  .w  ",
        "~   ~   .   .   .   .   .#15.   .   %   .w  .   .   :   ",
        "  ~   ~   .   .   .   .w  .P1 .w  %   .   .w  :   .w  :   ",
        "~   ~   ~   %   %   .   .r  .A1v%   %   .   :   :   .   ",
        "  ~   ~   .   .   .   .w  .   .w  %   .   .   :   :   .   ",
        "~   ~   ~   .   .   .w  .r  .   .   .   .   %   :   .w  ",
        "  ~   ~   .   .   .w  .r  .   .w  %   .   %   .   :   .O2 ",
        "~   ~   ~   .   .w  .r  .r  %   .w  .   .   %   .   .w  ",
        "  ~   ~   .   .w  .r  .   .   .   .   %   .   .   .B2 .w  ",
        "~   ~   ~   .w  .r  .   .r  .   %   :   .   .   %   .#22",
        "  ~   ~   ~w  .r  .A1m.   .   .   .   :   %   %   .H2 .wr ",
        "~   ~   ~   .#12.A1 .   .r  %   .   :B1 :   .   %   .S2 ",
        "  ~   ~   ~   .L1 %   .   .   .w  :   ^   .   :   .   .w  ",
        "~   ~   ~   ~   .   .   .r  .w  .   ^   :   .   .   :   ",
        "  ~   ~   ~   ~   .   .   .   .   .   ^B2 :   :   %   .   ",
        "~   ~   ~   ~   ~   .   .r  .w  .w  :H2 :   :   %   .   ",
        "  ~   ~   ~   ~   ~   .r  .w  .w  .w  .#23:   :   .   :   ",
        "_   ~   ~   ~   ~   .   .   .   %   %H2v.   :   :   :   ",
        "  ~   ~   ~   ~   ~   .r  .w  .   .   .wr .w  :   :   :   ",
        "_   ~   ~   ~   ~   ~   .w  .w  .   .w  :   :   .   :   ",
        "  _   ~   ~   ~   ~   .#13.A1 .w  .w  .r  .w  :   :   .   ",
        "_   ~   ~   ~   ~   ~   .wr .   .   .   .   %   :   :   ",
        "  _   ~   ~   ~   ~   ~w  .rL1.   .w  %r  .w  .w  :   :   ",
        "_   _   ~   ~   ~   ~   ~   .r  %   .wr .   :   %   :   ",
        "  _   _   ~   ~   ~   ~   ~   .r  %r  .w  .w  .w  :   .   ",
        "_   _   _   ~   ~   ~   ~   .   .rH2.#22.w  .   .   .   ",
        "  _   _   ~   ~   ~   ~   ~   .   .   .   .   .w  .w  .w  ",
        "_   _   _   ~   ~   ~   ~   ~   .rM2.S2 .w  .   .   .   ",
        "  _   _   _   ~   ~   ~   ~   ~   .rC2.w  .   .w  .w  .w  ",
        "_   _   _   _   ~   ~   ~   ~   .#25.wr .   .   .   :   ",
        "  _   _   _   _   ~   ~   ~   ~   ~w  .r  %   .w  .w  .w  ",
        "_   _   _   _   _   ~   ~   ~   ~   .   .r  %   .w  .   ",
        "  _   _   _   _   ~   ~   ~   ~   ~   .   .r  %   .   .   ",
        "_   _   _   _   _   ~   ~   ~   ~   ~   ~   .r  .w  .   ",
        "  _   _   _   _   _   ~   ~   ~   ~   ~   ~   .r  .   %   ",
        "_   _   _   _   _   _   ~   ~   ~   ~   ~   ~   .wr .   ",
        "  _   _   _   _   _   _   ~   ~   ~   ~   ~   .w  .r  .   ",
        "_   _   _   _   _   _   _   ~   ~   ~   ~   ~   .   %   ",
        "  _   _   _   _   _   _   _   ~   ~   ~   ~   ~w  .r  %r  ",
        "_   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   %r  ",
        "  _   _   _   _   _   _   _   _   ~   ~   ~   ~   .O2e.   ",
        "_   _   _   _   _   _   _   _   _   ~   ~   ~   ~   .r  ",
        "  _   _   _   _   _   _   _   _   ~   ~   ~   ~   .M2v~   ",
        "_   _   _   _   _   _   _   _   _   ~   ~   ~   ~   .#22",
        "  _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ",
        "_   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ",
        "  _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ",
        "_   _   _   _   _   _   _   _   _   ~   ~   ~   ~   ~   "
    };

    /**
     * With two sides, side 1 is the only other index. Outside multiplayer it returns true, while
     * in multiplayer both sides return false and are human.
     */
    @Override
    public final boolean isAiControlled(int side) {
        // Side 0 is never AI-controlled. Side 1 is human only in multiplayer.
        return (side != 0 && !(GameSession.getInstance().isMultiplayer() && side == 1));
    }

    @Override
    public final String getBriefing() {
        // Checks the flag on each call, so a session that changes mode gets the matching briefing
        // on its next request.
        return (GameSession.getInstance().isMultiplayer() ? romanBriefing : defaultBriefing);
    }

    @Override
    public final String[] getSides() {
        return sides;
    }

    /**
     * In multiplayer both sides win by noEnemyTownsLeft, so the Volsci no longer win just by
     * owning Rome. A reader must allow for the single-player array, whose Volsci entry carries one
     * extra argument.
     */
    @Override
    public final String[] getVictoryConditions() {
        // Multiplayer swaps in multiplayerVictoryConditions, whose wording fits either side winning.
        return (GameSession.getInstance().isMultiplayer() ? multiplayerVictoryConditions : victoryConditions);
    }

    @Override
    public final String[] getStartingEvents() {
        return startingEvents;
    }

    /**
     * Unlike the briefing and the victory conditions, the relations do not depend on the
     * multiplayer flag, so the single Romans "!" Volsci triplet is used in both modes.
     */
    @Override
    public final String[] getRelations() {
        return relations;
    }

    @Override
    public final String[] getTownOwners() {
        return townOwners;
    }

    @Override
    public final String[] getRoads() {
        return roads;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that writes into a row array
     * changes the map for every later call.
     */
    @Override
    public final String[] getTerrainMap() {
        return terrainMap;
    }

    @Override
    public final String[] getScriptedEvents() {
        return scriptedEvents;
    }

    /**
     * Returns null for every hintId, which is consistent with the empty scriptedEvents, so callers
     * must accept a null hint.
     */
    @Override
    public final String getHint(int hintId) {
        return null;
    }
}
