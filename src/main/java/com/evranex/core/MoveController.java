/*
 * Turns taps on the hex map into game actions for the current player and applies their results.
 * onTileClicked sends a tap to one of several outcomes: deselection, a move through moveSelectedTo
 * and tryMoveUnit, an attack target, a war confirmation dialog, a unit selection or the town
 * screen. The static combat methods apply BattleResolver results and the turn bookkeeping that
 * follows them. The singleton keeps the selected unit, attack target, cycling unit and open
 * dialog, which commands and screens read back through its getters and setters. startAiTurn runs
 * the AI turns on a separate thread through run.
 */
package com.evranex.core;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evranex.core.battle.BattleResolver;
import com.evranex.core.battle.BattleResult;
import com.evranex.core.command.ApplyBuildCommand;
import com.evranex.core.command.SelectUnitCommand;
import com.evranex.core.command.ShowTargetCommand;
import com.evranex.core.event.ConquestEvent;
import com.evranex.core.event.DeathEvent;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.Region;
import com.evranex.core.map.reach.ThreatGrid;
import com.evranex.movement.AlliedPassRule;
import com.evranex.core.nation.Nation;
import com.evranex.core.text.CavalryUnit;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.grid.Cell;
import com.evranex.hexengine.model.path.Path;
import com.evranex.hexengine.model.path.PathNode;
import com.evranex.view.MapRenderer;
import com.evranex.view.dialog.ConfirmDialog;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public final class MoveController implements Runnable {
    private static MoveController instance = null;
    /**
     * Holds the thread that runs run() for AI turns; each startAiTurn call replaces it.
     */
    private Thread aiThread;
    /**
     * Holds the unit picked for moving. It is cleared after a move, after a tap on its own hex, or
     * after a tap that is neither a move nor an attack.
     */
    private Unit selectedUnit = null;
    /**
     * Set when a tap picks an enemy unit to attack, together with state 2, and read back through
     * getTargetUnit.
     */
    private Unit targetUnit = null;
    /**
     * Holds the unit that selectNextUnit chose last; the next search starts after it.
     */
    private Unit cyclingUnit = null;
    /**
     * Holds the confirmation dialog last shown by onTileClicked, or the one given to setPopup.
     */
    private ConfirmDialog popup = null;

    private MoveController() {
    }

    public static MoveController getInstance() {
        if (instance == null) {
            instance = new MoveController();
        }

        return instance;
    }

    /**
     * Refreshes both owners, hides fog and redraws tiles, then runs the post-capture update.
     * tryMoveUnit calls it directly when allowConquest is false.
     */
    public static void notifyOthersOfCapture(Unit unit, Region town, Nation oldOwner, Nation newOwner) {
        GameSession engine = GameSession.getInstance();
        engine.updatePlayer(oldOwner);
        engine.updatePlayer(newOwner);
        engine.hideAllFog();
        engine.refreshMapTiles();
        // A ConquestEvent goes to every nation except the new owner, so the old owner is told as
        // well.
        for (Nation player : engine.players) {
            if (!player.equals(newOwner)) {
                player.enqueue(new ConquestEvent(town, unit));
            }
        }

        engine.updateAfterCapture();
    }

    /**
     * Call this after the unit has been placed. If its cell is a Region whose owner
     * differs from the unit's owner, the town changes hands, resistance may spawn, the unit's
     * moves are zeroed, and the method returns true. Otherwise it returns false, and if
     * finishTurnOnMiss is set it also ends the current turn.
     */
    public static boolean tryMoveUnit(Unit unit, boolean finishTurnOnMiss, boolean allowConquest) {
        GameSession engine = GameSession.getInstance();
        HexGrid map = HexGrid.getInstance();
        Cell dest = map.getCell(unit.getColumn(), unit.getRow());
        if (dest != null && dest instanceof Region) {
            Region town = (Region) dest;
            Nation oldOwner = town.getOwner();
            // A unit standing on its own town counts as a miss, so with finishTurnOnMiss set it
            // still ends the turn.
            if (!unit.getOwner().equals(oldOwner)) {
                Nation newOwner = unit.getOwner();
                oldOwner.removeTown(town);
                town.setOwner(newOwner);
                newOwner.addTown(town);
                int resistance = 0;
                if (town.getLevel() > 1) {
                    // A captured town loses a level and spawns resistance fighters for the old owner
                    int fighters = town.getLevel() / 2;
                    // The number of fighters comes from the level before the drop. Level 5 gives
                    // 5/2 = 2 fighters and becomes 4; level 2 gives 1 fighter and becomes 1; level
                    // 1 or lower skips the whole block.
                    town.setLevel(town.getLevel() - 1);
                    for (int i = 1; i <= fighters; i++) {
                        // Type 4 when nextRandomFloat() is below 0.5, type 3 otherwise.
                        Unit fighter = Unit.createByType(engine.nextRandomFloat() * 2.0F < 1.0F ? 4 : 3, oldOwner);
                        // The fighter joins the old owner's list before it is placed, and is
                        // removed again if no hex is found for it.
                        oldOwner.addUnit(fighter);
                        PathNode random = new PathNode(town.getX(), town.getY());
                        // The search is tried with 1 and, if that fails, with 2; the chosen column
                        // and row are written into random.
                        boolean placed = engine.pickRandomEmptyHex(town.getX(), town.getY(), 1, random, oldOwner);
                        if (!placed) {
                            placed = engine.pickRandomEmptyHex(town.getX(), town.getY(), 2, random, oldOwner);
                        }

                        if (placed) {
                            fighter.setPosition(random.getColumn(), random.getRow());
                            map.registerOccupant(fighter);
                            // Only fighters that were placed are counted, so the message can
                            // report fewer fighters than were attempted.
                            ++resistance;
                        } else {
                            oldOwner.removeUnit(fighter);
                        }
                    }
                }

                // With allowConquest, the capture is shown as a pending message whose
                // ApplyBuildCommand holds the unit, the town and both owners. Without it, the
                // other nations are notified at once.
                if (allowConquest) {
                    // A town above level 0 is named; a town at level 0 is described as a village
                    // of the old owner.
                    String text = town.getLevel() > 0 ? "$999" + oldOwner.getAdjective() + "$666 town of $999" + town.getName() + "$666" : "A $999" + oldOwner.getAdjective() + "$666 village";
                    text = text + " was conquered by " + "$999" + newOwner.getAdjective() + " " + unit.getName() + "$666" + "!";
                    if (resistance > 0) {
                        // A resistance of 1 reads "fighter swears", and 2 or more reads "fighters
                        // swear".
                        String msg = resistance == 1 ? "fighter swears" : "fighters swear";
                        text = text + "\r\r" + "$595" + resistance + " $999" + oldOwner.getAdjective() + "$666 resistance " + msg + " to reoccupy $999" + town.getName() + "$666.";
                        engine.setPending(text, new ApplyBuildCommand(unit, town, oldOwner, newOwner));
                    } else {
                        engine.setPending(text, new ApplyBuildCommand(unit, town, oldOwner, newOwner));
                    }

                    // 80 is also the number passed with the town confirmation dialogs in
                    // onTileClicked.
                    engine.setPendingSelection(80);
                    engine.setState(3);
                } else {
                    notifyOthersOfCapture(unit, town, oldOwner, newOwner);
                }

                // Moves are zeroed in both branches, so selectUnit will refuse this unit for the
                // rest of the turn.
                unit.setMovesLeft(0);
                return true;
            }
        }

        // This point is reached for non-town cells and for the unit's own towns. Besides ending
        // the turn, it turns current visibility off and redraws the tiles.
        if (finishTurnOnMiss) {
            engine.finishCurrentTurn();
            engine.setCurrentVisibility(false);
            engine.refreshMapTiles();
        }

        return false;
    }

    /**
     * Ends the turn of the unit's owner and turns current visibility off. markUnitDone does the
     * same without the visibility change.
     */
    private static void finishMove(Unit unit) {
        GameSession engine = GameSession.getInstance();
        engine.finishPlayerTurn(unit.getOwner());
        engine.setCurrentVisibility(false);
    }

    private static void markUnitDone(Unit unit) {
        GameSession engine = GameSession.getInstance();
        engine.finishPlayerTurn(unit.getOwner());
    }

    /**
     * rangedAttack and meleeAttack both go through resolveCombat, which picks the matching
     * BattleResolver method from the flag.
     */
    public static void rangedAttack(Unit attacker, Unit defender) {
        resolveCombat(attacker, defender, true);
    }

    public static void meleeAttack(Unit attacker, Unit defender) {
        resolveCombat(attacker, defender, false);
    }

    private static void resolveCombat(Unit attacker, Unit defender, boolean ranged) {
        GameSession engine = GameSession.getInstance();
        BattleResult result = ranged ? BattleResolver.rangedAttack(attacker, defender) : BattleResolver.meleeAttack(attacker, defender);
        int remaining;
        // A cavalry attacker that kills the defender and was not yet selected keeps its moves
        // minus 2, floored at 0: 5 moves leaves 3, and 1 leaves 0. Because setSelected(true)
        // follows, a second kill while still selected drops its moves to 0.
        if (!defender.isAlive() && attacker instanceof CavalryUnit && !attacker.isSelected()) {
            remaining = attacker.getMovesLeft() - 2;
            attacker.setMovesLeft(remaining >= 0 ? remaining : 0);
        } else {
            attacker.setMovesLeft(0);
        }

        attacker.setSelected(true);
        defender.setSelected(true);
        // The winning side's owner gets finishMove with visibility off, and the loser's owner gets
        // markUnitDone. A DeathEvent goes to a dead defender's owner only when the attacker won.
        if (result.isAttackerWon()) {
            finishMove(attacker);
            markUnitDone(defender);
            if (!defender.isAlive()) {
                defender.getOwner().enqueue(new DeathEvent(defender, attacker));
            }
        } else {
            finishMove(defender);
            markUnitDone(attacker);
        }

        engine.refreshMapTiles();
    }

    /**
     * The skirmish: the attacker always loses its moves here, and a beaten defender is only marked.
     * Turn bookkeeping runs only when the attacker loses.
     */
    public static void skirmish(Unit attacker, Unit defender) {
        GameSession engine = GameSession.getInstance();
        BattleResult result = BattleResolver.skirmish(attacker, defender);
        attacker.setMovesLeft(0);
        attacker.setSelected(true);
        defender.setSelected(true);
        // When the attacker wins, neither turn bookkeeping nor a tile redraw happens here, unlike
        // resolveCombat.
        if (!result.isAttackerWon()) {
            finishMove(defender);
            markUnitDone(attacker);
        }

    }

    /**
     * Requires selectedUnit to be set and leaves it set; onTileClicked clears it afterwards.
     * Returns true only when the move took a town, and passes true for both finishTurnOnMiss and
     * allowConquest.
     */
    public final boolean moveSelectedTo(int col, int row, Path path) {
        GameSession engine = GameSession.getInstance();
        HexGrid map = HexGrid.getInstance();
        map.placeOccupant(this.selectedUnit, col, row);
        if (path != null) {
            // The path cost is computed with argument 1 and subtracted: 6 moves and a cost of 4
            // leave 2. Without a path the unit's moves drop to 0.
            this.selectedUnit.setMovesLeft(this.selectedUnit.getMovesLeft() - path.totalCost(engine, 1));
        } else {
            this.selectedUnit.setMovesLeft(0);
        }

        boolean conquered = tryMoveUnit(this.selectedUnit, true, true);
        System.gc();
        return conquered;
    }

    /**
     * Synchronized on the controller, so two taps never run through the selection fields at once.
     * Returns true only when a selected unit moved and took a town; every other path returns
     * false.
     */
    public final synchronized boolean onTileClicked(int col, int row) {
        boolean moved = false;
        GameSession engine = GameSession.getInstance();
        HexGrid map = HexGrid.getInstance();
        if (!map.inBounds(col, row)) {
            return false;
        } else {
            if (this.selectedUnit != null) {
                // The reach overlay is cleared whenever a unit was selected, whatever the tap
                // leads to next.
                engine.setReach(null);
                if (this.selectedUnit.getColumn() == col && this.selectedUnit.getRow() == row) {
                    this.selectedUnit = null;
                    return false;
                }

                // The path follows AlliedPassRule for the current player. canUnitReach decides
                // using that path.
                Path path = AlliedPassRule.getInstance().findPath(engine, this.selectedUnit.getColumn(), this.selectedUnit.getRow(), col, row, engine.getCurrentPlayer(), this.selectedUnit);
                if (engine.canUnitReach(this.selectedUnit, col, row, path)) {
                    Cell cell = map.getCell(col, row);
                    String message;
                    // Moving into a foreign town that is allied, or not at war with the current
                    // player, first asks for confirmation. Here state 9 shows the dialog and the
                    // selected unit stays set for the ShowTargetCommand. Own towns and enemy towns
                    // are entered straight away.
                    if (cell != null && cell instanceof Region) {
                        Region town = (Region) cell;
                        Nation owner = town.getOwner();
                        if (!owner.equals(engine.getCurrentPlayer())) {
                            if (owner.isAllied(engine.getCurrentPlayer())) {
                                message = town.getLevel() > 0 ? "town of $999" + town.getName() + "$666" : "village";
                                message = "$666Are you sure that you want to attack the $999allied $666" + message + "? The $999" + owner.getAdjective() + "$666 people will surely consider that as a declaration of war!";
                                this.popup = ConfirmDialog.show(message, 80, "Attack!", new ShowTargetCommand(town, this.selectedUnit));
                                engine.setState(9);
                                return false;
                            }

                            if (!owner.isEnemy(engine.getCurrentPlayer())) {
                                message = town.getLevel() > 0 ? "town of $999" + town.getName() + "$666" : "village";
                                message = "$666Are you sure that you want to attack the $999neutral $666" + message + "? The $999" + owner.getAdjective() + "$666 people will surely consider that as a declaration of war!";
                                this.popup = ConfirmDialog.show(message, 80, "Attack!", new ShowTargetCommand(town, this.selectedUnit));
                                engine.setState(9);
                                return false;
                            }
                        }
                    }

                    moved = this.moveSelectedTo(col, row, path);
                    this.selectedUnit = null;
                    return moved;
                }

                // An unreachable hex may still hold an attack target. Allied or non-enemy owners
                // get a war confirmation carrying a SelectUnitCommand, while an enemy is stored as
                // targetUnit with state 2 and selectedUnit is kept for the attack.
                if (engine.canAttackHex(this.selectedUnit, col, row)) {
                    Unit target = (Unit) map.getOccupant(col, row);
                    if (target != null) {
                        if (engine.getCurrentPlayer().isAllied(target.getOwner())) {
                            this.popup = ConfirmDialog.show("$666Are you sure that you want to declare a war against our allies, the $999" + target.getOwner().getName() + "$666, by attacking their $999" + target.getName() + "$666? ", MapRenderer.unitTextureIndex(target.getTypeIndex()), "Attack!", new SelectUnitCommand(target, this.selectedUnit));
                            engine.setState(9);
                            return false;
                        }

                        if (!engine.getCurrentPlayer().isEnemy(target.getOwner())) {
                            this.popup = ConfirmDialog.show("$666Are you sure that you want to declare a war against the $999" + target.getOwner().getName() + "$666, by attacking their $999" + target.getName() + "$666? They are not currently in war with us.", MapRenderer.unitTextureIndex(target.getTypeIndex()), "Attack!", new SelectUnitCommand(target, this.selectedUnit));
                            engine.setState(9);
                            return false;
                        }

                        this.targetUnit = target;
                        engine.setState(2);
                        System.gc();
                        return false;
                    }
                }

                // The tap was neither a move nor an attack, so the selection is dropped and the
                // tap is handled below as a fresh tap on that hex.
                this.selectedUnit = null;
            }

            Unit unit = (Unit) map.getOccupant(col, row);
            Cell cell = map.getCell(col, row);
            // An own unit with moves left, on a non-null cell, opens state 8 with a selection
            // holding the cell and then the unit. An own unit with no moves is set to null here.
            if (unit != null && cell != null && unit.getOwner().equals(engine.getCurrentPlayer())) {
                if (unit.getMovesLeft() != 0) {
                    Collection selection = new Vector();
                    selection.add(cell);
                    selection.add(unit);
                    engine.setSelection(selection);
                    engine.setState(8);
                    System.gc();
                    return false;
                }

                unit = null;
            }

            // An own unit reaches this line only when its cell is null, because the branch above
            // either returns or sets unit to null.
            if (unit != null && unit.getOwner().equals(engine.getCurrentPlayer())) {
                this.selectUnit(unit, false);
            }

            // Only the current player's towns open the town screen; other towns do nothing.
            if (cell != null && cell instanceof Region) {
                Region town = (Region) cell;
                if (town.getOwner().equals(engine.getCurrentPlayer())) {
                    openTownScreen(town);
                }
            }

            System.gc();
            return false;
        }
    }

    /**
     * openWebsite and openMarketPage each start an android.intent.action.VIEW intent for a fixed
     * address from the session's activity.
     */
    public static void openWebsite() {
        Intent web = new Intent("android.intent.action.VIEW");
        web.setData(Uri.parse("http://www.strategy-studio.example"));
        GameSession.getInstance().getActivity().startActivity(web);
    }

    public static void openMarketPage() {
        Intent web = new Intent("android.intent.action.VIEW");
        web.setData(Uri.parse("market://details?id=APP_PACKAGE_ID"));
        GameSession.getInstance().getActivity().startActivity(web);
    }

    /**
     * Clears the selection and sets state 5 before starting a new thread on run. Each call creates
     * a fresh thread and replaces aiThread.
     */
    public final void startAiTurn() {
        this.selectedUnit = null;
        GameSession game = GameSession.getInstance();
        game.setState(5);
        this.aiThread = new Thread(this);
        this.aiThread.start();
    }

    /**
     * Calls playNextTurn until it returns false, logging each completed AI turn. This runs on the
     * thread that startAiTurn created.
     */
    public final void run() {
        GameSession game = GameSession.getInstance();

        while (game.playNextTurn()) {
            Log.d("StrategyGame", "AI turn complete, changing to next player.");
        }

        System.gc();
    }

    public final Unit getSelectedUnit() {
        return this.selectedUnit;
    }

    public final void setSelectedUnit(Unit unit) {
        this.selectedUnit = unit;
    }

    public final void clearSelectedUnit() {
        this.selectedUnit = null;
    }

    public final Unit getTargetUnit() {
        return this.targetUnit;
    }

    /**
     * Only units with moves left are selected: their reach is set from a ThreatGrid at the unit's
     * hex, and centerMap also moves the touch position there. When a unit has no moves, the
     * selection and reach stay as they were and false is returned.
     */
    public final boolean selectUnit(Unit unit, boolean centerMap) {
        GameSession engine = GameSession.getInstance();
        boolean selected = false;
        if (unit.getMovesLeft() > 0) {
            engine.setReach(new ThreatGrid(unit, unit.getColumn(), unit.getRow()));
            this.selectedUnit = unit;
            if (centerMap) {
                selectTile(unit.getColumn(), unit.getRow());
            }

            selected = true;
        }

        return selected;
    }

    /**
     * Stores the town in the session and sets state 6 for the town screen.
     */
    public static void openTownScreen(Region town) {
        GameSession engine = GameSession.getInstance();
        engine.setSelectedTown(town);
        engine.setState(6);
    }

    public final void setPopup(ConfirmDialog popup) {
        this.popup = popup;
    }

    public final ConfirmDialog getPopup() {
        return this.popup;
    }

    public final void setTargetUnit(Unit targetUnit) {
        this.targetUnit = targetUnit;
    }

    /**
     * Passes the hex to the session as its touch position; hoverTile does the same for the drag
     * position.
     */
    public static void selectTile(int col, int row) {
        GameSession engine = GameSession.getInstance();
        engine.setTouchPosition(col, row);
    }

    public static void hoverTile(int col, int row) {
        GameSession engine = GameSession.getInstance();
        engine.setDragPosition(col, row);
    }

    /**
     * Delegates to recruitUnit with the town and the given number.
     */
    public static Unit getGarrisonUnit(Region town, int resistance) {
        GameSession engine = GameSession.getInstance();
        return engine.recruitUnit(town, resistance);
    }

    // Selects the next unit with moves left after the last cycled one, wrapping around once
    public final void selectNextUnit() {
        GameSession engine = GameSession.getInstance();
        Nation player = engine.getCurrentPlayer();
        Collection units = player.getUnits();
        // A dead cycled unit is forgotten, so the search restarts from the front of the list.
        if (this.cyclingUnit != null && !this.cyclingUnit.isAlive()) {
            this.cyclingUnit = null;
        }

        boolean skip = false;
        Iterator iterator;
        Unit unit;
        // The first pass looks only at units after cyclingUnit in iteration order. For units A, B,
        // C with cycling B, C is tried first.
        if (this.cyclingUnit != null) {
            iterator = units.iterator();

            while (iterator.hasNext()) {
                unit = (Unit) iterator.next();
                if (unit.equals(this.cyclingUnit)) {
                    skip = true;
                } else if (skip && unit.getMovesLeft() > 0) {
                    this.cyclingUnit = unit;
                    this.selectUnit(unit, true);
                    return;
                }
            }

            // The second pass wraps to the front and stops on reaching cyclingUnit, which means no
            // other unit has moves left; cycling then resets without a new selection. With A, B,
            // C, cycling B, and only A having moves, A is picked here.
            iterator = units.iterator();

            while (iterator.hasNext()) {
                unit = (Unit) iterator.next();
                if (unit.equals(this.cyclingUnit)) {
                    this.cyclingUnit = null;
                    return;
                }

                if (skip && unit.getMovesLeft() > 0) {
                    this.cyclingUnit = unit;
                    this.selectUnit(unit, true);
                    return;
                }
            }
        }

        // With no previous unit, the first unit with moves left is picked. If there is none,
        // cyclingUnit stays null.
        if (this.cyclingUnit == null) {
            iterator = units.iterator();

            while (iterator.hasNext()) {
                unit = (Unit) iterator.next();
                if (unit.getMovesLeft() > 0) {
                    this.cyclingUnit = unit;
                    this.selectUnit(unit, true);
                    return;
                }
            }

            this.cyclingUnit = null;
        } else {
            this.cyclingUnit = null;
        }

    }
}
