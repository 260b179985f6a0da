/*
 * Supplies the fixed data of a Romans-versus-Volsci scenario through ScenarioBase overrides, each
 * returning the field it wraps. isAiControlled, getBriefing and getVictoryConditions ask
 * GameSession on every call whether a multiplayer game is running and switch their answer
 * accordingly. The other getters return the same arrays in every mode. In multiplayer, side 1 is
 * human-controlled and both sides get the two-objective briefing and the symmetric town-taking
 * conditions. Otherwise the Volsci group of victoryConditions turns on ownership of Rome. The
 * constructor leaves the scenario disabled.
 */
package com.evranex.scenario;

import com.evranex.core.GameSession;

public final class VolsciScenario extends ScenarioBase {

  /**
   * Single-player briefing. Its "Protect Rome" line matches victoryConditions, where losing Rome
   * ends the game for the player.
   */
  private String briefing = "$999" + "Latium, Southeast of Rome, 377 B.C.\r"
      + "\r"
      + "$666After our conquest of their nearest towns, the " + "$999Volsci$666 are said to be preparing a counter-attack. We must defeat their army swiftly "
      + "before they have a chance to march to our gates.\r"
      + "\r"
      + "Your objective: Attack and conquer all remaining $999Volscian$666 towns. Protect " + "$999Rome$666 from enemy attacks!";
  /**
   * Multiplayer briefing. It gives both sides the same goal of taking all enemy towns, matching
   * multiplayerVictoryConditions.
   */
  private String altBriefing = "$999" + "Latium, Southeast of Rome, 377 B.C.\r"
      + "\r"
      + "$666After the $999Roman $666conquest of the nearest $999Volscian$666 towns, the " + "$999Volsci$666 are preparing a counter-attack.\r" + "\r" + "$999Roman objective: $666"
      + "Attack and conquer all $999Volscian$666 towns. \r" + "$999Volscian objective: $666"
      + "Attack and conquer all $999Roman$666 towns. \r";

  /**
   * The same names, in the same order, begin the groups of both victory-condition arrays and sit
   * on either side of the "!" in relations.
   */
  private String[] sides = { "Romans", "Volsci" };

  private String[] relations = { "Romans", "!", "Volsci" };

  /**
   * Empty, like scriptedEvents and roads, so their getters return zero-length arrays rather than
   * null.
   */
  private String[] startingEvents = new String[] {};
  private String[] scriptedEvents = new String[] {};
  /**
   * Single-player groups. "Romans" is followed by a message and "noEnemyTownsLeft". "Volsci" is
   * followed by a message, "ownerOfTown" and "Rome". The groups have three and four entries, so
   * the array cannot be read in fixed-size steps.
   */
  private String[] victoryConditions = { "Romans", "Volscian people have been thoroughly defeated.", "noEnemyTownsLeft", "Volsci",
      "Pillage of Rome by Volscian warriors ends your glorious dreams of conquest.", "ownerOfTown", "Rome" };
  /**
   * Multiplayer groups, six entries. Both sides use "noEnemyTownsLeft" with no town argument, so
   * neither side's outcome hangs on a single town. getVictoryConditions picks this array only when
   * GameSession reports multiplayer.
   */
  private String[] multiplayerVictoryConditions = { "Romans", "Volscian people have been thoroughly defeated.", "noEnemyTownsLeft", "Volsci",
      "Romans have been thoroughly defeated.", "noEnemyTownsLeft" };

