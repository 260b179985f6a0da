/*
 * Holds one fixed scenario as data: two briefings, three sides, their relations, victory
 * conditions, town owners and a text terrain map. All of it lives in instance fields, and the
 * getters that implement ScenarioBase return those fields as they are. Only two answers depend on
 * runtime state, the briefing and which sides the AI plays, and both come from the GameSession
 * multiplayer check. The constructor turns enabled off after ScenarioBase has cleared its flags,
 * so anything that reads enabled on this scenario sees false.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

/**
 * ScenarioBase's constructor runs first, then the field initializers below fill the data arrays,
 * then this class's constructor body.
 */
public final class PyrrhusScenario extends ScenarioBase {
    /**
     * Single-player briefing, written to the player as the Roman side. Paragraphs are separated by
     * doubled carriage returns, and the $999 and $666 markers are part of the string itself;
     * getBriefing passes them through unchanged.
     */
    private String briefing = "$999Magna Graecia, Southern Italy, 280 B.C.\r\r$666We have been supporting the town of $999Thurii$666 with military assistance against a rival town, $999Tarentum$666. The Tarentine Greeks have called in their own support: Right now, king Pyrrhus from the Greek kingdom of Epirus across the Adriatic Sea is just landing a massive army near Tarentum, and moving towards our towns! Furthermore, it is rumored that they have brought terrible fighting beasts with them!\r\rYour objective: Defeat the army of Pyrrhus and conquer the towns that supported the invasion."  ;

    /**
     * Multiplayer briefing, which getBriefing returns whenever the session is multiplayer. It
     * keeps the same markers and layout, but it states both the Roman and the Greek objective and
     * ends with a single trailing carriage return.
     */
    private String romanBriefing = "$999Magna Graecia, Southern Italy, 280 B.C.\r\r$666Romans have been supporting the town of $999Thurii$666 with military assistance against a rival town, $999Tarentum$666. The Tarentine Greeks have called in their own support: Right now, king Pyrrhus from the Greek kingdom of Epirus across the Adriatic Sea is just landing a massive army near Tarentum, and moving towards Roman towns.\r\r$999Roman objective: $666Defeat the army of Pyrrhus and conquer the towns that supported the invasion.\r$999Greek objective: $666Conquer $999Thurii$666 and the $999Roman$666 towns that fight on its side.\r";

    /**
     * The three side names reappear word for word in relations and victoryConditions, so a renamed
     * side has to be renamed in those arrays too to keep them matching.
     */
    private String[] sides = {
            "Romans", "Greeks", "Thurians"
    };
    /**
     * Flat list read in groups of three: side, symbol, side. Romans and Greeks are joined by "!",
     * Romans and Thurians by "=", and Greeks and Thurians by "!". The nine entries give exactly
     * three pairs, one for each pair of sides.
     */
    private String[] relations = {
            "Romans","!","Greeks","Romans","=","Thurians","Greeks","!","Thurians"
    };

    /**
     * Empty array, so getStartingEvents yields zero entries instead of null.
     */
    private String[] startingEvents = {
    };

    /**
     * Empty array, so getScriptedEvents yields zero entries instead of null.
     */
    private String[] scriptedEvents = {
    };

    /**
     * Groups of three: side name, message text, condition key. Romans and Greeks both use
     * noEnemyTownsLeft, while Thurians use ownAllTowns. The trailing comma after the last group is
     * legal Java and adds no element, so the array holds nine strings.
     */
    private String[] victoryConditions = {
            "Romans", "Romans have conquered all of the southern Italy.", "noEnemyTownsLeft",
            "Thurians", "No enemies of Thurians remain.", "ownAllTowns",
            "Greeks", "Roman armies have been defeated by the Greek warriors.", "noEnemyTownsLeft",
    };

    /**
     * Empty, not null, so this scenario builds no roads.
     */
    private String[] roads = {
    };

    /**
     * Pairs of town name and owner label, sixteen towns in all. Eight are labelled Roman or Roman
     * and other Italic (three and five of each), and eight are labelled Greek, Thurii among them.
     * The labels are written as Roman, Greek or Roman and other Italic rather than as the side
     * names in sides.
     */
    private String[] townOwners = {
        "Arpi", "Roman and other Italic",
        "Luceria", "Roman",
        "Asculum", "Roman and other Italic",
        "Cales", "Roman",
        "Capeva", "Roman",
        "Maleventum", "Roman and other Italic",
        "Venusia", "Roman and other Italic",
        "Neapolis", "Roman and other Italic",
        "Salernum", "Greek",
        "Brundisium", "Greek",
        "Tarentum", "Greek",
        "Metapontum", "Greek",
        "Paestum", "Greek",
        "Heraclea", "Greek",
        "Thurii", "Greek",
        "Croton", "Greek",
    };

