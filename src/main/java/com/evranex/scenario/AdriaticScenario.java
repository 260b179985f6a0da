/*
 * Supplies the data for a three-side scenario on the Adriatic coast, plus one runtime rule that
 * widens the war. Each getter returns a fixed field. The briefing, victory conditions and
 * relations are chosen by GameSession's multiplayer flag at the moment of each call, so the two
 * modes see different arrays. getHint handles ids 0 and 1. It reads the Romans, Paeligni and
 * Marrucini from the session, and while the Romans are not yet enemies of the Marrucini it
 * declares that war, allies the Marrucini with the Paeligni and returns a message naming the town.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;

/**
 * Declared final, so neither the scenario data nor the hint rule can be altered by a subclass.
 */
public final class AdriaticScenario extends ScenarioBase {

    public AdriaticScenario() {
        super();
        // enabled is inherited from ScenarioBase. It is assigned after super() returns and after
        // the field initializers run, so it overrides whatever the base constructor stored there.
        enabled = false;
    }
    /**
     * Returned outside multiplayer. It addresses the player as the Romans, separates paragraphs
     * with \r\r and puts the $999 marker before names and $666 after them.
     */
    private String defaultBriefing = "$999Coast of Adriatic Sea, Northeast of Rome, 304 B.C.\r\r"
            + "$666Possessing the $999Paelignian$666 town of $999Corfinium$666 would give us access to the Adriatic Sea via "
            + "the Aternus river. The $999Paeligni$666 should not be a too difficult enemy to defeat on the battlefield. "
            + "We expect their close neighbours in the north, the $999Marrucini$666 to stay neutral in the war.\r\r"
            + "Your objective: Conquer all towns that resist our rule.";
    /**
     * Returned in multiplayer. It states objectives only for the Romans and the Marrucini and
     * gives none for the Paeligni.
     */
    private String romanBriefing = "$999Coast of Adriatic Sea, Northeast of Rome, 304 B.C.\r\r"
            + "$666Possessing the $999Paelignian$666 town of $999Corfinium$666 would give Romans an access to the Adriatic Sea via "
            + "the Aternus river. However, the town is held by the $999Paeligni$666 who are allied with their close neighbours "
            + "in the north, the $999Marrucini$666 who have a rather formidable army of their own.\r\r"
            + "$999Roman objective: $666Attack and conquer all enemy towns. \r"
            + "$999Marrucinian objective: $666Defeat the invading $999Roman$666 army.\r";
    /**
     * getHint looks up each of these names by exact spelling, and the relation and victory arrays
     * repeat them verbatim, so a rename here has to be made in all those places.
     */
    private String[] sides = {"Romans", "Paeligni", "Marrucini"}; // sides
    /**
     * The single-player relations hold one triplet, Romans "!" Paeligni. The Marrucini appear in
     * no triplet, and getHint is the code here that changes their standing toward the Romans.
     */
    private String[] relations = {"Romans", "!", "Paeligni"};
    /**
     * Holds three triplets, one per pair of sides: Romans "!" Paeligni, Romans "!" Marrucini, and
     * Paeligni "=" Marrucini.
     */
    private String[] multiplayerRelations = {"Romans", "!", "Paeligni", "Romans", "!", "Marrucini",
        "Paeligni", "=", "Marrucini"};
    /**
     * An empty array rather than null, so callers can loop over it without a null check.
     */
    private String[] startingEvents = new String[0];
    /**
     * Triplets of side, event and town, with town names matching townOwners. getHint names Corfinium
     * for 0 and Sulmo for 1, which follows this order.
     */
    private String[] scriptedEvents = {
        "Romans", "conquerTown", "Corfinium",
        "Romans", "conquerTown", "Sulmo"}; // ingame scripted events
    /**
     * Holds triplets of side, message and condition, nine strings for three sides. The Roman
     * message reads as a win, while the Paelignian and Marrucinian messages read as a defeat.
     */
    private String[] victoryConditions = {"Romans",
        "We have now access to the coast of Adriatic sea.", "ownAllTowns",
        "Paeligni",
        "Having suffered a humiliating defeat on the battlefield, your war is over.", "noEnemyUnitsOrTownsLeft",
        "Marrucini",
        "Having suffered a humiliating defeat on the battlefield, your war is over.", "ownAllTowns"}; // per side: message and victory condition
    /**
     * Uses the same layout as victoryConditions, but the conditions of the Paeligni and Marrucini
     * are swapped. Here the Paeligni need ownAllTowns and the Marrucini need
     * noEnemyUnitsOrTownsLeft.
     */
    private String[] multiplayerVictoryConditions = {"Romans",
        "Romans now have access to the coast of Adriatic sea.", "ownAllTowns",
        "Paeligni",
        "The Paeligni emerge as the winner of the war.", "ownAllTowns",
        "Marrucini",
        "The Marrucini emerge as the winner of the war.", "noEnemyUnitsOrTownsLeft"};       // ditto
    /**
     * Twelve strings forming six name-and-culture pairs, and every town carries the Italic
     * culture.
     */
    private String[] townOwners = {
        "Aternum", "Italic",
        "Theate Marrucinorum", "Italic",
        "Ceio", "Italic",
        "Civitas Danzica", "Italic",
        "Corfinium", "Italic",
        "Sulmo", "Italic"
    };
    /**
     * Empty, so this list adds no roads.
     */
    private String[] roads = new String[0];
    /**
     * Holds one string per map row. Rows that start with two spaces alternate with rows that do
     * not, so the order of the rows matters as well as their text.
     */
    private String[] terrainMap = {
        ":   .   .   .   %   .   %   %   .   ~   ~   ~   ~   ~   ",
        "  :   .   .   .   .   .   .   %   %   ~   ~   ~   ~   ~   ",
        "%   .   .   :   :   .   .   .   %   .   ~   ~   ~   ~   ",
        "  .   :   :   %   :   .   .   %   .   ~   ~   ~   ~   ~   ",
        "%   .   :   :   :   :   .   .   %   .   ~w  ~   ~   ~   ",
        "  :   .   :   :   :   :   %   .   %   .w  ~   ~   ~   ~   ",
        ".   :   :   :   .   :   %   %   %   %   .#33~   ~   ~   ",
        "  .   :   :   :   :   :   .   .   %   .w  ~   ~   ~   ~   ",
        ".   :   %   :   :   :   .   .   .   .w  .rS3~   ~   ~   ",
        "  :S3 .M3 %   %   :   :   .   .   .   .rO3.   ~   ~   ~   ",
        ".B3 .H3 %W3 .   .   :   %   .   .   .w  .   .   ~   ~   ",
        "  .W3h.C3 :   %   .   :   .   %   .w  %rM3.   .   ~   ~   ",
        ".   .   :   .   :   :   .   .   .H3v.#35%   .   .   ~   ",
        "  .   :   :   :   :   .   .   .   .w  %H3h.   .   ~   ~   ",
        ".   .   .   :   .   :   %   .   .w  .r  %   .   .   ~   ",
        "  :   %   .   :   :   %   %   .w  .r  %   %   .   .   ~   ",
        ":   :   .   :   :   :   .   .w  .r  .   .W3h.   %   ~   ",
        "  :   .   %   .   :   %   .   .r  .r  .   .W3 %   %   ~   ",
        ":   :   .   .   :   :   .   .w  :   .r  .   .   .   .   ",
        "  .   .   .   .   :   .   .w  :r  :   .   .   .   %   ~w  ",
        ":   :   .   .   %   .   .w  .#33.   .r  .O3v.   .   .   ",
        "  :   :   .   %   .   .   %rH3:H3 :   .#33.M3h.   .   .w  ",
        ":   :   :   %   .   .   .w  .   :   :M3 .H3 .   .   .w  ",
        "  :   :   :   .   %   .w  .r  .   :   :   %   %   .   .   ",
        ".   :   .   .   %   .w  :r  .   :   .   .   %   .   .w  ",
        "  :   :   :   .   .w  .#24.   .   :   :   .   .   .w  .   ",
        ".   :   .   .   .   .H2 :H2v:   :   :   .   .   .w  .   ",
        "  .   .   :   .   .w  .rS2:   ^   :   :   .   .w  .   .   ",
        ".   %   :   :   .   .w  %r  ^   :   :   :   .   .   .   ",
        "  .   .C1 %   :   .   .   %   ^   :   :   .   .w  .   .   ",
        "%   %A1 .C1 .   .   .   .r  ^   :   :   .   .   :   %   ",
        "  %A1v.L1 .A1 :   :   .   .#23:   ^   .   .   .w  .   .   ",
        "%   .P1 .L1 %   :   :   %H2 %S2 :   :   ^B2e.   :   .   ",
        "  .   ~   %   .w  :   .   %   :   :   .   :   .w  .   %   ",
        "%   ~   ~   .w  .w  .   :   .   :   .   ^   .   .   .   ",
        "  %   ~   ~w  %   .L1 :   .   .   :   :   :   .w  :   %   ",
        "%   ~   ~   .   .w  .L1e:   :   :   .   :   .   .   .   ",
        "  %   ~w  ~   %   %   :   :   .   :   .   :   .w  :   .   ",
        ".   .   .   .   .w  .A1 :   :   :   .A1 :E1 .L1 :   :   ",
        "  .   .w  .   .   %   .   .   .   .R1 .L1v.E1v.w  :   :   ",
        ".   .   .w  .   .w  .   .   .   :   :A1 .A1 .w  :   :   ",
        "  .   %   %   .   .w  .   .   %   :   :   .w  .   %   .   "
    };

