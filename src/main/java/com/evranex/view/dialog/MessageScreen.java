/*
 * Shows a message in a scrollable panel, optionally beside an icon, with a Close button.
 * getInstance fills the one shared instance, and setCamera lays it out. Closing sets session state
 * 1 and then runs the Command passed in, if there is one.
 */
package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.core.command.Command;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.ImageButton;
import com.evranex.view.widgets.NinePatchPanel;
import com.evranex.view.widgets.ScrollableTextList;

/**
 * Modal message box 
 */
public final class MessageScreen extends Scene implements FrameButtonListener {

    private static MessageScreen instance = null;

    private String message;
    private int iconIndex;
    private Command town;

    /**
     * Initialize and get singleton object representing message screen.
     *
     * @return MessageScreen instance
     */
    public static MessageScreen getInstance(String message, int iconIndex, Command town) {
        // Later calls overwrite the message, icon and command on the existing screen; the layout
        // shows them only after the next setCamera.
        if (instance == null) {
            instance = new MessageScreen(message, iconIndex, town);
        }
        else {
            instance.setMessage(message);
            instance.iconIndex = iconIndex;
            instance.town = town;
        }
        return instance;
    }

    /**
     * Constructor
     */
    private MessageScreen(String message, int iconIndex, Command town) {
        super(Scene.unitScale, Scene.unitScale);
        setMessage(message);
        this.iconIndex = iconIndex;
        this.town = town;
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
        clearChildren();
  
        // full screen background
        addChild(new NinePatchPanel(0.01f, 15/1000f, 0.98f, 0.97f));
        // An iconIndex of -1 means no icon, so the text uses the full width.
        if (iconIndex == -1) {
            ScrollableTextList scroller = new ScrollableTextList(0.05f, 0.25f, 0.90f, 0.65f, message, c, "$666");
            addChild(scroller);
        }
        else {
            ScrollableTextList scroller = new ScrollableTextList(0.4f, 0.25f, 0.55f, 0.65f, message, c, "$666");
            addChild(scroller);
            // The icon is 0.3 wide, with its height scaled by aspect ratio and centered above the
            // 0.1 margin; at aspect 1.5, h = 0.45 and y = 0.1 + 0.275 = 0.375.
            float h = 0.3f*c.getAspectRatio();
            ImageButton iconButton = new ImageButton(0.1f, 0.1f + (1f - h)/2f, 0.3f, h, iconIndex);
            addChild(iconButton);
        }

        // close button
        closeButton = new FrameButton(0.4f, 0.08f, 0.2f, FrameButton.borderScale, "Close");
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
            // The state changes before the command runs, so the command executes after the screen
            // is dismissed.
            session.setState(1);
            if (town != null) {
                town.execute();
            }
        }
    }

    private FrameButton closeButton;

    private void setMessage(String message) {
        // Every message is stored with this prefix, and the text list receives it unchanged.
        this.message = "$666" + message;
    }
}
