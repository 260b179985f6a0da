/*
 * Shows a two-stage battle dialog for the unit pair taken from MoveController. setCamera either
 * builds a confirmation page or goes straight to the outcome. The confirmation page holds both
 * units' stats, terrain and assist modifiers, predicted odds, and Attack/Skirmish/Cancel buttons.
 * showOutcome carries out the chosen fight through MoveController, reads the result back from
 * GameSession, and rebuilds the children as an outcome page with a single Okay button. onClick
 * routes the buttons, and the cancel field is reused for Okay so both leave the dialog the same
 * way. setCamera must run before any click or outcome, because it is what loads the attacker and
 * defender.
 */
package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.map.TerrainCosts;
import com.evranex.core.battle.BattleResolver;
import com.evranex.core.battle.BattleResult;
import com.evranex.core.text.CavalryUnit;
import com.evranex.core.text.InfantryUnit;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.CenteredLabel;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.hexengine.model.grid.Cell;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.ImageButton;
import com.evranex.view.widgets.NinePatchPanel;
import com.evranex.view.widgets.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public final class BattleDialog extends Scene implements FrameButtonListener {

    /**
     * Shared instance handed out by getInstance; the same object serves every battle, and its
     * children are rebuilt on each setCamera call.
     */
    private static BattleDialog instance = null;

    /**
     * Reference heights of the attacker row and the defender row, in the scene's 0..1 units; each
     * unit icon is placed at this height minus the icon height.
     */
    private float statusTopY = 0.94f;
    private float statusBottomY = 0.59f;

    private final float panelWidth = 0.61f;
    private final float panelHeight = 0.26f;

    /**
     * Set from MoveController's selected and target units in setCamera and read by showOutcome, so
     * showOutcome must not run before setCamera has filled them.
     */
    private Unit attacker;
    private Unit defender;
    /**
     * onClick identifies a press by comparing the clicked button against these references, so
     * every rebuild must reassign them; cancelButton also holds the outcome page's Okay button.
     */
    private FrameButton attackButton;
    private FrameButton skirmishButton;
    private FrameButton cancelButton;
    /**
     * Records which page was built last: 1 after the confirmation page, 2 after the outcome page.
     */
    private int resultState;

    public BattleDialog() {
        super(Scene.unitScale, Scene.unitScale);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static BattleDialog getInstance() {
        if (instance == null) {
            instance = new BattleDialog();
        }
        return instance;
    }
	
	/**
	 * Resets the modelview matrix, moves the dialog to z -5.99 and turns on standard alpha
	 * blending before the children draw; unlike SettingsMenu it does not clear the color buffer
	 * first.
	 */
	@Override
    public final void draw(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 0.0f, -5.99f);

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        super.draw(gl);
    }
	
	/**
	 * Runs the fight and then replaces the dialog's contents with its outcome. A skirmish always
	 * goes through MoveController.skirmish. Otherwise a hex distance above 1 selects a ranged
	 * attack and a distance of 1 a melee attack. ranged stays false for skirmishes, so the
	 * defender's "avoided the attack" text can only appear after a ranged attack.
	 */
	private void showOutcome(boolean skirmish) {
        final GameSession session = GameSession.getInstance();

        boolean ranged = false;
        if (skirmish) {
            MoveController.getInstance().skirmish(
                    attacker,
                    defender
            );
        } else {
            ranged = HexNeighbors.hexDistance(
                    attacker.getColumn(),
                    attacker.getRow(),
                    defender.getColumn(),
                    defender.getRow()) > 1;

            if (ranged) {
                MoveController.getInstance().rangedAttack(attacker, defender);
            } else {
                MoveController.getInstance().meleeAttack(attacker, defender);
            }
        }

        // Every confirmation widget is discarded here; the outcome page below is built from
        // scratch.
        this.clearChildren();

        this.addChild(new NinePatchPanel(
                0.01f,
                0.015f,
                0.98f,
                0.97f
        ));

        /* add a prominent single button to continue */
        cancelButton = new FrameButton(
                0.35f,
                0.1f,
                0.3f,
                FrameButton.borderScale,
                "Okay"
        );
        // Stored in cancelButton so onClick treats Okay exactly like Cancel: the session returns
        // to state 1 and the selection is cleared.
        cancelButton.setListener(this);
        this.addChild(cancelButton);

        // Read from the session only after the fight call above; keep this order if the calls are
        // moved.
        final BattleResult result = session.getBattleResult();

        final HexGrid grid = HexGrid.getInstance();
        int attImageId = MapRenderer.unitTextureIndex(attacker.getTypeIndex());
        int defImageId = MapRenderer.unitTextureIndex(defender.getTypeIndex());
        // Icon height that matches the 0.2 width under the camera's aspect ratio. With a ratio of
        // 1.5 it is 0.3, putting the attacker icon at 0.94 - 0.3 = 0.64 and the defender icon at
        // 0.59 - 0.3 = 0.29.
        float aspect = 0.2f * camera.getAspectRatio();
        // Both texts start empty, so a side with nothing to report still gets a label, just an
        // empty one.
        String attWinner = "", defWinner = "";
        // Each unit is drawn as two image buttons in the same rectangle, its cell's terrain first
        // and its unit texture second. The winner's pair is always added; the loser's pair only
        // while that unit is still alive.
        if (result.isAttackerWon()) {
            this.addChild(new ImageButton(
                    0.07f,
                    statusTopY - aspect,
                    0.2f,
                    aspect,
                    grid.getTerrain(attacker.getColumn(), attacker.getRow())
            ));
            this.addChild(new ImageButton(
                    0.07f,
                    statusTopY - aspect,
                    0.2f,
                    aspect,
                    attImageId
            ));
            if (skirmish) {
                attWinner += "$999" + attacker.getName() + "$666"
                        + " skirmished enemy successfully.";
            } else {
                attWinner += "$999" + attacker.getName() + "$666"
                        + " is victorious!";
            }
            // When the defender is destroyed it gets no images. Its only possible text is the
            // overrun line, which needs a cavalry attacker with moves left; otherwise its text
            // stays empty.
            if (defender.isAlive()) {
                this.addChild(new ImageButton(
                        0.07f,
                        statusBottomY - aspect,
                        0.2f,
                        aspect,
                        grid.getTerrain(defender.getColumn(), defender.getRow())
                ));
                this.addChild(new ImageButton(
                        0.07f,
                        statusBottomY - aspect,
                        0.2f,
                        aspect,
                        defImageId
                ));
            } else {
                /* attacker won, give message about cavalry overrun */
                if (attacker instanceof CavalryUnit
                        && attacker.getMovesLeft() > 0) {
                    defWinner += "$999" + defender.getName() + "$666"
                            + " was overrun!";
                }
            }
        } else {
            /* defender won */
            if (attacker.isAlive()) {
                this.addChild(new ImageButton(
                        0.07f,
                        statusTopY - aspect,
                        0.2f,
                        aspect,
                        grid.getTerrain(attacker.getColumn(), attacker.getRow())
                ));
                this.addChild(new ImageButton(
                        0.07f,
                        statusTopY - aspect,
                        0.2f,
                        aspect,
                        attImageId
                ));
            }
            this.addChild(new ImageButton(
                    0.07f,
                    statusBottomY - aspect,
                    0.2f,
                    aspect,
                    grid.getTerrain(defender.getColumn(), defender.getRow())
            ));
            this.addChild(new ImageButton(
                    0.07f,
                    statusBottomY - aspect,
                    0.2f,
                    aspect,
                    defImageId
            ));

            if (skirmish) {
                defWinner += "$999" + defender.getName() + "$666"
                        + " repelled the skirmisher.";
            } else {
                // ranged can only be true here for a non-skirmish attack across more than one hex.
                if (ranged) {
                    defWinner += "$999" + defender.getName() + "$666"
                            + " avoided the attack.";
                } else {
                    defWinner += "$999" + defender.getName() + "$666"
                            + " is victorious!";
                }
            }
        }

        // Uses the same rectangles as the confirmation page's modifier labels, so the outcome text
        // takes their place.
        TextLabel attWinnerLabel = new TextLabel(
                0.3f,
                0.51f,
                0.65f,
                0.4f,
                attWinner,
                this.camera
        );
        TextLabel defWinnerLabel = new TextLabel(
                0.3f,
                0.26f,
                0.65f,
                0.3f,
                defWinner,
                this.camera
        );

        this.addChild(attWinnerLabel);
        this.addChild(defWinnerLabel);

        this.resultState = 2;
    }
	
	/**
	 * Called each time the dialog is shown. It takes the attacker and defender from
	 * MoveController, then either builds the confirmation page or resolves the battle at once.
	 */
	@Override
    public final void setCamera(final HexCamera camera) {
        super.setCamera(camera);

        final MoveController controller = MoveController.getInstance();
        this.attacker = controller.getSelectedUnit();
        this.defender = controller.getTargetUnit();

        // && binds tighter than ||. The page is therefore shown whenever battle confirmation is
        // on; with it off, it is shown only when the attacker has at least 4 maximum moves and the
        // defender has no promotion pending. Every other case goes straight to showOutcome(false),
        // a normal attack.
        if (GameSession.getInstance().confirmBattles
                || attacker.getMaxMoves() >= 4
                && !defender.isPromotionPending()) {

            this.clearChildren();

            final HexGrid grid = HexGrid.getInstance();

            final int defBaseIndex = grid.getTerrain(
                    defender.getColumn(),
                    defender.getRow()
            );
            final boolean attackerRiver = grid.hasRiver(
                    attacker.getColumn(),
                    attacker.getRow()
            );
            final boolean defRiver = grid.hasRiver(
                    defender.getColumn(),
                    defender.getRow()
            );

            // Defense multiplier looked up by the defender's terrain id; a town overrides it
            // below.
            float defBonus = TerrainCosts.COSTS[defBaseIndex];
            boolean defTown = false;
            boolean defTownNoBonus = false;

            // A defender on a Region cell counts as being in a town. Infantry gets 1.5, shown as
            // +50%; any other unit gets 1.0 and is flagged so the page says it gets no town bonus.
            final Cell cell = grid.getCell(defender.getColumn(), defender.getRow());
            if (cell != null && cell instanceof Region) {
                defTown = true;
                defTownNoBonus = false;
                defBonus = 1.0f;

                if (defender instanceof InfantryUnit) {
                    defBonus = 1.5f;
                    defTownNoBonus = false;
                } else {
                    defTownNoBonus = true;
                }
            }

            int attImageId = MapRenderer.unitTextureIndex(attacker.getTypeIndex());
            int defImageId = MapRenderer.unitTextureIndex(defender.getTypeIndex());

            // Towns use the crowd bonus and open terrain the flank bonus. Only values above 1.0
            // are shown, so 1.25 becomes +25%, while a value at or below 1.0 leaves the percent at
            // 0.
            float assistBonus = 1.0f;
            if (defTown) {
                assistBonus = BattleResolver.crowdBonus(defender);
            } else {
                assistBonus = BattleResolver.flankBonus(defender);
            }
            int assistBonusPercent = 0;
            if (assistBonus > 1.0f) {
                assistBonusPercent = Math.round((assistBonus - 1.0f) * 100.0f);
            }

            this.addChild(new NinePatchPanel(
                    0.01f,
                    0.015f,
                    0.98f,
                    0.97f
            ));

            /* add the attacker status highlight */
            String attackerModifiers = "";
            String defenderModifiers = "";
            float aspect = 0.2f * camera.getAspectRatio();
            this.addChild(new ImageButton(
                    0.07f,
                    statusTopY - aspect,
                    0.2f,
                    aspect,
                    grid.getTerrain(attacker.getColumn(), attacker.getRow())
            ));
            this.addChild(new ImageButton(
                    0.07f,
                    statusTopY - aspect,
                    0.2f,
                    aspect,
                    attImageId
            ));

            // First line of each label: the name, then attack/defense/maximum moves in
            // parentheses. Lines are separated by \r.
            attackerModifiers += ""
                    + ("$999" + attacker.getName() + " " + "$666")
                    + "(" + "$595" + attacker.getAttack() + "$666"
                    + "/" + "$595" + attacker.getDefense() + "$666"
                    + "/" + "$595" + attacker.getMaxMoves() + "$666"
                    + ")" + "\r";
            // Text only; the -30% is a fixed string and is not computed here.
            if (attackerRiver) {
                attackerModifiers += "$955" + "-30%" + "$666"
                        + " river attack\r";
            }
            if (assistBonusPercent > 0) {
                String terrainMod = defTown
                        ? " siege bonus" : " outflanking bonus";
                attackerModifiers += ""
                        + "$595" + "+" + assistBonusPercent + "% "
                        + "$666" + terrainMod + "\r";
            } else {
                // An empty line stands in for the assist bonus, so the attacker label has the same
                // line count with or without it.
                attackerModifiers += "" + "\r";
            }

            /* add the defender status highlight */
            this.addChild(new ImageButton(
                    0.07f,
                    statusBottomY - aspect,
                    0.2f,
                    aspect,
                    grid.getTerrain(defender.getColumn(), defender.getRow())
            ));
            this.addChild(new ImageButton(
                    0.07f,
                    statusBottomY - aspect,
                    0.2f,
                    aspect,
                    defImageId
            ));

            defenderModifiers += ""
                    + ("$999" + defender.getName() + " " + "$666")
                    + "(" + "$595" + defender.getAttack() + "$666"
                    + "/" + "$595" + defender.getDefense() + "$666"
                    + "/" + "$595" + defender.getMaxMoves() + "$666"
                    + ")" + "\r";
            if (defRiver) {
                defenderModifiers += "$955" + "-30%" + "$666"
                        + " river defense\r";
            }

            // Percent is derived from the multiplier, so a terrain value of 1.25 prints +25%, and
            // town wording replaces terrain wording for a defender in a town. At or below 1.0
            // nothing prints, unless the non-infantry town flag asks for the no-bonus line.
            if (defBonus > 1.0f) {
                String bonusMod = "terrain defense bonus";
                if (defTown) {
                    bonusMod = "town defense bonus";
                }
                int percent = Math.round((defBonus - 1.0f) * 100.0f);
                defenderModifiers += ""
                        + "$595" + "+" + percent + "% "
                        + "$666" + bonusMod + "\r";
            } else if (defTownNoBonus) {
                defenderModifiers += "No town defense bonus\r";
            } else {
                defenderModifiers += "" + "\r";
            }

            // Skirmish is offered only when the attacker has its full moves and the defender has
            // no promotion pending. In that case there are three 0.25-wide buttons; otherwise two
            // 0.3-wide ones.
            if (attacker.hasFullMoves()
                    && !defender.isPromotionPending()) {
                attackButton = new FrameButton(
                        0.05f,
                        0.07f,
                        0.25f,
                        FrameButton.borderScale,
                        "Attack"
                );
                skirmishButton = new FrameButton(
                        0.375f,
                        0.07f,
                        0.25f,
                        FrameButton.borderScale,
                        "Skirmish"
                );
                cancelButton = new FrameButton(
                        0.7f,
                        0.07f,
                        0.25f,
                        FrameButton.borderScale,
                        "Cancel"
                );

                skirmishButton.setListener(this);
                this.addChild(skirmishButton);
            } else {
                attackButton = new FrameButton(
                        0.15f,
                        0.07f,
                        0.3f,
                        FrameButton.borderScale,
                        "Attack"
                );
                cancelButton = new FrameButton(
                        0.55f,
                        0.07f,
                        0.3f,
                        FrameButton.borderScale,
                        "Cancel"
                );
                // Cleared so that onClick cannot match a Skirmish button left over from an earlier
                // showing.
                skirmishButton = null;
            }

            attackButton.setListener(this);
            this.addChild(attackButton);

            cancelButton.setListener(this);
            this.addChild(cancelButton);

            final TextLabel attLabel = new TextLabel(
                    0.3f,
                    0.51f,
                    0.65f,
                    0.4f,
                    attackerModifiers,
                    this.camera
            );
            final TextLabel defLabel = new TextLabel(
                    0.3f,
                    0.26f,
                    0.65f,
                    0.3f,
                    defenderModifiers,
                    this.camera
            );

            this.addChild(attLabel);
            this.addChild(defLabel);

            // The ratings come from BattleResolver.previewAttack; the actual fight only happens in
            // showOutcome.
            final BattleResult result = BattleResolver.previewAttack(
                    attacker,
                    defender
            );
            final float attackTerm = result.getAttackRating();
            final float defenseTerm = result.getDefendRating();
            final float total = attackTerm + defenseTerm;

            // Attacker's rounded share of the combined rating: ratings 3 and 2 give 60% and 40%. A
            // combined rating of 0 makes the division NaN, which Math.round turns into 0, so the
            // attacker shows 0% and the defender 100%.
            final int percentAttack = Math.round((attackTerm / total) * 100.0f);
            final int percentDef = 100 - percentAttack;

            // Odds from 41% to 59% leave both sides on the neutral token. At 40% or less, or at
            // 60% or more, the two sides take the tokens the modifier lines use for penalties and
            // bonuses, the weaker side getting the penalty one.
            String attColor = "$970";
            String defColor = "$970";
            if (percentAttack <= 40) {
                defColor = "$595";
                attColor = "$955";
            } else if (percentAttack >= 60) {
                defColor = "$955";
                attColor = "$595";
            }

            CenteredLabel attLikelihood = new CenteredLabel(
                    0.04f,
                    statusTopY - aspect - 0.05f,
                    0.26f,
                    TextWidget.paddingX,
                    attColor + "Odds: " + percentAttack + "%");
            this.addChild(attLikelihood);

            /* the defender's odds are only shown for adjacent units */
            final int dist = HexNeighbors.hexDistance(
                    attacker.getColumn(),
                    attacker.getRow(),
                    defender.getColumn(),
                    defender.getRow()
            );
            // A distance below 2 means adjacent, so the defender's odds are hidden for ranged
            // targets.
            if (dist < 2) {
                CenteredLabel defLikelihood = new CenteredLabel(
                        0.04f,
                        statusBottomY - aspect - 0.05f,
                        0.26f,
                        TextWidget.paddingX,
                        defColor + "Odds: " + percentDef + "%");
                this.addChild(defLikelihood);
            }

            this.resultState = 1;

        } else {
            /* skip straight to the outcome */
            this.showOutcome(false);
        }
    }
	
	/**
	 * Checks run in this order against the current button fields; on the outcome page, only the
	 * Okay button stored in cancelButton is still shown.
	 */
	@Override
    public final void onClick(final FrameButton button) {
        if (button == attackButton) {
            showOutcome(false);
        } else if (button == cancelButton) {
            // Reached by both Cancel and the outcome page's Okay: the session goes back to state 1
            // and the selected unit is dropped.
            GameSession.getInstance().setState(1);
            MoveController.getInstance().clearSelectedUnit();
        } else if (button == skirmishButton) {
            showOutcome(true);
        }
    }

 
}