    /**
     * Example with three sides: outside multiplayer, sides 1 and 2 return true. In multiplayer
     * only side 1 returns true, which leaves two human sides and one AI side.
     */
    @Override
    public final boolean isAiControlled(int side) {
        // Side 0 is never AI-controlled. Side 2 is human only in multiplayer.
        return (side != 0 && !(GameSession.getInstance().isMultiplayer() && side == 2));
    }

    /**
     * Reads the flag on every call, so the briefing follows the session's current mode, not the
     * mode at construction.
     */
    @Override
    public final String getBriefing() {
        return (GameSession.getInstance().isMultiplayer() ? romanBriefing : defaultBriefing);
    }

    /**
     * Like the other array getters, returns the field itself rather than a copy, so a caller that
     * writes into the array changes it for every later call.
     */
    @Override
    public final String[] getSides() {
        return sides;
    }

    /**
     * Both arrays hold nine strings in the same side order, so a reader that steps through
     * triplets works on either one.
     */
    @Override
    public final String[] getVictoryConditions() {
        return (GameSession.getInstance().isMultiplayer() ? multiplayerVictoryConditions
                : victoryConditions);
    }

    @Override
    public final String[] getStartingEvents() {
        return startingEvents;
    }

    /**
     * The result is three strings outside multiplayer and nine in it, so a reader must step
     * through triplets instead of assuming a single one.
     */
    @Override
    public final String[] getRelations() {
        return (GameSession.getInstance().isMultiplayer() ? multiplayerRelations : relations);
    }

