/*
 * Lets the player choose one of four ways to show AI moves, and whether battles and turn ends need
 * confirming, all backed by SharedPreferences. setCamera loads the three values and builds the
 * page. Each choice button only updates a field and moves the highlight within its group, like a
 * radio group. Close writes the fields back, applies the AI speed, reloads the session settings
 * and switches the session to state 0. draw paints the main-menu background behind the widgets.
 */
package com.evranex.view.dialog;

import android.content.SharedPreferences;

import com.evranex.core.GameSession;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.NinePatchPanel;

import javax.microedition.khronos.opengles.GL10;

public final class SettingsMenu extends Scene implements FrameButtonListener {

    private static SettingsMenu instance = null;

    private int currentPage = 1;
    private int pageCount = 5;
    /**
     * Working copies of the settings. The initializers only matter until setCamera, which
     * overwrites all three from the preferences with defaults of 2, true and true.
     */
    private int aiSpeed = 2;
    private boolean confirmBattles = GameSession.defaultConfirmBattles;
    private boolean confirmTurnEnd = GameSession.defaultConfirmEndTurn;

    /**
     * onClick matches presses against these references, so showPage must reassign them on every
     * rebuild.
     */
    private FrameButton closeButton;
    private FrameButton prevPageButton;
    private FrameButton nextPageButton;
    private FrameButton slowButton;
    private FrameButton mediumButton;
    private FrameButton fastButton;
    private FrameButton noAiMovesButton;
    private FrameButton yesBattleConfirmButton;
    private FrameButton noBattleConfirmButton;
    private FrameButton yesTurnEndConfirmButton;
    private FrameButton noTurnEndConfirmButton;

