/*
 * Holds the fixed data of a two-side scenario as string fields and hands it out through
 * ScenarioBase overrides. Every getter returns the field itself, so callers share the array
 * instances the class holds, and a change made through one getter's result is seen by later calls.
 * Only getBriefing and isAiControlled consult GameSession. They ask it on each call, so their
 * answers follow the multiplayer state at the time of the call rather than when the object was
 * built. The constructor leaves the scenario disabled.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

/**
 * Scenario data for the Saguntum campaign opening. It starts disabled, and its briefing and
 * AI-controlled sides change with multiplayer.
 */
public final class HannibalScenario extends ScenarioBase {

  /**
   * Shared preamble for both briefings below. It has to stay declared above briefing and
   * altBriefing, because Java runs field initializers in declaration order and rejects a
   * simple-name reference to a field declared further down. The whole note sits inside
   * parentheses, opened right after the leading marker and closed before the two trailing \r
   * breaks that separate it from the scenario text.
   */
  private String introNote =
      "$666(" + "$955NOTE: $666This is the first scenario of the new campaign that is " + "under work, now made available for public playtesting. For hassle-free gaming experience, "
          + "it's recommended to stay playing the main campaign scenarios instead until the bugs "
          + "with the new campaign have been ironed out. You've been warned :-) )\r" + "\r";

  /**
   * Single-player text, addressed to the player as Hannibal, with one objective for the
   * Carthaginian side; getBriefing returns it whenever GameSession reports no multiplayer.
   */
  private String briefing = introNote
      + "$999East coast of Iberian peninsula, 219 B.C.\r"
      + "\r"
      + "$666You, commander Hannibal from Carthage, have set your eyes on conquering Rome, "
      + "the worst threat to Carthaginian dominance in Mediterranean. An invasion army has been "
      + "raised and crossed over from Africa to Iberia. There is a long journey ahead "
      + "before the gates of Rome are in sight ...\n\n" + "\r"
      + "\r"
      + "An independent town, Saguntum, would be a good base of operations for us. They "
      + "have close diplomatic ties with the Romans, but we should be able to attack them and "
      + "conquer the town before any relief forces would have time to arrive.\r"
      + "\r"
      + "Your objective: Attack and conquer the town of $999Saguntum$666.";
  /**
   * Multiplayer text. Unlike briefing, it speaks of both sides in the third person and gives one
   * objective line per side, so each human player finds their own goal.
   */
  private String altBriefing = introNote
      + "$999East coast of Iberian peninsula, 219 B.C.\r"
      + "\r"
      + "$666Commander Hannibal from Carthage has set his eyes on conquering Rome, the worst threat to "
      + "Carthaginian dominance in Mediterranean. An invasion army has been raised and crossed over "
      + "from Africa to Iberia. There is a long journey ahead before the gates of Rome are in sight ...\n\n"
      + "\r"
      + "\r"
      + "An independent town, Saguntum, would be a good base of operations for Carthage. Saguntines have "
      + "close diplomatic ties with the Romans, but Carthaginians expect to be able to attack and conquer Saguntum "
      + "before any relief forces would have time to arrive.\r"
      + "\r"
      + "$999Carthaginian$666 objective: Attack and conquer the town of $999Saguntum$666.\r"
      + "$999Saguntine$666 objective: Defeat the invaders.";

  /**
   * The same two names appear, in this order, as the first element of each group in
   * victoryConditions and on either side of the "!" in relations.
   */
  private String[] sides = { "Carthaginians", "Saguntines" };

  /**
   * Three entries: the two side names with the "!" token between them, spelled exactly as in
   * sides.
   */
  private String[] relations = { "Carthaginians", "!", "Saguntines" };