    @Override
    public final String[] getTownOwners() {
        return townOwners;
    }

    @Override
    public final String[] getRoads() {
        return roads;
    }

    @Override
    public final String[] getTerrainMap() {
        return terrainMap;
    }

    @Override
    public final String[] getScriptedEvents() {
        return scriptedEvents;
    }

    /**
     * Fetches the three nations from the session on each call, so the isEnemy check sees relations
     * as they stand when the hint is asked for.
     */
    @Override
    public final String getHint(int hintId) {
        String msg = null;
        switch (hintId) {
            case 0:
            // Case 0 falls through into the shared body, and hintId then only chooses which town
            // the message names.
            case 1:
                GameSession game = GameSession.getInstance();
                // Looked up by the exact names in sides.
                Nation romans = game.getPlayerByName("Romans");
                Nation marrucini = game.getPlayerByName("Marrucini");
                Nation paeligni = game.getPlayerByName("Paeligni");

                // conquering Corfinium or Sulmo draws the Marrucini into the war
                if (!romans.isEnemy(marrucini)) {
                    // Reached only while the Romans and the Marrucini are not at war. Otherwise
                    // nothing changes and msg stays null.
                    GameSession.declareWar(romans, marrucini);
                    // Runs in the same branch as the war declaration, so the alliance is made
                    // together with the war and never without it.
                    GameSession.makeAlliance(paeligni, marrucini);
                    // Example: hintId 1 produces "...conquest of $999Sulmo $666has caught..." with
                    // the same markers used in the briefings.
                    msg = "$666Seems that our conquest of $999"
                            + (hintId == 0 ? "Corfinium" : "Sulmo") + " " + "$666"
                            + "has caught " + "$999" + "Marrucinian" + "$666"
                            + " attention after all. Fearing for the safety of their own towns, "
                            + "they have declared a war on us!";
                }
        }
        // Also returns null for any hintId other than 0 or 1, because neither case of the switch
        // matches.
        return msg;
    }
}
