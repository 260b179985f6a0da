/*
 * A full-screen dialog that shows the map renderer's DisplayMetrics as text, with a Close button
 * and Previous/Next buttons that cycle a page number. showPage rebuilds every widget for the given
 * page. setCamera runs showPage again so the layout follows the current camera. The page number
 * lasts between openings because the instance is shared.
 */
package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.NinePatchPanel;
import com.evranex.view.widgets.TextLabel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Modal message box 
 */
public final class MetricsScreen extends Scene implements FrameButtonListener {

    /**
     * Shared instance returned by getInstance; its page number persists across openings.
     */
    private static MetricsScreen instance = null;

    /**
     * Current page, counted from 1; pageCount is the highest value the buttons cycle to.
     */
    private int page = 1;
    private int pageCount = 2;

    /**
     * Initialize and get singleton object representing metrics screen.
     *
     * @return MetricsScreen instance
     */
    public static MetricsScreen getInstance() {
        if (instance == null) {
            instance = new MetricsScreen();
        }
        return instance;
    }

    /**
     * Constructor
     */
    public MetricsScreen() {
        super(Scene.unitScale, Scene.unitScale);
    }

    /**
     * Associate a 3D camera with this scene and rebuild widgets
     * according to the camera's screen dimensions.
     *
     * @param c (Perspective) 3D camera
     */
    @Override
    public final void setCamera(HexCamera c) {
        super.setCamera(c);
        // Lays out the page last shown again, because widget sizes depend on the camera.
        showPage(page);
    }

    /**
     * Render entire scene.
     *
     * @param g graphics context
     */
    @Override
    public final void draw(GL10 g) {
        g.glMatrixMode(GL10.GL_MODELVIEW);
        g.glLoadIdentity();
        g.glTranslatef(0, 0, -5.99f);
        g.glEnable(GL10.GL_BLEND);
        g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        super.draw(g);
    }

    private void showPage(int i) {
        page = i;
        // Removes the previous page's widgets before adding the new ones, so pages never overlap.
        clearChildren();
  
        // full screen background
        addChild(new NinePatchPanel(0.01f, 15/1000f, 0.98f, 0.97f));

        switch (i) {
            case 1:
                // Requires the camera to be a MapRenderer; its displayMetrics field is turned into
                // text for the label.
                String text = "DisplayMetrics:\r" + ((MapRenderer)camera).displayMetrics.toString();
                addChild(new TextLabel(0.2f, 0.2f, 0.6f, 0.6f, text, camera));
                break;
        }

        prevButton = new FrameButton(0.04f, 0.80f, 0.20f, FrameButton.borderScale, "<< Previous");
        prevButton.setListener(this);
        addChild(prevButton);

        nextButton = new FrameButton(0.76f, 0.80f, 0.20f, FrameButton.borderScale, "Next >>");
        nextButton.setListener(this);
        addChild(nextButton);

        // close button
        closeButton = new FrameButton(0.35f, 0.05f, 0.3f, FrameButton.borderScale, "Close");
        closeButton.setListener(this);
        addChild(closeButton);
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
            // Closing only sets session state 1; the page stays as it was for the next opening.
            session.setState(1);
        }
        else if (b == prevButton) {
            // Previous wraps from page 1 to pageCount; with pageCount 2, page 1 goes to 2.
            if (page > 1) {
                showPage(page - 1);
            }
            else {
                showPage(pageCount);
            }
        }
        else if (b == nextButton) {
            // Next wraps past pageCount back to 1; with pageCount 2, page 2 goes to 1.
            if (page < pageCount) {
                showPage(page + 1);
            }
            else {
                showPage(1);
            }
        }
    }

    private FrameButton closeButton, prevButton, nextButton;
}