  /**
   * Empty, as are scriptedEvents and roads below. Their getters hand back these zero-length
   * arrays, not null, so callers can iterate them without a null check.
   */
  private String[] startingEvents = new String[] {};
  private String[] scriptedEvents = new String[] {};
  /**
   * Flat list whose groups differ in length. "Carthaginians" is followed by its message,
   * "ownerOfTown" and the town name "Saguntum". "Saguntines" is followed by its message and
   * "noEnemyUnitsOrTownsLeft", with nothing after it. The array therefore cannot be stepped
   * through in fixed-size chunks.
   */
  private String[] victoryConditions = { "Carthaginians", "Saguntum has fallen. Let the looting begin!", "ownerOfTown", "Saguntum", "Saguntines",
      "We have been defeated.", "noEnemyUnitsOrTownsLeft" };
  private String[] roads = new String[] {};
  /**
   * Alternating town name and owner label, five pairs. Every town is labelled "Iberian", which is
   * not one of the names in sides. That includes Saguntum, the town named in the ownerOfTown
   * condition of victoryConditions.
   */
  private String[] townOwners = { "Village 1", "Iberian", "Village 2", "Iberian", "Village 3", "Iberian", "Saguntum", "Iberian", "Village 4", "Iberian" };

  /**
   * Each element is one map row built from four-character cells. Rows alternate between starting
   * at column 0 and starting after two spaces, so every other row is shifted by half a cell.
   * Changing a row's length would move every cell after the change, so glyphs and their
   * letter-digit suffixes must keep their widths.
   */
  private String[] terrainMap = {
      "^   :   ^   :   :   :   .   :   :   .w  :   :   ^   .   .   :   :   .   :   .   ", 
      "  :   ^   :   :   .   .   .w  :   .   .   :   :   %   :   :   .   :   :   %   .r  ", 
      ":   :   :   :   :   :   .w  :   :   .w  :   :   :   :   %   :   .   .   :   .   ", 
      "  ^   :   :   .   .   .   .   :   .   .w  :   :   .   .   :   :   .   :   %   .r  ", 
      "^   :   :   .   :   :   .w  :   :   .   .   :   :   .   :   %   .   .   .   .r  ", 
      "  ^   :   .   .   :   .w  :   :   :   .w  .   :   :   %   .   :   .   .   .r  .   ", 
      "^   :   ^   .   :   .   .   :   :r  .rO2.w  .   :   .   .   .   %   .   .r  .   ", 
      "  :   :   .w  .   .   .w  :r  :r  .rS2.#20.w  :   :   .   :   .   .   %   .   .   ", 
      ".   :   :   .w  :   .w  .r  :r  ^   .   .r  .w  :   :   .   :   .   .   .r  .   ", 
      "  :   .   .   %   .   .r  :   ^   :   :   .   .w  :   :   :   .   .   %   .   ~   ", 
      ":   :   :   .w  :rO2.wr :   ^   ^   .   .r  .   .w  .   :   .   .   .   .r  .   ", 
      "  :   :   .   %r  .#20.S2 :   ^   :   .   .   .   .   .   :   .   %   %   .   ~   ", 
      ":   :   .   .w  :   .w  :   ^   ^   :   .r  :   .w  .w  :   .   %   .   .r  ~   ", 
      "  .   :   .w  .r  .   .   :   ^   :   :   .   :   .w  .w  .   .   .   .rC2.   ~   ", 
      ":   :   .w  :r  :   .w  :   :   :   :   .r  .   :   .   .w  .   .   .rC2.   ~   ", 
      "  .   .w  .r  :   .   .   :   :   :   :   .r  :   .   .   .w  .   .   %   ~   ~   ", 
      ":   .w  .r  :   :   .w  :   :   :   ^   :   :   :   :   .   .w  .   .rC2~   ~   ", 
      "  .w  .r  :   %   :   .w  :   :   :   :   :r  :   .   .   .   .w  .r  .   ~   ~   ", 
      ":   .r  :   :   :   %   .   :   :   ^   :   %r  %   :   .   .   .w  .w  ~   ~   ", 
      "  .w  :   :   :   :   .w  :   :   :   :   %   %r  .   :   .   .   .wr .w  ~   ~   ", 
      ".   .r  :   .   .   .   .w  :   :   :   .   %   .r  %   :   .   .   .   ~w  ~   ", 
      "  .w  .   :   :   .   .   .   :   :   :   .   .   .   :   .   .   .r  ~   ~   ~   ", 
      ".   .wr :   .   %   :   .w  .   :   :   %   .   .rC2.   :   .   %   .   ~   ~   ", 
      "  .   :r  :   :   %   :   .   :   :   %   :   :   .r  :   .   .   .r  ~   ~   ~   ", 
      ":   .w  .   .   %   :   .w  .   :   :   :   :   %   .r  .   .   .r  ~   ~   ~   ", 
      "  .   .r  :   .   :   :   .   .   :   :   :   :   .   .   .   .   ~   ~   ~   ~   ", 
      ":   .w  .   .   :   :   ~w  .   :   .   %   :   :   .r  .   .   .r  ~   ~   ~   ", 
      "  :   .rS2.   %   :   %   ~   %   :   .   %   :   :   .r  .   .r  ~   ~   ~   ~   ", 
      ".   .w  .   :   :   %   ~   %   %   %   %   %   :   .   .   .   ~   ~   ~   ~   ", 
      "  :   .#20:   :   :   %   ~w  %   .   %   .   %   .   .rC2.   .rW2~   ~   ~   ~   ", 
      ".   .w  .S2 :   :   %   %   .w  .   .   .   %   :   .   .r  .   ~   ~   ~   ~   ", 
      "  :   ~w  .   :   :   .   .   .w  .   .   .   .   :   .   .r  .rW2~   ~   ~   ~   ", 
      "%   .   .   .   :   .   .   :   .w  .   .   .   .   :   .   .rH2~   ~   ~   ~   ", 
      "  %   ~   .   :   :   :   :   :   .w  .   .   .   .   :O2 .M2 ~   ~   ~   ~   ~   ", 
      "%   %   ~   :   :   .   :   :   .   .   .   .   .   .   .O2 .#26~   ~   ~   ~   ", 
      "  %   .   .   :   :   :   .   :   .w  .   .   .   .   .   .M2 ~   ~   ~   ~   ~   ", 
      "%   .   ~   .   :   %   :   :   .   .w  .w  .w  .   .   .M2 .rH2~   ~   ~   ~   ", 
      "  .   .   ~   :   .   .   .   %   :   .w  .w  .w  .   .S2 .rH2~   ~   ~   ~   ~   ", 
      ".O1 .   ~w  %   .   .   :   %   :   .   .   .   .   .   .   ~   ~   ~   ~   ~   ", 
      "  .O1 .   .   .   %   .   .   .   :   %   .   .w  .   .S2 .r  ~   ~   ~   ~   ~   ", 
      ".   .   .w  %   %   .   .   %   :   :   %   .   .w  .   .rM2~   ~   ~   ~   ~   ", 
      "  .   .   .   .   .   .   %   :   :   .   .   .   .w  .   ~   ~   ~   ~   ~   _   ", 
      ".   .   .w  %   %   .   .   .   :   :   .   .   .   .w  .r  ~   ~   ~   ~   _   ", 
      "  .)1 .   %   %   .   .   %   :   %   %   .   .   .   .w  ~   ~   ~   ~   _   _   ", 
      ".   %)1 .w  .   %   .   .   :   %   %   .   %   %   .   .wr ~   ~   ~   ~   _   ", 
      "  .)1 .M1 .w  .   %   .   .   %   :   .   .   .   .   .   ~w  ~   ~   ~   _   _   ", 
      ".   .N1 .M1 .w  .   .   .   :   %   .   .   .   .   .   .r  ~   ~   ~   _   _   ", 
      "  %   .N1 .   .w  %   :   .   %   :   .   .   .   .   .r  ~   ~   ~   ~   _   _   ", 
      ".   %   .   .   .w  .   .   %   :   .   .   .   .   .   .   ~   ~   ~   _   _   ", 
      "  %   %   .   .   .w  :   :   %   :   %r  .r  .r  .r  .r  ~   ~   ~   _   _   _   ", 
      ".   .   .   %   %   .w  .   :   .   %r  .r  .r  .r  .r  ~   ~   ~   ~   _   _   ", 
      "  .   .   %   %   .   .w  :   :   %r  :   .   .   .   .   ~   ~   ~   _   _   _   ", 
      ".   .   %   %   %   .   .   :   .   .   :   .   .   %r  .   ~   ~   ~   _   _   ", 
      "  .   %   .   %   .   .w  .w  .w  .wr .   :   .   .   .   .   ~   ~   _   _   _   ", 
      ".   .   .   %   .   .   .w  .w  .w  .w  :   .   .   %r  .   ~   ~   ~   _   _   ", 
      "  .   .   .   .w  .w  .   .   .   .r  ~w  :   .   %   .   .   ~   ~   _   _   _   ", 
      ".   .   .w  .w  .w  .w  .w  .   :r  .   ~   .   .   .r  .   ~   ~   ~   _   _   ", 
      "  .w  .w  .w  .   .   .w  .   .r  .   .   .   .   .   .w  .   ~   ~   ~   _   _   ", 
      ".w  .w  .   .   .   .   .   .r  :   .   ~   .   .   .wr .w  ~w  ~   ~   ~   _   ", 
      "  .   .   %   .   .   .   %   :   .   .   ~   .   .w  .   .w  ~   ~   ~   ~   _   ", 
      ".   .   .   %   :   :   %   %r  :   :   ~   .   .   .r  .   ~   ~   ~   ~   ~   ", 
      "  .   .   .   :   ^   :   %   %   :   .   ~w  %   .w  .r  .   ~   ~   ~   ~   ~   ", 
      ".   .   :   :   ^   :   :   %r  %   .   .   .w  .w  .   .r  .   ~   ~   ~   ~   ", 
      "  .   .   :   :   ^   :   %rM1:   .   .   .   .w  .   .   .rM1~   ~   ~   ~   ~   ", 
      "%   .   :   :   ^   :   :rC1.M1 :   .   .   .   .   .   :   .   ~   ~   ~   ~   ", 
      "  .   :   :   :   :   :   %S1 :   :   .   .   .   .   :   .rO1~   ~   ~   ~   ~   ", 
      "%   .   :   :   :   :   :#10:B1 :   .   %   .   .   .   :)1 .   ~   ~   ~   ~   ", 
      "  %   :   :   :   :   :   %   :   .   .   %   %   .   :   :rN1~   ~   ~   ~   ~   ", 
      "%   .   :   :   :   :   .rC1:   .   .   .   %   .   %   :   .r  ~   ~   ~   ~   ", 
      "  %   %   .   %   :   :   .   :   :   .   %   .   %   .   %   .   ~   ~   ~   ~   ", 
      "%   %   %   %   :   :   .rO1:   .   :   %   %   %   %   %   .r  ~   ~   ~   ~   ", 
      "  .   %   %   %   .   :r  .   .   :   :   .   %   %   .   %   .r  ~   ~   ~   ~   " };

