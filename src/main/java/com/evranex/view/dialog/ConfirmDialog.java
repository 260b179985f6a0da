/*
 * Shows a prompt with a message, an optional image, a confirm button and a Cancel button, and
 * passes the choice to a Command. show keeps one shared dialog and overwrites its text, image,
 * label and listener, while the widgets are built in setCamera, so new values appear once the
 * camera is set again. Either button sets the session state to 1 and then calls execute or undo on
 * the listener.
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
import com.evranex.view.widgets.TextLabel;

public final class ConfirmDialog extends Scene implements FrameButtonListener {
	private static ConfirmDialog instance = null;
	private FrameButton confirmButton;
	private FrameButton cancelButton;
	private String message;
	private int imageId;
	private String confirmLabel;
	private Command listener;

	/**
	 * The first call builds the dialog; later calls only replace the fields of the same dialog and
	 * do not rebuild its children.
	 */
	public static ConfirmDialog show(String text, int imageId,
			String confirmLabel, Command listener) {
		if (instance == null) {
			instance = new ConfirmDialog(text, imageId, confirmLabel, listener);
		} else {
			instance.message = text;
			instance.imageId = imageId;
			instance.confirmLabel = confirmLabel;
			instance.listener = listener;
		}
		return instance;
	}

	private ConfirmDialog(String text, int imageId, String confirmLabel,
			Command listener) {
		super(unitScale, unitScale);
		this.message = text;
		this.imageId = imageId;
		this.confirmLabel = confirmLabel;
		this.listener = listener;
	}

	@Override
	public final void setCamera(HexCamera gl) {
		super.setCamera(gl);
		clearChildren();
		addChild(new NinePatchPanel(0.05f, 0.05f, 0.9f, 0.9f));
		// An imageId of -1 means no image, so the label gets the full width; otherwise it shifts
		// right to make room for the image.
		if (imageId == -1) {
			addChild(new TextLabel(0.1f, 0.2f, 0.8f, 0.7f, message, gl));
		} else {
			addChild(new TextLabel(0.4f, 0.2f, 0.5f, 0.7f, message, gl));
			// The image height is scaled by the aspect ratio: at 1.5 it is 0.45, so its top is at
			// (1 - 0.45) / 2 + 0.1 = 0.375.
			float imageHeight = 0.3f * gl.getAspectRatio();
			float imageTopY = (1 - imageHeight) / 2f + 0.1f;
			addChild(new ImageButton(0.1f, imageTopY, 0.3f, imageHeight,
					imageId));
		}
		confirmButton = new FrameButton(0.25f, 0.1f, 0.25f,
				FrameButton.borderScale, confirmLabel);
		confirmButton.setListener(this);
		addChild(confirmButton);
		cancelButton = new FrameButton(0.55f, 0.1f, 0.25f,
				FrameButton.borderScale, "Cancel");
		cancelButton.setListener(this);
		addChild(cancelButton);
	}

	@Override
	public final void onClick(FrameButton source) {
		GameSession session = GameSession.getInstance();
		// Buttons are matched by identity; a click from any other source does nothing.
		if (source == cancelButton) {
			session.setState(1);
			listener.undo();
		} else if (source == confirmButton) {
			session.setState(1);
			listener.execute();
		}
	}
}