    /**
     * One string per map row. Each cell takes four characters: a leading symbol, then up to three
     * more characters or spaces. Every second row starts with two spaces, so its cells sit half a
     * cell to the right of the rows above and below it. For example, the first row begins with the
     * cell ".   ", and the second row, after its two spaces, continues with ".   " and then ".w
     * ".
     */
    private String[] terrainMap = {
        ".   .   .   :   :   .   .   .   .   .   .   :   :   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   _   _   ",
        "  .   .w  :   .   .   .   .   .   .   .   %   %   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   _   _   ",
        ":   .   %   :   .   .   :   :   %   .   .A1 .   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   _   _   ",
        "  :   .w  .   :   .   .   .   .   .   .   .#12.   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   _   ",
        ".w  %   .   .   :   .   .   :   .   .   .rL1.   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",
        "  .w  .w  .   %   :   :   .   :   %   .#14.E1n.   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   _   ",
        ".   :   .   .   .   %   .   :   .   .   .   .   %   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",
        "  .w  .w  :   .   .   :   :   :   %   %rP1.   %   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",
        ".w  :   %   :   .   .   :   .   .   .   .   .   %   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",
        "  :   .w  :   :   .   :   :   :   .   .r  .   .   %   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",
        ".w  .   .w  :   :   .   .   .   :   .   .   .   %   .   ~w  ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        "  .   .   .w  :   .   :   :   .   .   .rA1.   .   %   .w  ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   _   ",
        ".w  .   .   .   :   .   .   :   .   .   .E1 .   %   .w  .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        "  .   .   .w  .   %   .   .   .   :   .#12.   .   %   .   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        ".w  .   :   .w  .   %   :   %   %   :   .L1 %   %   .w  .   %   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        "  :   .#13.R1v.w  .   .   .   .   :   .   .   .   .w  %   .   .   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        ".w  .   .rE1.   :   .   .   .   .   :   %   .   .   %   .   .   .   .   ~   ~   ~   ~   ~   ~   ~   ~   ~   _   ",
        "  .   .R1 .w  .w  :   .   .   .   .   .   .   .   .w  .   .   .   .   .   ~   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        "~w  .w  .wr .w  :   :   .   .   .   .   .   .w  .w  .   .   .   .   .   .   ~   ~   ~   ~   ~   ~   ~   ~   _   ",
        "  .w  .w  .A1 :   .   :   .   .   .   .   .w  .w  .   .   .   %   %   .   .   ~   ~   ~   ~   ~   ~   ~   _   _   ",
        "~   .   .#14.L1v:   :   .L1e.   .   .   .w  .   .   .   .   .   .   %   .   .   ~   ~   ~   ~   ~   ~   ~   _   ",
        "  .   .   .P1 :   ^   :   .   .   .   :   .   %C1v%L1n.   .   .   .   .   .   .   ~   ~   ~   ~   ~   ~   ~   _   ",
        "~   .   .rL1.   .   :   .#14.   .   .   .w  .#13.A1 .   .   .   %   .   .   .   .   ~   ~   ~   ~   ~   ~   _   ",
        "  ~   .   .   .   .   .rL1.A1 .   %   .   .   .L1 %   .   .   .   .   .   .   .   .   ~   ~   ~   ~   ~   ~   _   ",
        "~   %   .r  .   .   .r  .   .w  .   .   .w  .   %   %   .   .   %   .   .   .   .   ~   ~   ~   ~   ~   ~   _   ",
        "  ~   .   .r  %   :   %   :   .w  .w  .w  .   .   .   .   .   %   .   .   .   %   .   ~   ~   ~   ~   ~   ~   _   ",
        "~   ~   %   :   .   :r  :   .   .w  .w  .   .   .   .   .   .   %   .   .   %   .   .   ~   ~   ~   ~   ~   ~   ",
        "  ~   .   .#13^L1 :r  :   :   :   .   .   .   .w  .   %   %   %   %   .   .   .   .   .   ~   ~   ~   ~   ~   _   ",
        "~   ~   ~   .rA1%   :   :   :   :   .   .   .w  .w  .w  .   %   %   .   .   .   %   .   .   ~   ~   ~   ~   ~   ",
        "  ~   ~   ~   .r  %r  :   :   ^   :   .   %   :   .w  .w  %   %   %   .   .   .   .   .   .   ~   ~   ~   ~   _   ",
        ":   ~   _   ~   .r  .rH2:   :   .   :   .   .   .   .   .w  .   %   %   .   .   .   .   .   .   ~   ~   ~   ~   ",
        "  ~   _   ~   .   :   .#23.   :   .   .   .   .   .   .   .w  %   %   %   .   .   .   .   .   .   ~   ~   ~   ~   ",
        "~   _   _   ~   :   %   %r  %   .   %   .   %   .   .   .   .w  .   %   .   .   .   %   .   .   .H2 ~   ~   ~   ",
        "  _   _   ~   .   .   ~   .   .   .   .   .   .   .   .   .   .w  .   %   %   .   %   .   .   .   .#23~   ~   ~   ",
        "_   _   ~   :   ~   ~   .r  %   %   .   .   %   .   .   .   .   .   .   .   .   .   .   .   .   .rO2~   ~   ~   ",
        "  _   _   ~   ~   ~   ~   .r  %   :   .   .   .   .   .   %   .w  .   .   .   .r  .   %   .r  .r  .   ~   ~   ~   ",
        "_   _   ~   ~   ~   ~   ~   %   :   :   :   .   :   .   .   .   .w  .   .r  .r  .r  .r  .r  %r  %   .   ~   ~   ",
        "  _   _   ~   ~   ~   ~   .r  .   :   :   .   .   :   .   .   .   .w  .r  .r  ~   .r  .r  .   .   .   ~   ~   ~   ",
        "_   _   _   ~   ~   ~   ~   .r  %   :   .   %   .   .   .   .   %   .w  .   ~   .H2 .S2h%   .   %   .   ~   ~   ",
        "  _   _   _   _   _   ~   ~   :   %   .   :   :   %   :   .   .   %   .wr ~   ~   .r  .   .   .   .   %   ~   ~   ",
        "_   _   _   _   _   _   ~   .rH2:   .   .   %   .   .   .   .   %   .M2h.w  ~   .#26.   .   %   %   .   .   ~   ",
        "  _   _   _   _   _   ~   ~   :   .r  :   .   %   %   :   .B2s.   %   .#25~w  ~   .   .   .   %   .   .   .   ~   ",
        "_   _   _   _   _   ~   ~   .#23%r  .r  .r  :   .r  .r  .rS2.   .   .rH2~   ~   ~   .   .   .   .   .   .   ~   ",
        "  _   _   _   _   _   ~   .   .r  %   :r  .r  .r  .r  :r  .r  %   %   .   ~   ~   ~   .   .   %   .   .   .   ~   ",
        "_   _   _   _   _   ~   ~   .   %   .   .   .r  .   %   .   .r  .   .r  ~   ~   ~   ~   .   .   .   .   .   .   ",
        "  _   _   _   _   _   ~   .   .   .   :   .   .   .   .   .   .r  .   ~   ~   ~   ~   ~   ~   ~   .   .   .   ~   ",
        "_   _   _   _   _   ~   ~   .   .   :   .   :   .   :B2 .   :   %rM2.r  ~   ~   ~   ~   ~   ~   ~   .   .   .   ",
        "  _   _   _   _   _   ~   ~   .   :   .   %   :   :   :B2 %   .N2 .#24~   ~   ~   ~   ~   ~   ~   .   %   .   ~   ",
        "_   _   _   _   _   ~   ~   ~   .   %   :   %   .   :S2 .   .N2 .N2 ~   ~   ~   ~   ~   ~   ~   ~   .   .   .   ",
        "  _   _   _   _   _   ~   ~   ~   .   .   .   .   :   :O2 %   :H2h.r  ~   ~   ~   _   ~   ~   ~   .   .   .   .   ",
        "_   _   _   _   _   ~   ~   ~   .   .   .   .   %   .   .   .O2 .rM2~   ~   ~   _   _   ~   ~   ~   .   .   .   ",
        "  _   _   _   _   _   _   _   _   .   .   .   .   .   .   .O2v.H2 ~   ~   ~   ~   _   _   ~   ~   ~   .   .   .   ",
        "_   _   _   _   _   _   _   _   ~   .   ~   .   .   .B2 :   :H2 .rH2~   ~   ~   _   _   _   ~   ~   %   %   .   ",
        "  _   _   _   _   _   _   _   _   ~   ~   ~   .   .   .S2s:O2 .H2v~   ~   ~   _   _   _   _   ~   ~   .   .   ~   ",
        "_   _   _   _   _   _   _   _   ~   ~   ~   .   :   .S2v.   :   .rH2~   ~   ~   _   _   _   _   ~   %   %   .   ",
        "  _   _   _   _   _   _   _   _   ~   ~   ~   .   .   :   :N2 :r  ~   ~   ~   _   _   _   _   _   ~   .   .   ~   ",
        "_   _   _   _   _   _   _   _   _   ~   ~   .   .S2h.   :   :N2 %   ~   ~   ~   _   _   _   _   ~   ~   .   ~   ",
        "  _   _   _   _   _   _   _   _   ~   _   ~   .   .B2e%   :   .r  ~   ~   ~   _   _   _   _   _   ~   .   .   ~   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   .   .   .   .   ~   ~   ~   ~   _   _   _   _   ~   ~   .   ~   ",
        "  _   _   _   _   _   _   _   _   _   _   ~   .   :   .   .   .r  ~   ~   ~   _   _   _   _   _   ~   ~   .   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   :   :   %   .   ~   ~   ~   ~   _   _   _   _   _   ~   ~   ~   ",
        "  _   _   _   _   _   _   _   _   _   _   ~   .   ^   .   .   .r  ~   ~   ~   ~   _   _   _   _   _   ~   ~   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   :   .   %   %A1 ~   ~   ~   ~   _   _   _   _   _   _   ~   _   ",
        "  _   _   _   _   _   _   _   _   _   _   ~   .   :   .   .L1 .#34~   ~   ~   ~   _   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   .   .   .   .S3 ~   ~   ~   ~   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   ~   ~   :   .   .   %r  .   ~   ~   ~   _   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   .   :   .   .   .   .   ~   ~   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   ~   ~   .   .   .   .r  .   .   ~   ~   _   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   ~   :   %   %   .r  .   .   ~   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   ~   ~   .   .   .   .   .   .   .   ~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   ~   %   .   .   .r  :   .   ~   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   ~   ~   :   .   .   .   .   .   ~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   ~   .   .   .   .r  :   .   .   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   ~   ~   :   .   .w  .r  .   .   ~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   ~   ~   .   %   .w  .w  .r  .   .   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   ~   ~   .   %   .   .w  .r  %   ~   _   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   _   ~   .   :   .   .   .w  .r  .   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   ~   ~   %   .   .   %   .   %   ~w  _   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   _   ~   .   :   .   .   .w  .wr .w  ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   ~   ~   :   %   .   .   .w  .w  ~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   _   ~   %   .   :   .   .   .r  .   ~   _   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   _   ~   %   .   :   .   .   .r  ~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   _   ~   ~   .   .   :   :   %H2s.#24~   ~   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   _   ~   .   %   :   :   .   .M2e~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   _   ~   ~   .   %   :   .   %   .   ~   ~   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   _   _   _   _   _   ~   .   .   %   .   .   .   ~   ~   _   _   _   _   _   _   _   ",
        "_   _   _   _   _   _   _   _   _   _   _   _   ~   ~   .   .   %   .   ~   ~   ~   ~   _   _   _   _   _   _   ",
        "  _   _   _   _   _   _   _   ~   _   _   _   ~   ~   ~   .   %   .   ~   ~   ~   ~   _   _   _   _   _   _   _   ",
    };