  /**
   * Town name, then owner label: nineteen pairs. The labels are "Roman", "Italic" and "Roman and
   * other Italic". None of them is spelled like a name in sides, and one contains spaces, so
   * entries must be read by position.
   */
  private String[] townOwners = { "Rome", "Roman", "Ferentinum", "Roman and other Italic", "Ostia", "Roman", "Sora", "Italic", "Arpinum", "Italic", "Velletri",
      "Roman and other Italic", "Atina", "Italic", "Ardea", "Roman", "Fabrateria Vetus", "Italic", "Satricum", "Roman", "Luca", "Italic", "Casinum", "Italic",
      "Aquinum", "Italic", "Antium", "Roman and other Italic", "Interamna", "Italic", "Anxur", "Italic", "Formiae", "Italic", "Circeii", "Roman and other Italic",
      "Minturnae", "Italic" };
  private String[] roads = new String[] {};
  /**
   * Rows are packed several to a source line, but each string is still one map row. As in
   * HannibalScenario's map, rows alternate between an unindented start and a two-space indent.
   * Cells are four characters wide, so an edit has to keep widths intact or every later cell in
   * that row moves.
   */
  private String[] terrainMap = { ".   %   .   %   .w  .   .   .w  .w  .   .w  :   :   .   .   %   ~   ~   .   .w  .   :   :   ", "  %   .   %r  .   .   .   .w  .w  %   .   .w  :   %   %   .w  %   .w  .   .   .   :   .   .   ", ".   .   .   .   .w  .w  .w  .   .   .   :   .w  :   :   .   .w  .   .   .   .w  .   .   :   ", "  .   .   .r  .w  .w  .w  %   .w  %   .   .   .   :   :   :   .   .w  .   .   %   .   %   .   ",
      ".   .   .   .r  .L1m.A1m.   .   .   .   :   .w  .   :   :   .w  :   .w  .   .w  .   .   .   ", "  .   .   .   .wr .R1 .w  .   .w  %   .   .w  .w  :   :   .   .   .   %   .   .w  .   .   .   ", ".   .   .   .   .#15.A1m.   %   .w  .   .   :   .w  .   .   .w  .   .w  .   .   .   :   %   ",
      "  .   .   .   .w  .L1v.w  %   .   .w  :   .w  :   .w  .w  .   .w  :   .w  %   .   .   %   .   ", "~   %   %   .   .r  .   %   %   .   :   :   .   :   .w  .   .   .w  :   .w  .w  .w  :   %   ", "  .   .   .   .w  .E1m.w  %   .   .   :   :   .   :   :   :   :   .w  :   .w  .w  .   %   .   ",
      "~   .   .   .w  .r  .   .   .   .   %   :   .w  %   .E1 .   :   :   .   :   .   .   :   :   ", "  .   .   .w  .r  .   .w  %   .   %   .   :   .   %   .   :   :   .w  :   :   .w  .   :   :   ", "~   .   .w  .r  .r  %   .w  .   .   %   .   .w  %   .   .   .w  :   .w  :   %   .w  .w  .w  ",
      "  .   .w  .r  .   .   .   .   %   .   .   .L1 .w  %   .   .   :   :   .w  :   :   .w  .w  .w  ", "~   .w  .r  .   .r  .   %   :   .   .   %A1 .#12%   .R1v.   .w  :   .   .   .w  .   .   .   ",
      "  ~w  .rE1.   .   .   .   .   :   %   %   .L1v.wr .   .   :   %   .H2 .w  .   :   %   .   %   ", "~   .#12.   .   .r  %   .   :   :   .   %   .   .rE1.   %   .w  .C2 .#23.W2 .w  :   :   %   ",
      "  ~   .B1s%   .   .   .w  :   ^   .   :   .   .w  .r  .   :   .   %C2 .wr .W2 .w  .w  %   .   ", "~   ~   .   .   .r  .w  .   ^   :   .   .   :   .w  %   %   .w  .   .w  .M2v.   .w  .   .   ",
      "  ~   ~   .   .   .   .   .   ^   :   :   %   .   .r  %   .   .w  .w  .#22.   .   .   .   :   ", "~   ~   ~   .   .r  .w  .w  :   :E1m:   %   .   .w  .r  %   %   .w  %r  %r  .   .w  :   %   ",
      "  ~   ~   ~   .r  .w  .w  .w  .#13:   :   .   :   .w  .r  %   %   .   %   .r  .w  :   .   .   ", "~   ~   ~   .   .   .   %   %   .A1v:   :   :   :   .w  .r  %   .w  %r  .   .wr .W2v:   .   ",
      "  ~   ~   ~   .rA1.w  .   .   .wr .w  :   :   :   :   .wr %r  .   .r  %   .w  .#22:   .   %   ", "~   ~   ~   ~   .w  .w  .   .w  :   :   .   :   .   :B2 .w  %   .w  %   .w  .rS2.B2 :   .   ",
      "  ~   ~   ~   .#13.   .w  .w  .r  .w  :   :   .   .   .#21.r  %   .r  %   :r  .   .w  :   .   ", "~   ~   ~   ~   .wr .   .   .   .   %   :   :   :   :   .w  %r  .wr %   .w  .w  .w  :   .   ",
      "  ~   ~   ~   ~w  .r  .   .w  %r  .w  .w  :   :   :   :r  .w  .r  .   .w  :r  .w  .   .   %   ", "~   ~   ~   ~   ~   .r  %   .wr .   :   %   :   :   :   .   .w  .w  .   .   :   .   :   %   ",
      "  ~   ~   ~   ~   ~   .r  %r  .w  .w  .w  :   .   .   :r  :rS2.w  .w  .w  .r  .w  .   .   %   ", "_   ~   ~   ~   ~   .   .r  .#12.w  .   .   .   :   .w  :r  .#23.   %   %   .   .#21.   .w  ",
      "  ~   ~   ~   ~   ~   .   .   .   .   .w  .w  .w  .w  .w  :   :   .w  .w  .#22.wr .   .w  :   ", "_   ~   ~   ~   ~   ~   .rL1.   .w  .   .   .   :   :   .wr .   %   .w  .w  .rM2.w  .w  :   ",
      "  _   ~   ~   ~   ~   ~   .rP1.w  .   .w  .w  .w  .w  :r  .w  :   .   .   .   %r  .   .   .   ", "_   _   ~   ~   ~   ~   .#15.wr .   .   .   :   :   :   .   :   :   %   .w  %   .w  .w  %   ",
      "  _   _   ~   ~   ~   ~   ~w  .r  %   .w  .w  .w  .w  .rO2.w  :   .   .w  .w  .wr .w  .   :   ", "_   _   _   ~   ~   ~   ~   .   .r  %   .w  .   .w  :   :   :   :   .   .   .w  .#22.B2 :   ",
      "  _   _   ~   ~   ~   ~   ~   .   .r  %   .   .   :   :r  .   :   .   .w  :   .   .w  :   :   ", "_   _   _   ~   ~   ~   ~   ~   ~   .r  .w  .   .w  :   :   .   .   .w  .   .   %rS2:   .   ",
      "  _   _   _   ~   ~   ~   ~   ~   ~   .r  .   %   :   .rM2.   .   :   :   .   %r  .w  .   :   ", "_   _   _   _   ~   ~   ~   ~   ~   ~   .wr .   .w  :   %   .   :   :   :   .   %   :   %   ",
      "  _   _   _   _   ~   ~   ~   ~   ~   .w  .r  .   :   :rH2.   .   :   :   .   %r  .w  :   %   ", "_   _   _   _   _   ~   ~   ~   ~   ~   .L1m%   .w  .rC2.rH2.   .   .   .   %   %   .   .   ",
      "  _   _   _   _   _   ~   ~   ~   ~   ~w  .r  %rH2.rH2.M2 .r  %   .   .   %   %r  .w  .   %   ", "_   _   _   _   _   _   ~   ~   ~   ~   ~   %r  .wr .#24~   %r  .r  .   .   .   .   .   .   ",
      "  _   _   _   _   _   _   ~   ~   ~   ~   .L1m.P1m~   ~   ~   .r  .r  .rM2.r  .rO2.w  %   .   ", "_   _   _   _   _   _   _   ~   ~   ~   ~   .rL1~w  ~   ~   ~   .   .#22.r  .r  .   .   .   ",
      "  _   _   _   _   _   _   ~   ~   ~   ~   .A1 ~   ~   ~   ~   ~   .   ~   ~   .r  .w  .   .   ", "_   _   _   _   _   _   _   ~   ~   ~   ~   .#12~   ~   ~   ~   ~   ~   ~   ~   .O2v.w  .   ",
      "  _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   %rS2.   :   .   ", "_   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .#21.w  .   ",
      "  _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~w  .w  .   .   ", "_   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .w  :   .   ",
      "  _   _   _   _   _   _   _   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   ~   .   .   .   " };

