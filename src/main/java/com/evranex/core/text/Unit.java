/*
 * Models a combat piece on the hex grid: each subclass constructor fills the per-instance stats
 * and a type index, and that index selects entries in the static tables for names and costs.
 * createByType maps an index to its subclass and assigns the owning nation, and createByName
 * resolves a display name to that index first. Experience and victories are separate counters; at
 * 3 they make the unit veteran or elite, which scales attack, defense and the name. startTurn
 * refills moves unless a promotion is pending, and the changed flag records promotion-related
 * state changes until clearChanged.
 */
package com.evranex.core.text;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;
import com.evranex.core.nation.Nation;
import com.evranex.ai.behaviour.Behaviour;
import com.evranex.hexengine.model.occupant.Occupant;

/**
 * A military unit that can be sent to conquer other polities.
 */
public class Unit extends Occupant
{
  public static String getTypeName(final int type)
  {
    // The index runs over typeNames, 0 to 13; any other value throws
    // ArrayIndexOutOfBoundsException.
    return typeNames[type];
  }

  public final String getName()
  {
    // Elite is tested first, so a unit with 3 victories shows the elite name even if it is also
    // veteran.
    return isElite() ? eliteNames[typeIndex] : isVeteran() ? veteranNames[typeIndex] : typeNames[typeIndex];
  }

  public static Unit createByName(String unitName, Nation nation)
  {
    // Exact, case-sensitive match against the base names only, so "Veteran Legion" finds nothing;
    // "War Chariot" matches index 8 and builds a WarChariot.
    for (int unitType = 0; unitType < Unit.typeNames.length; unitType++)
    {
      if (unitName.equals(Unit.typeNames[unitType]))
      {
        return Unit.createByType(unitType, nation);
      }
    }

    // TODO: throw an error here?
    return null;
  }

  public static Unit createByType(int unitType, Nation nation)
  {
    final Unit unit;

    // The case numbers mirror the type index each subclass constructor sets and the order of
    // typeNames and costs, so all of these must change together.
    switch (unitType)
    {
      case 0:
        unit = new Auxilia();
        break;

      case 1:
        unit = new Legion();
        break;

      case 2:
        unit = new Chariot();
        break;

      case 3:
        unit = new Spearman();
        break;

      case 4:
        unit = new Bowman();
        break;

      case 5:
        unit = new Praetorian();
        break;

      case 6:
        unit = new Equestris();
        break;

      case 7:
        unit = new Hoplite();
        break;

      case 8:
        unit = new WarChariot();
        break;

      case 9:
        unit = new Horseman();
        break;

      case 10:
        unit = new PraetorianCavalry();
        break;

      case 11:
        unit = new Swordsman();
        break;

      case 12:
        unit = new WarElephant();
        break;

      case 13:
        unit = new Longbowman();
        break;

      default:
        // An unknown index returns null before any owner is assigned.
        return null;
    }

    // The constructors take no nation, so the owner is only assigned here.
    unit.owner = nation;
    return unit;
  }

  public final void setAttack(int attack)
  {
    this.attack = attack;
  }

  public final int getAttack()
  {
    // Elite doubles attack and veteran multiplies it by 3/2 with integer truncation: base 6 gives
    // 12 elite, 9 veteran; base 5 veteran gives 15/2 = 7.
    return this.isElite() ? this.attack * 2 : this.isVeteran() ? this.attack * 3 / 2 : this.attack;
  }

  public final void setDefense(int defense)
  {
    this.defense = defense;
  }

  public final int getDefense()
  {
    // Only elite status raises defense: 4 becomes 6 and 3 becomes 9/2 = 4; veterans keep their
    // base value.
    return this.isElite() ? this.defense * 3 / 2 : this.defense;
  }

  public final void setHealth(final int health)
  {
    // Negative values clamp to 0 so isAlive turns false; there is no upper clamp to maxHealth.
    if (health >= 0)
    {
      this.health = health;
    }
    else
    {
      this.health = 0;
    }
  }

  public final int getHealth()
  {
    return health;
  }

  public final void setMaxMoves(final int maxMoves)
  {
    this.maxMoves = maxMoves;
  }

  public final int getMaxMoves()
  {
    return maxMoves;
  }

  protected final void setTypeIndex(final int typeIndex)
  {
    this.typeIndex = typeIndex;
  }

  public final int getTypeIndex()
  {
    return typeIndex;
  }

  public final Nation getOwner()
  {
    return owner;
  }

  public final void resetMaxHealth()
  {
    // Every type shown sets the same maximum of 3, which recover uses as its ceiling.
    this.maxHealth = 3;
  }

  public final int getMaxHealth()
  {
    return maxHealth;
  }

  public final void setTarget(final Behaviour val)
  {
    target = val;
  }

  public final Behaviour getTarget()
  {
    return target;
  }

  public final void setSelected(final boolean val)
  {
    this.selected = val;
  }

  public final boolean isSelected()
  {
    return selected;
  }