    /**
     * Overrides the inherited default of true, so this scenario starts disabled. Because this body
     * runs after the base constructor and the field initializers, nothing earlier resets the
     * value.
     */
    public PyrrhusScenario() {
        this.enabled = false;
    }

    /**
     * Side 0 is never AI-controlled. Side 1 is AI-controlled only outside multiplayer, and every
     * other side always is. For example, isAiControlled(1) is true in a single-player session and false in
     * multiplayer.
     */
    public final boolean isAiControlled(int side) {
        // Any value other than 0 and 1 passes, including out-of-range ones such as -1 or 5. The
        // session is queried only when side is nonzero, because && stops at the first false test.
        return side != 0 && (! GameSession.getInstance().isMultiplayer() || side != 1) ;
    }

    /**
     * The choice is made on each call from the current session, so the result follows the
     * multiplayer setting at call time rather than at construction.
     */
    public final String getBriefing() {
        return GameSession.getInstance().isMultiplayer() ? this.romanBriefing : this.briefing;
    }

    /**
     * This returns the field itself, not a copy, so a caller that writes into the array changes
     * this scenario's data. The same holds for every getter below.
     */
    public final String[] getSides() {
        return sides;
    }

    /**
     * Nine strings, read as three side/message/condition triples.
     */
    public final String[] getVictoryConditions() {
        return victoryConditions;
    }

    /**
     * Always an empty array for this scenario.
     */
    public final String[] getStartingEvents() {
        return startingEvents;
    }

    /**
     * Nine strings forming three side/symbol/side triples.
     */
    public final String[] getRelations() {
        return relations;
    }

    /**
     * Thirty-two strings that alternate town name and owner label.
     */
    public final String[] getTownOwners() {
        return townOwners;
    }

    public final String[] getRoads() {
        return roads;
    }

    /**
     * Rows come back in declaration order, with their leading two-space offsets and trailing
     * spaces intact.
     */
    public final String[] getTerrainMap() {
        return terrainMap;
    }

    /**
     * Always an empty array for this scenario.
     */
    public final String[] getScriptedEvents() {
        return scriptedEvents;
    }
}
