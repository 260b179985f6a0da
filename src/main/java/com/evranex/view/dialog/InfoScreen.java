package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.NinePatchPanel;
import com.evranex.view.widgets.ScrollableTextList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Modal message box 
 */
public final class InfoScreen extends Scene implements FrameButtonListener {

    /**
     * Shared instance. getInstance keeps the page and widgets, and content is rebuilt only through
     * setCamera.
     */
    private static InfoScreen instance = null;
  
    private ScrollableTextList infoBox;
    private boolean loaded = false;
    private boolean dirty = false;

    private int page = 1;
    private int pageCount = 2;

    /**
     * Initialize and get singleton object representing info screen.
     *
     * @return InfoScreen instance
     */
    public static InfoScreen getInstance() {
        if (instance == null) {
            instance = new InfoScreen();
        }
        return instance;
    }

    /**
     * Constructor
     */
    public InfoScreen() {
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
        showPage(page);
    }

    /**
     * Render entire scene.
     *
     * @param g graphics context
     */
    @Override
    public final void draw(GL10 g) {
        // The modelview is reset every frame and the scene is drawn at a fixed depth with alpha
        // blending.
        g.glMatrixMode(GL10.GL_MODELVIEW);
        g.glLoadIdentity();
        g.glTranslatef(0, 0, -5.99f);
        g.glEnable(GL10.GL_BLEND);
        g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        super.draw(g);
    }

    private void showPage(int i) {
        page = i;
        // Clearing first keeps repeated setCamera calls from stacking widgets.
        clearChildren();
  
        // full screen background
        addChild(new NinePatchPanel(0.01f, 15/1000f, 0.98f, 0.97f));

        switch (i) {
            case 1:
                GameSession session = GameSession.getInstance();
                // The log text is copied when the page is built. Entries added while the screen is
                // open appear only after the next rebuild.
                String text = session.getCurrentScenario().getBriefing();
                infoBox = new ScrollableTextList(0.05f, 0.28f, 0.90f, 0.65f, text, camera, "$666");
                addChild(infoBox);
                break;
        }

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
            // Closing only changes the session state; the text box and page are left as they are
            // for the next opening.
            session.setState(1);
        }
    }

    private FrameButton closeButton;
}