  /**
   * Called when a new turn starts.
   */
  public final void startTurn()
  {
    // If the unit needs to be promoted, that replaces his regular turn
    if (promotionPending)
    {
      // A pending promotion costs the whole turn: no moves, the flag is consumed, and changed
      // stays set for whoever checks hasChanged.
      movesLeft = 0;
      promotionPending = false;
      changed = true;
    }
    else
    {
      // A normal turn refills moves and clears changed, so the flag only carries into a turn when
      // a promotion consumed it.
      movesLeft = maxMoves;
      changed = false;
    }
  }

  /**
   * Returns the number of moves remaining, for this turn only.
   *
   * @return the number of moves remaining
   */
  public final int getMovesLeft()
  {
    return movesLeft;
  }

  public final void setMovesLeft(final int moves)
  {
    // Negative move counts clamp to 0, keeping the movesLeft > 0 test in canMoveAgain meaningful.
    if (moves < 0)
    {
      movesLeft = 0;
    }
    else
    {
      movesLeft = moves;
    }
  }

  public final void recover()
  {
    // Heals one point per call and never past maxHealth.
    if (health < maxHealth)
    {
      health++;
    }
  }

  public static int getTypeIndexAt(final int x, final int y)
  {
    // Assumes any occupant at the hex is a Unit; another Occupant type there throws
    // ClassCastException, and an empty hex yields -1.
    final Unit cell = (Unit) HexGrid.getInstance().getOccupant(x, y);

    return cell == null ? -1 : cell.typeIndex;
  }

  public final void setExperience(final int experience)
  {
    this.experience = experience;
  }

  public final int getExperience()
  {
    return experience;
  }

  public final void setVictories(final int victories)
  {
    this.victories = victories;
  }

  protected final void setRange(final int range)
  {
    this.range = range;
  }

  public final int getRange()
  {
    return range;
  }

  public final void addVictory()
  {
    victories++;
  }

  public final void addExperience()
  {
    experience++;
  }

  public final int getVictories()
  {
    return victories;
  }

  public final boolean isVeteran()
  {
    // Three experience points make a veteran and three victories make an elite, counted
    // independently.
    return experience >= 3;
  }

  public final boolean isElite()
  {
    return victories >= 3;
  }

  /**
   * Returns the cost of the unit type specified.
   *
   * @param unitType the unit type to calculate cost for
   * @return the cost of the unit type
   */
  public static int getCost(final int unitType)
  {
    // Indexed by type index, for example getCost(12) returns 90.
    return costs[unitType];
  }

  /**
   * Picks a unit type that the given strength can afford, sometimes one of the
   * following entries of the promotion levels at random.
   *
   * @param strength the unit strength to calculate for
   * @param test whether to skip the comparison with the average unit strength
   * @return -1 if undefined, otherwise the unit type
   */
  public static int rollUpgradeType(final int strength, final boolean test)
  {
    final GameSession game = GameSession.getInstance();
    int selection = -1;
    int level = -1;

    // Unless test is set, strength must exceed the session average; equal or lower strength
    // returns -1 at once.
    if (!test && strength <= game.getAverageUnitStrength())
    {
      return selection;
    }

    // The first promotion entry whose cost fits the strength wins: costs[7] is 25 and costs[3] is
    // 10, so strength 30 picks level 0, strength 12 picks level 1, and strength 5 finds none.
    for (int i = 0; i < promotionLevels.length; i++)
    {
      if (costs[promotionLevels[i]] <= strength)
      {
        level = i;
        break;
      }
    }

    if (level == -1)
    {
      return -1;
    }

    // When two later entries exist the roll splits 70/20/10 across the chosen level and the next
    // two entries.
    if (level < promotionLevels.length - 2)
    {
      final float roll = game.nextRandomFloat();

      if (roll < 0.7f)
      {
        selection = promotionLevels[level];
      }
      else if (roll < 0.9f)
      {
        selection = promotionLevels[level + 1];
      }
      else
      {
        selection = promotionLevels[level + 2];
      }
    }
    else if (level < promotionLevels.length - 1)
    {
      // With one following entry the split is 70/30: from level 0, type 7 at 70% and type 3 at
      // 30%.
      if (game.nextRandomFloat() < 0.7f)
      {
        selection = promotionLevels[level];
      }
      else
      {
        selection = promotionLevels[level + 1];
      }
    }
    else
    {
      // The last entry is returned without a roll.
      selection = promotionLevels[level];
    }

    return selection;
  }

  public final boolean isAlive()
  {
    return health > 0;
  }

  /**
   * @return true if the unit can move again this turn, false if not
   */
  public final boolean canMoveAgain()
  {
    // A unit with moves left can always move unless it sits next to an enemy after already
    // spending some moves: with 6 of 6 left it may still move, with 5 of 6 left it may not.
    return this.movesLeft > 0 && !(GameSession.getInstance().isAdjacentToEnemy(this.getColumn(), this.getRow(), this.owner) && this.movesLeft < this.maxMoves);
  }