  public VolsciScenario() {
    // Set after ScenarioBase's constructor has run, so the scenario starts disabled whatever
    // default the base class gives.
    this.enabled = false;
  }

  /**
   * Same rule as HannibalScenario: 0 is never AI-controlled, and 1 is human in multiplayer.
   */
  @Override
  public final boolean isAiControlled(int side) {
    if (side == 0) {
      return false;
    }
    // The multiplayer check runs on each call, so side 1 becomes human as soon as GameSession
    // reports multiplayer. Values other than 0 and 1, such as 2, return true in either mode.
    if (GameSession.getInstance().isMultiplayer() && side == 1) {
      return false;
    }
    return true;
  }

  @Override
  public final String getBriefing() {
    // Chosen per call, by the same test as getVictoryConditions, so the briefing shown matches the
    // conditions in force for that mode.
    return GameSession.getInstance().isMultiplayer() ? altBriefing : briefing;
  }

  @Override
  public final String[] getSides() {
    return sides;
  }

  @Override
  public final String[] getVictoryConditions() {
    // Example: in single-player the result holds seven entries ending in "ownerOfTown", "Rome"; in
    // multiplayer it holds six, ending in "noEnemyTownsLeft".
    return GameSession.getInstance().isMultiplayer() ? multiplayerVictoryConditions : victoryConditions;
  }

  @Override
  public final String[] getStartingEvents() {
    return startingEvents;
  }

  @Override
  public final String[] getRelations() {
    return relations;
  }

  /**
   * Returns townOwners as the owner list.
   */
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
   * No hints for any hintId.
   */
  @Override
  public final String getHint(int hintId) {
    // Every id yields null, never an empty string, so callers must check for null before using the
    // result.
    return null;
  }
}