  public HannibalScenario() {
    // enabled comes from ScenarioBase. Assigning it here runs after the superclass constructor, so
    // the scenario ends up disabled whatever that constructor set.
    this.enabled = false;
  }

  @Override
  public final boolean isAiControlled(int side) {
    // Side 0 is human in every mode. Traced: single-player side 1 returns true, multiplayer side 1
    // returns false, and any other value, such as 2 or -1, falls through to true.
    if (side == 0) {
      return false;
    }
    // GameSession is asked on every call rather than cached, so switching to multiplayer after
    // construction takes effect at once.
    if (GameSession.getInstance().isMultiplayer() && side == 1) {
      return false;
    }
    return true;
  }

  @Override
  public final String getBriefing() {
    // Picks the text on each call. No other field in this class changes with multiplayer, so
    // getVictoryConditions returns the same array in both modes.
    return GameSession.getInstance().isMultiplayer() ? altBriefing : briefing;
  }

  @Override
  public final String[] getSides() {
    return sides;
  }

  @Override
  public final String[] getVictoryConditions() {
    return victoryConditions;
  }

  /**
   * Hands back startingEvents, which is always empty here.
   */
  @Override
  public final String[] getStartingEvents() {
    return startingEvents;
  }

  @Override
  public final String[] getRelations() {
    return relations;
  }

  @Override
  public final String[] getTownOwners() {
    return townOwners;
  }

  /**
   * Hands back roads, which is always empty here.
   */
  @Override
  public final String[] getRoads() {
    return roads;
  }

  @Override
  public final String[] getTerrainMap() {
    return terrainMap;
  }

  /**
   * Hands back scriptedEvents, which is always empty here.
   */
  @Override
  public final String[] getScriptedEvents() {
    return scriptedEvents;
  }

  /**
   * No hints for any hintId.
   */
  @Override
  public final String getHint(int hintId) {
    // Returns null, not an empty string, for every id, so a caller must handle null.
    return null;
  }
}