  public final void markPromotionPending()
  {
    // Sets changed so the pending promotion is visible through hasChanged before startTurn
    // consumes it.
    promotionPending = true;
    changed = true;
  }

  public final void clearPromotionPending()
  {
    promotionPending = false;
    changed = true;
  }

  public final boolean isPromotionPending()
  {
    return promotionPending;
  }

  public final boolean hasChanged()
  {
    return changed;
  }

  public final void clearChanged()
  {
    changed = false;
  }

  public final boolean hasFullMoves()
  {
    // The threshold of 4 is shared by all types: a Hoplite with four moves qualifies only when
    // untouched, a Chariot still does after spending six of ten.
    return movesLeft >= fullMoveThreshold;
  }

  //
  // ---- Private Stuff ----------------------------------------------------------------
  //

  private int minRange;
  private int attack;
  private int defense;
  private int range;
  private int maxHealth;
  private int maxMoves;
  private int health;
  private int movesLeft;
  private int experience;
  private int victories;
  private int typeIndex;
  private boolean selected = false;
  private Behaviour target = null;
  private Nation owner = null;
  /**
   * Set by markPromotionPending and consumed by startTurn, which then spends the whole turn on it.
   */
  private boolean promotionPending = false;
  /**
   * Set by promotion changes and cleared by clearChanged or a normal startTurn.
   */
  private boolean changed = false;

  protected final void initMinRange()
  {
    // Every constructor shown calls this, so the minimum range is 1 for all of them.
    minRange = 1;
  }

  public final int getMinRange()
  {
    return minRange;
  }

  @Override
  public String toString()
  {
    return "Movable type=" + this.getName() + " x=" + getColumn() + " y=" + getRow() + " Health=" + health + " remainingMoves" + movesLeft + " isAlive()=" + isAlive();
  }

  public static String describe(Unit unit)
  {
    // Uses the scaled attack and defense but the raw maxMoves, so veteran and elite boosts show in
    // the first two numbers only.
    return format(unit.getAttack(), unit.getDefense(), unit.maxMoves);
  }

  public static String format(int strength, int defense, int moves)
  {
    // Places each number after a fixed "$"-prefixed token and wraps the three values in
    // parentheses and slashes.
    return "$666($595" + strength + "$666/$595" + defense + "$666/$595" + moves + "$666)";
  }

  static
  {
    // Tables are indexed by type index in createByType order; typeOrder holds 0 to 13 each once in
    // a different sequence.
    typeOrder = new int[]
    { 5, 8, 1, 2, 6, 7, 0, 4, 3, 9, 10, 11, 12, 13 };

    attackBonuses = new float[]
    { 0, 0.10f, 0, 0.15f, 0, 0.2f, 0, 0.1f, 0.15f, 0.15f, 0, 0.15f, 0, 0 };

    hasShield = new boolean[]
    { true, false, false, true, false, false, false, true, false, false, false, false, false, false };

    available = new boolean[]
    { true, true, true, true, true, true, true, true, true, true, true, true, true, };

    costs = new int[]
    { 15, 30, 25, 10, 10, 45, 35, 25, 40, 30, 50, 20, 90, 20 };

    typeNames = new String[]
    { "Auxilia", "Legion", "Chariot", "Spearman", "Bowman", "Praetorian", "Equestris", "Hoplite", "War Chariot", "Horseman", "Praetorian Cavalry", "Swordsman", "War Elephant", "Longbowman" };

    veteranNames = new String[]
    { "Veteran Auxilia", "Veteran Legion", "Veteran Chariot", "Veteran Spearman", "Veteran Bowman", "Veteran Praetorian", "Veteran Equestris", "Veteran Hoplite", "Veteran War Chariot",
        "Veteran Horseman", "Veteran Praetorian Cavalry", "Veteran Swordsman", "Veteran War Elephant", "Veteran Longbowman" };

    eliteNames = new String[]
    { "Elite Auxilia", "Elite Legion", "Elite Chariot", "Elite Spearman", "Elite Bowman", "Elite Praetorian", "Elite Equestris", "Elite Hoplite", "Elite War Chariot", "Elite Horseman",
        "Elite Praetorian Cavalry", "Elite Swordsman", "Elite War Elephant", "Elite Longbowman" };
  }

  /**
   * Type indexes, Hoplite then Spearman; order matters because rollUpgradeType takes the first
   * affordable entry, so costlier types come first.
   */
  public static final int[] promotionLevels =
  { 7, 3 };

  public static final float[] promotionChances =
  { 0.2f, 0.15f };

  public static final int[] typeOrder;
  public static final float[] attackBonuses;

  private static boolean[] hasShield;
  private static boolean[] available;
  private static int[] costs;
  private static String[] typeNames;
  private static String[] veteranNames;
  private static String[] eliteNames;
  /**
   * Minimum movesLeft for hasFullMoves, the same for every type.
   */
  private static int fullMoveThreshold = 4;
}