    public SettingsMenu() {
        super(Scene.unitScale, Scene.unitScale);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SettingsMenu getInstance() {
        if (instance == null) {
            instance = new SettingsMenu();
        }
        return instance;
    }

    @Override
    public final void setCamera(HexCamera camera) {
        super.setCamera(camera);

        final GameSession session = GameSession.getInstance();
        final SharedPreferences sp = session.getPreferences();

        // Reloaded on every showing, which discards any choice made earlier that was not saved
        // with Close.
        aiSpeed = sp.getInt("setting_ai_speed", 2);
        confirmBattles = sp.getBoolean("setting_confirm_battles", true);
        confirmTurnEnd = sp.getBoolean("setting_confirm_end_turn", true);

        showPage(currentPage);
    }
	
	/**
	 * Clears the frame with blending off, then draws the shared main-menu background inside a
	 * push/pop so its transforms don't carry over. It then moves to z -6 and turns on alpha
	 * blending for the widgets.
	 */
	@Override
    public final void draw(GL10 gl) {

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Resets the current color to opaque white before the background is drawn.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glDisable(GL10.GL_BLEND);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glPushMatrix();

        MainMenuScreen.drawBackground(gl, this.camera);

        gl.glPopMatrix();

        gl.glTranslatef(0.0f, 0.0f, -6.0f);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        super.draw(gl);
    }
	
	/**
	 * Rebuilds every widget from the current field values, so the highlights always match aiSpeed,
	 * confirmBattles and confirmTurnEnd.
	 */
	private void showPage(final int page) {
        this.currentPage = page;

        this.clearChildren();

        /* vertical offset applied to every child of this menu */
        final float yOffset = -(1.0f - Scene.defaultChildScale) / 4;

        /* the fullscreen background panel */
        NinePatchPanel panel = new NinePatchPanel(
                0.01f,
                0.015f,
                0.98f,
                0.97f
        );
        // The offset is minus a quarter of what the child scale leaves: a defaultChildScale of 0.8
        // gives -(0.2)/4 = -0.05, and every widget is added with it.
        this.addChildWithOffset(panel, yOffset);
		
		TextWidget speedText = new TextWidget(
                TextWidget.paddingX, "Show AI moves", "AI moves");
        this.addChildWithOffset(speedText, yOffset);
		
		/* speed buttons */
        slowButton = new FrameButton(
                0.34f,
                0.78f,
                0.14f,
                FrameButton.borderScale,
                "Slow"
        );
        slowButton.setListener(this);
        this.addChildWithOffset(slowButton, yOffset);

        mediumButton = new FrameButton(
                0.49f,
                0.78f,
                0.14f,
                FrameButton.borderScale,
                "Medium",
                "Med"
        );
        mediumButton.setListener(this);
        this.addChildWithOffset(mediumButton, yOffset);

        fastButton = new FrameButton(
                0.64f,
                0.78f,
                0.14f,
                FrameButton.borderScale,
                "Fast"
        );
        fastButton.setListener(this);
        this.addChildWithOffset(fastButton, yOffset);

        noAiMovesButton = new FrameButton(
                0.79f,
                0.78f,
                0.14f,
                FrameButton.borderScale,
                "None"
        );
        noAiMovesButton.setListener(this);
        this.addChildWithOffset(noAiMovesButton, yOffset);

        // Rows sit at y 0.78, 0.58 and 0.38, with 0.14-wide buttons at steps of 0.15, so Yes and
        // No line up under Fast and None.
        TextWidget confirmBattletext = new TextWidget(
                0.06f,
                0.58f,
                0.25f,
                TextWidget.paddingX,
                "Confirm battles"
        );
        this.addChildWithOffset(confirmBattletext, yOffset);

        yesBattleConfirmButton = new FrameButton(
                0.64f,
                0.58f,
                0.14f,
                FrameButton.borderScale,
                "Yes"
        );
        yesBattleConfirmButton.setListener(this);
        this.addChildWithOffset(yesBattleConfirmButton, yOffset);

        noBattleConfirmButton = new FrameButton(
                0.79f,
                0.58f,
                0.14f,
                FrameButton.borderScale,
                "No"
        );
        noBattleConfirmButton.setListener(this);
        this.addChildWithOffset(noBattleConfirmButton, yOffset);

		TextWidget confirmTurnEndtext = new TextWidget(
                0.06f,
                0.38f,
                0.25f,
                TextWidget.paddingX,
                "Confirm turn end"
        );
        this.addChildWithOffset(confirmTurnEndtext, yOffset);

        yesTurnEndConfirmButton = new FrameButton(
                0.64f,
                0.38f,
                0.14f,
                FrameButton.borderScale,
                "Yes"
        );
        yesTurnEndConfirmButton.setListener(this);
        this.addChildWithOffset(yesTurnEndConfirmButton, yOffset);

        noTurnEndConfirmButton = new FrameButton(
                0.79f,
                0.38f,
                0.14f,
                FrameButton.borderScale,
                "No"
        );
        noTurnEndConfirmButton.setListener(this);
        this.addChildWithOffset(noTurnEndConfirmButton, yOffset);

        // Maps aiSpeed 1 to 4 onto Slow, Medium, Fast and None; any other stored value leaves the
        // group with no highlight.
        switch (aiSpeed) {
            case 1:
                slowButton.setHighlighted(true);
                break;
            case 2:
                mediumButton.setHighlighted(true);
                break;
            case 3:
                fastButton.setHighlighted(true);
                break;
            case 4:
                noAiMovesButton.setHighlighted(true);
                break;
        }

        // Exactly one button of each Yes/No pair is highlighted.
        if (confirmBattles) {
            yesBattleConfirmButton.setHighlighted(true);
        } else {
            noBattleConfirmButton.setHighlighted(true);
        }

        if (confirmTurnEnd) {
            yesTurnEndConfirmButton.setHighlighted(true);
        } else {
            noTurnEndConfirmButton.setHighlighted(true);
        }

        /* the close button */
        closeButton = new FrameButton(
                0.35f,
                0.05f,
                0.3f,
                FrameButton.borderScale,
                "Close"
        );
        closeButton.setListener(this);
        this.addChildWithOffset(closeButton, yOffset);
    }
	
	@Override
    public final void onClick(final FrameButton button) {
        final GameSession session = GameSession.getInstance();

        if (button == closeButton) {
            // The preferences are written only here. commit writes synchronously before
            // applyAiSpeed and loadSettings run, so anything those read from the preferences
            // already sees the new values.
            final SharedPreferences.Editor editor = GameSession.getInstance().getPreferences().edit();
            editor.putInt("setting_ai_speed", aiSpeed);
            editor.putBoolean("setting_confirm_battles", confirmBattles);
            editor.putBoolean("setting_confirm_end_turn", confirmTurnEnd);
            editor.commit();

            MapRenderer.applyAiSpeed();
            session.loadSettings();
            session.setState(0);
        } else if (button == prevPageButton) {
            if (currentPage > 1) {
                this.showPage(currentPage - 1);
            } else {
                this.showPage(pageCount);
            }
        } else if (button == nextPageButton) {
            if (currentPage < pageCount) {
                this.showPage(currentPage + 1);
            } else {
                this.showPage(1);
            }
        } else if (button == slowButton
                || button == mediumButton
                || button == fastButton
                || button == noAiMovesButton) {
            // Clears the pressed state and highlight of the whole group first, then highlights
            // only the chosen button and stores its value, so a single selection remains.
            slowButton.resetPressed();
            mediumButton.resetPressed();
            fastButton.resetPressed();
            noAiMovesButton.resetPressed();

            slowButton.setHighlighted(false);
            mediumButton.setHighlighted(false);
            fastButton.setHighlighted(false);
            noAiMovesButton.setHighlighted(false);

            if (button == slowButton) {
                this.aiSpeed = 1;
                slowButton.setHighlighted(true);
            } else if (button == mediumButton) {
                this.aiSpeed = 2;
                mediumButton.setHighlighted(true);
            } else if (button == fastButton) {
                this.aiSpeed = 3;
                fastButton.setHighlighted(true);
            } else if (button == noAiMovesButton) {
                this.aiSpeed = 4;
                noAiMovesButton.setHighlighted(true);
            }
        } else if (button == noBattleConfirmButton
                || button == yesBattleConfirmButton) {
            // Same single-selection pattern for the battle confirmation pair; the value stays in
            // memory until Close saves it.
            yesBattleConfirmButton.resetPressed();
            noBattleConfirmButton.resetPressed();

            yesBattleConfirmButton.setHighlighted(false);
            noBattleConfirmButton.setHighlighted(false);

            if (button == yesBattleConfirmButton) {
                this.confirmBattles = true;
                yesBattleConfirmButton.setHighlighted(true);
            } else if (button == noBattleConfirmButton) {
                this.confirmBattles = false;
                noBattleConfirmButton.setHighlighted(true);
            }
        } else if (button == noTurnEndConfirmButton
                || button == yesTurnEndConfirmButton) {
            // Same pattern for the turn-end confirmation pair, also saved only by Close.
            yesTurnEndConfirmButton.resetPressed();
            noTurnEndConfirmButton.resetPressed();

            yesTurnEndConfirmButton.setHighlighted(false);
            noTurnEndConfirmButton.setHighlighted(false);

            if (button == yesTurnEndConfirmButton) {
                this.confirmTurnEnd = true;
                yesTurnEndConfirmButton.setHighlighted(true);
            } else if (button == noTurnEndConfirmButton) {
                this.confirmTurnEnd = false;
                noTurnEndConfirmButton.setHighlighted(true);
            }
        }
    }

 
}
