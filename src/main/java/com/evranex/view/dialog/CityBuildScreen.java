/*
 * Shows one of the current player's towns as a full-screen scene. It starts with the town's
 * population and gold, then switches to a grid where a unit type can be picked and built. The
 * single shared instance keeps the town and a mode flag. getInstance points it at a town, and
 * setCamera and the click handlers call rebuild, which discards every widget and lays them out
 * again for the current mode. The gold figure, the locks on units and the Build button all compare
 * town.getStrength() with Unit.getCost. Building asks MoveController for a garrison unit, selects
 * that unit's tile and sets session state 1.
 */
package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.map.Region;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.CenteredLabel;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.ImageButton;
import com.evranex.view.widgets.ImageButtonListener;
import com.evranex.view.widgets.NinePatchPanel;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Town build screen.
 * At first it shows information about town, after pressing "Build" button
 * player can select unit type to create.
 */
public final class CityBuildScreen extends Scene
    implements ImageButtonListener, FrameButtonListener {
  
    /**
     * Shared screen reused by getInstance; each call overwrites its town and mode instead of
     * creating a new scene.
     */
    private static CityBuildScreen instance = null;

    /**
     * Unit type ids offered to Roman towns. rebuild picks one of these arrays by exact match on
     * town.getTitle(), and each id is passed to Unit.getCost, MapRenderer.unitTextureIndex and
     * MoveController. No list holds more than eight ids, the size of the slot arrays below.
     */
    private static final int[] romanUnits =
    { 4, 3, 0, 1, 5, 6, 10, 2 };

    private static final int[] romanEtruscanUnits =
    { 4, 3, 0, 11, 7, 1, 9, 2 };
  
    private static final int[] romanItalicUnits =
    { 4, 3, 0, 11, 7, 1, 9, 2 };
  
    private static final int[] etruscanUnits =
    { 4, 3, 11, 7, 9, 2 };
  
    private static final int[] celticUnits =
    { 3, 11, 7, 9, 2, 8 };
  
    private static final int[] italicUnits =
    { 4, 3, 11, 7, 9, 2, 8 };
  
    private static final int[] greekUnits =
    { 4, 3, 11, 7, 9, 2, 8 };
  
    private static final int[] carthaginianUnits =
    { 4, 3, 11, 7, 9, 2, 8 };
  
    private static final int[] iberianUnits =
    { 4, 3, 11, 7, 9, 2, 8 };
  
    private FrameButton closeButton;

    /**
     * Prev and Next cycle through the current player's towns; rebuild makes them non-clickable
     * when the player holds fewer than two.
     */
    private FrameButton prevButton;
    private FrameButton nextButton;
    private FrameButton cancelButton;
    /**
     * Re-created on every rebuild. In town view it switches to unit selection, and in unit view it
     * builds the selected unit; the handler compares against whichever instance was made last.
     */
    private FrameButton buildButton;

    /**
     * Exists only after a mode-2 rebuild; onClick(ImageButton) writes the selected unit's name,
     * description and cost into it.
     */
    private TextWidget unitInfoLabel;

    /**
     * Type-id list chosen for the current town; slot i of unitLabels and unitButtons shows
     * unitTypes[i].
     */
    private int[] unitTypes;
    /**
     * Frames drawn behind each icon; clicking one is forwarded to the matching icon's handler.
     */
    private FrameButton unitLabels[] = new FrameButton[8];
    /**
     * Number of filled slots, set to unitTypes.length by a mode-2 rebuild; both click loops scan
     * only this many slots.
     */
    private int unitCount = 0;
    private ImageButton unitButtons[] = new ImageButton[8];
  
    /**
     * Holds a unit type id, not a slot index; -1 means nothing is chosen, and the Build handler
     * does nothing then.
     */
    private int selectedUnit = -1;
    private Region town;

    private int mode; // 1 = town view, 2 = select unit type to build

    /**
     * Constructor
     *
     * @param town town to show
     */
    private CityBuildScreen(Region town) {
        super(Scene.unitScale, Scene.unitScale);
        
        this.town = town;
        // Every newly created screen opens in town view.
        mode = 1;
    }

    /**
     * Use existing singleton object and initialize it
     * if needed.
     *
     * @param town town to show
     */
    public static CityBuildScreen getInstance(Region town) {
        // The first call creates the screen. Later calls re-target it and force town view but do
        // not rebuild, so the widgets show the new town only once setCamera or a click triggers
        // rebuild.
        if (instance == null) {
            instance = new CityBuildScreen(town);
        }
        else {
            instance.town = town;
            instance.mode = 1;
        }
        return instance;
    }

    /**
     * Render entire scene.
     *
     * @param g graphics context
     */
    @Override
    public final void draw(GL10 g) {
        // Resets the modelview matrix, moves drawing to a fixed depth and turns on alpha blending,
        // so translucent panel edges and icons mix with what lies behind them, before the base
        // scene draws the children.
        g.glMatrixMode(GL10.GL_MODELVIEW);
        g.glLoadIdentity();
        g.glTranslatef(0, 0, -5.99f);
        g.glEnable(GL10.GL_BLEND);
        g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        super.draw(g);
    }

    /**
     * Associate a 3D camera with this scene and rebuild widgets
     * according to the camera's screen dimensions.
     *
     * @param c (Perspective) 3D camera
     */
    @Override
    public final void setCamera(HexCamera c) {
        // Rebuild after the camera is set, because the layout reads the camera's aspect ratio and
        // casts it to MapRenderer to scroll the map.
        super.setCamera(c);
        rebuild();
    }

    /**
     * Rebuild the widget hierarchy.
     */
    private void rebuild() {
        // Drops the previous widgets; without this each rebuild would stack a second copy of the
        // layout on top.
        clearChildren();
    
        // full screen background
        NinePatchPanel background = new NinePatchPanel(0.01f, 15/1000f, 0.98f, 0.97f);
        addChild(background);

        // title
        String name = (town.getLevel() > 0? town.getName() : "Village");
        // Regions at level 0 are titled "Village" instead of their own name.
        CenteredLabel title = new CenteredLabel(0.25f, 0.80f, 0.50f, TextWidget.paddingX, "$999" + name);
        addChild(title);

        // prev and next
        prevButton = new FrameButton(0.04f, 0.80f, 0.20f, FrameButton.borderScale, "Previous", "Prev");
        prevButton.setListener(this);
        addChild(prevButton);

        nextButton = new FrameButton(0.76f, 0.80f, 0.20f, FrameButton.borderScale, "Next");
        nextButton.setListener(this);
        addChild(nextButton);
        
        // disable prev and next if single town
        if (GameSession.getInstance().getCurrentPlayer().getTowns().size() < 2) {
          // With one town or none, Prev and Next would have nothing to switch to.
          prevButton.setClickable(false);
          nextButton.setClickable(false);
        }
        
        // close button
        closeButton = new FrameButton(0.76f, 0.05f, 0.20f, FrameButton.borderScale, "Close");
        closeButton.setListener(this);
        addChild(closeButton);
        
        // center map on this city
        MapRenderer mapRenderer = (MapRenderer)camera;
        // The cast requires the attached camera to be a MapRenderer; it scrolls the map to the
        // town's tile coordinates.
        mapRenderer.scrollByTiles(town.getX(), town.getY());

        switch (mode) {
            case 1:
                String detail = town.getLevel() > 0? "Town" : "Village";

                // The population label shows town.getTitle(), the same string that selects the
                // unit list in mode 2.
                addChild(new CenteredLabel(0.15f, 0.62f, 0.70f,
                    TextWidget.paddingX, "$666" + detail + " population: $999" + town.getTitle()));
                // gold income
                if (town.getLevel() > 0) {
                    // town.getStrength() is shown as the gold available, and the same value is
                    // compared against unit costs in build mode.
                    addChild(new CenteredLabel(0.15f, 0.50f, 0.70f,
                        TextWidget.paddingX, "$595" + GoldText.format(town.getStrength())
                            + "$666 gold available"));
                    // Per-turn income comes from getLevelValue and is shown with a leading plus
                    // sign.
                    addChild(new CenteredLabel(0.15f, 0.42f, 0.70f,
                        TextWidget.paddingX, "$595+" + GoldText.format(town.getLevelValue()) + "$666 gold per turn"));
  
                    // build button
                    buildButton = new FrameButton(0.34f, 0.05f, 0.32f, FrameButton.borderScale, "Build unit");
                    // Only towns with a level above 0 get a "Build unit" button in town view.
                    buildButton.setListener(this);
                    addChild(buildButton);
                }
                else {
                    addChild(new CenteredLabel(0.15f, 0.50f, 0.70f, TextWidget.paddingX, "$666No gold income"));
                }
                break;
            case 2:
                // unit selection panel
                if (town.getTitle().equals("Roman")) {
                    // Exact, case-sensitive title match; the chosen list decides which units
                    // appear and how many slots are filled.
                    unitTypes = romanUnits;
                }
                else if (town.getTitle().equals("Roman and Etruscan")) {
                    unitTypes = romanEtruscanUnits;
                }
                else if (town.getTitle().equals("Roman and other Italic")) {
                    unitTypes = romanItalicUnits;
                }
                else if (town.getTitle().equals("Etruscan")) {
                    unitTypes = etruscanUnits;
                }
                else if (town.getTitle().equals("Celtic")) {
                    unitTypes = celticUnits;
                }
                else if (town.getTitle().equals("Italic")) {
                    unitTypes = italicUnits;
                }
                else if (town.getTitle().equals("Greek")) {
                    unitTypes = greekUnits;
                }
                else if (town.getTitle().equals("Carthaginian")) {
                    unitTypes = carthaginianUnits;
                }
                else if (town.getTitle().equals("Iberian")) {
                    unitTypes = iberianUnits;
                }
                unitCount = unitTypes.length;
                
                // Icon height in scene units, the 0.15 width scaled by the camera's aspect ratio;
                // at aspect 1.5, w = 0.225.
                float w = 0.15f*camera.getAspectRatio();
        
                // first row
                for (int i = 0; i < 4; i++) {
                    if (i < unitCount) {
                        // Slots are 0.15 wide with a 0.03 gap, so x = 0.04 + i*0.18 gives 0.04,
                        // 0.22, 0.40 and 0.58, the last ending at 0.73, before the side buttons at
                        // 0.76.
                        float x = 0.04f + i*0.15f + i*0.03f;
                        float y = 0.50f;
                        // The empty label sits 0.02 above the icon and acts as a selectable frame;
                        // highlighting it marks the chosen slot.
                        unitLabels[i] = new FrameButton(x, y, 0.15f, w, "");
                        unitLabels[i].setListener(this);
                        addChild(unitLabels[i]);
                
                        unitButtons[i] = new ImageButton(x, 0.48f, 0.15f, w, MapRenderer.unitTextureIndex(unitTypes[i]));
                        unitButtons[i].setListener(this);
                        addChild(unitButtons[i]);
                  
                        // check if we have gold
                        if (town.getStrength() < Unit.getCost(unitTypes[i])) {
                            // disabled overlay icon
                            ImageButton lock = new ImageButton(x, 0.48f, 0.15f, w, 0xc6);
                            // A disabled icon laid over an unaffordable unit marks it, and its
                            // label is made unclickable. The Build button is checked against the
                            // cost again in onClick(ImageButton).
                            lock.disable();
                            unitLabels[i].setClickable(false);
                            addChild(lock);
                        }
                    }
                }
        
                // second row
                for (int i = 4; i < 8; i++) {
                    if (i < unitCount) {
                        // Slots 4 to 7 reuse the first row's columns; for example, slot 5 gets x =
                        // 0.22.
                        float x = 0.04f + (i - 4)*0.15f + (i - 4)*0.03f;
                        // The second row starts one icon height plus 0.05 below the first row's
                        // icons; at w = 0.225, y = 0.48 - 0.275 = 0.205, with its label at 0.225.
                        float y = 0.48f - (0.05f + w);
                        unitLabels[i] = new FrameButton(x, y + 0.02f, 0.15f, w, "");
                        unitLabels[i].setListener(this);
                        addChild(unitLabels[i]);
                
                        unitButtons[i] = new ImageButton(x, y, 0.15f, w, MapRenderer.unitTextureIndex(unitTypes[i]));
                        unitButtons[i].setListener(this);
                        addChild(unitButtons[i]);
                  
                        // check if we have gold
                        if (town.getStrength() < Unit.getCost(unitTypes[i])) {
                            // disabled overlay icon
                            ImageButton lock = new ImageButton(x, y, 0.15f, w, 0xc6);
                            lock.disable();
                            unitLabels[i].setClickable(false);
                            addChild(lock);
                        }
                    }
                }

                // Build button
                buildButton = new FrameButton(0.76f, 0.55f, 0.20f, FrameButton.borderScale, "Build");
                buildButton.setListener(this);
                // Build stays disabled until onClick(ImageButton) selects a unit the town can
                // afford.
                buildButton.setClickable(false);
                addChild(buildButton);

                // Cancel button
                cancelButton = new FrameButton(0.76f, 0.30f, 0.20f, FrameButton.borderScale, "Cancel");
                cancelButton.setListener(this);
                addChild(cancelButton);
                
                // Starts as a prompt and is replaced by the selected unit's details.
                unitInfoLabel = new CenteredLabel(0.05f, 0.05f, 0.25f,
                    TextWidget.paddingX, "Select unit");
                addChild(unitInfoLabel);
                break;
        }
    }

    @Override
    public final void onClick(ImageButton button) {
        // Finds the slot whose icon was clicked, by identity. It clears every label's highlight
        // before marking that slot, so only one slot is lit.
        for (int i = 0; i < unitCount; i++) {
            if (unitButtons[i] == button) {
                for (int j = 0; j < unitCount; j++) unitLabels[j].setHighlighted(false);
            
                unitLabels[i].setHighlighted(true);
                // Stores the type id, which the Build handler passes to MoveController.
                selectedUnit = unitTypes[i];
                // Builds a unit of this type with a null second argument only to get its
                // description text for the label.
                unitInfoLabel.setText("$999" + Unit.getTypeName(unitTypes[i]) + " " + Unit.describe(Unit.createByType(unitTypes[i], null)) +"$666 (cost: "+GoldText.format(Unit.getCost(unitTypes[i]))+"$666)");

                // check if we have gold
                if (town.getStrength() >= Unit.getCost(unitTypes[i])) {
                    buildButton.setClickable(true);
                }
                else {
                    buildButton.setClickable(false);
                }
            }
        }
    }

    /**
     * Respond to click on widget.
     *
     * @param b button which was clicked
     */
    @Override
    public final void onClick(FrameButton b) {
        GameSession session = GameSession.getInstance();

        if (b == closeButton) {
            // Close and a successful build both set session state 1; the screen keeps its town and
            // mode.
            session.setState(1);
        }
        else if (b == prevButton) {
          Vector towns = session.getCurrentPlayer().getTowns();
          // Finds the current town in the player's list with equals and steps back, wrapping
          // around: with three towns, index 0 goes to index 2. If the town is not in the list,
          // nothing changes.
          for (int i = 0; i < towns.size(); i++) {
            if (towns.get(i).equals(town)) {
              if (i > 0) {
                town = (Region)towns.get(i - 1);
              }
              else {
                town = (Region)towns.get(towns.size() - 1);
              }
              // rebuild keeps the current mode, so during unit selection the other town's unit
              // list is shown at once.
              rebuild();
              break;
            }
          }
        }
        else if (b == nextButton) {
          Vector towns = session.getCurrentPlayer().getTowns();
          // Steps forward with wrap-around, so the last town goes to index 0.
          for (int i = 0; i < towns.size(); i++) {
            if (towns.get(i).equals(town)) {
              if (i < towns.size() - 1) {
                town = (Region)towns.get(i + 1);
              }
              else {
                town = (Region)towns.get(0);
              }
              rebuild();
              break;
            }
          }
        }
        else if (b == buildButton) {
            // The same field means different actions per mode, because rebuild replaces the
            // button.
            if (mode == 1) {
                // Clears any earlier choice, so Build does nothing until a new selection is made.
                selectedUnit = -1;
                mode = 2;
                rebuild();
            }
            else if (mode == 2) {
                // build unit in selected town
                if (selectedUnit >= 0) {
                  MoveController mc = MoveController.getInstance();
                  // Asks MoveController for a garrison unit of the chosen type in this town. The
                  // map selects its tile and the screen closes only when one is returned;
                  // otherwise the screen stays open.
                  Unit unit = mc.getGarrisonUnit(town, selectedUnit);
                  if (unit != null) {
                    mc.selectTile(unit.getColumn(), unit.getRow());
                    session.setState(1);
                  }
                }
            }
        }
        else if (b == cancelButton) {
            // Cancel acts only in unit selection, where it returns to town view.
            if (mode == 2) {
                mode = 1;
                rebuild();
            }
        }
        else {
            // Any other frame is a slot label: clear its pressed state and handle it exactly like
            // a click on that slot's icon.
            for (int i = 0; i < unitCount; i++) {
                if (b == unitLabels[i]) {
                    unitLabels[i].resetPressed();
                    onClick(unitButtons[i]);
                }
            }
        }
    }
}
