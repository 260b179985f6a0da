/*
 * Runs the title menu as a state machine on an int state: 1 is a tap-to-start prompt, 2 the main
 * button grid, 6 the campaign choice, 3 a campaign's scenario list, 4 the about and debug text,
 * and 5 a loading notice. setCamera restores lastMenuState and showLoading forces state 5; every
 * state change ends in buildScreen, which clears the children and adds the widgets for that state.
 * tap sends touches to children by state, and onClick matches the clicked button to change state,
 * open settings through session state 10, or start or load a game through GameSession. draw paints
 * a full-screen background, then the children with alpha blending, and blinks the prompt.
 */
package com.evranex.view.dialog;

import com.evranex.campaign.CampaignManager;
import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.ui.CenteredLabel;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.hexengine.scene.Scene;
import com.evranex.view.MapRenderer;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.NinePatchPanel;
import com.evranex.view.widgets.ScrollableTextList;
import com.evranex.view.widgets.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public final class MainMenuScreen extends Scene implements FrameButtonListener {

	/**
	 * Pixel size of the background image, used only for its aspect ratio in drawBackground.
	 */
	private static float screenWidth = 1024;
	private static float screenHeight = 600;
	/**
	 * Static, so it outlives the instance; only 1 and 2 are stored, and setCamera resumes from it.
	 */
	private static int lastMenuState = 1;
	private static MainMenuScreen instance = null;

	private FrameButton newGameButton;
	private FrameButton continueButton;
	private FrameButton settingsButton;
	private FrameButton aboutButton;
	private FrameButton closeButton;
	private FrameButton newMultiplayerButton;
	private FrameButton continueMultiplayerButton;
	private FrameButton backButton;
	private FrameButton checkUpdatesButton;
	private FrameButton blogButton;
	private ScrollableTextList aboutList;

	private int state;
	
	/**
	 * One-based, because MAP_SIZE is read at campaignIndex - 1; onClick sets it to the start
	 * button index + 1.
	 */
	private int campaignIndex=1;
	/**
	 * Passed to startScenarioAsync so a scenario started from the list keeps the mode chosen on
	 * the main grid.
	 */
	private boolean multiplayerMode=false;

	private String newGameLabel = "New game";
	private String continueLabel = "Continue game";
	private String settingsLabel = "Settings";
	private String aboutLabel = "About/credits";
	private String newMultiplayerLabel = "New multiplayer game";
	private String continueMultiplayerLabel = "Continue multiplayer";
	private String newMultiplayerShortLabel = "New multiplayer";
	private String continueMultiplayerShortLabel = "Continue multip.";
	private String blogLabel = "Read our blog";
	/**
	 * Set whenever state 1 is built; draw flips its enabled flag at each blink interval.
	 */
	private TextWidget blinkingPrompt = null;
	private long lastBlinkTime = 0L;
	
	private String aboutText = "$999Populus Romanus\r"
			+ "$999(c) 2011 J. Smith\r\r"
			+ "$666With the following exception:\r\r"
			+ "$999Chantelli Antiqua $666freeware font is (c) 2008 Max Sample, and has the following licensing information:\r\r"
			+ "$999--( font license begins here )---------\r"
			+ "$666This font is freeware for personal and commercial use.\r"
			+ "$666Feel free to distribute this font.\r"
			+ "$666You are permitted to but this font on CDs, websites,... with the following restrictions:\r\r"
			+ "$666\t-Editing is only allowed for personal use,\r"
			+ "$666\t don´t distribute an edited version of this font!\r"
			+ "$666\t-Do not rename this font!\r"
			+ "$666\t-Do not sell this font!\r"
			+ "$666\t-Do not handle it as your own work!\r"
			+ "$666\t-Do not pass the font without this textfile!\r\r"
			+ "$666\tI hope you enjoy this font.\r"
			+ "$666\tIf you have further questions, please contact me.\r"
			+ "$666\t_________________________________\r\r"
			+ "$666\tfontauthor@mail.example\r"
			+ "$666\tMax Sample © 2008 - All Rights Reserved\r"
			+ "$666\t_________________________________\r$666\t_________________________________\r"
			+ "$999--( font license ends here )-----------\r";
	
	/**
	 * One start button per entry in scenarioTitles, and up to eight scenario slots per campaign.
	 */
	private FrameButton[] startButtons = new FrameButton[2];
	private FrameButton[] scenarioButtons = new FrameButton[8];
	private String[] scenarioTitles = new String[]{"The rise of the Republic", "Hannibal's Journey"};
	private String[] scenarioDescriptions = new String[]{"Rome, 396 B.C. Play as the Roman Republic, fighting for the domination of the Italian peninsula.", 
			"Play as commander Hannibal of Carthage, the feared enemy who attacked Rome in 219 B.C."};

	/**
	 * Created on the first call. Later calls return the same scene, so campaignIndex and
	 * multiplayerMode survive between visits.
	 */
	public static MainMenuScreen getInstance() {
		if (instance == null)
			instance = new MainMenuScreen();
		return instance;
	}

	public MainMenuScreen() {
		super(unitScale, unitScale);
	}

	@Override
	public final void setCamera(HexCamera camera) {
		super.setCamera(camera);
		state = lastMenuState;
		buildScreen();
	}

	public final void showLoading(HexCamera camera) {
		super.setCamera(camera);
		state = 5;
		buildScreen();
	}

	/**
	 * Fits the background into the view without distortion. With an aspect ratio of 1.333, scaleX =
	 * 1.333 / (1024/600) ≈ 0.78. Y is then scaled to 0.78 and shifted by (1 - 0.78) / 2 ≈ 0.11 to
	 * centre it.
	 */
	public static void drawBackground(GL10 gl, HexCamera camera) {
		float sw = screenWidth;
		float sh = screenHeight;
		float ar = camera.getAspectRatio();
		float scaleX = ar / (sw / sh);
		float scaleY = 1;
		// The first scale maps unit coordinates to the whole view, so the fit scale that follows
		// works in fractions of the view.
		gl.glScalef(camera.getViewWidth(), camera.getViewHeight(), 1f);
		if (scaleX < 1) {
			scaleY = scaleX;
			scaleX = 1;
			gl.glTranslatef(0, (1 - scaleY) / 2, -5.99f);
		} else if (scaleX > 1) {
			scaleX = 1 / scaleX;
			scaleY = 1;
			gl.glTranslatef((1 - scaleX) / 2, 0, -5.99f);
		} else {
			gl.glTranslatef(0, 0, -5.99f);
		}
		gl.glScalef(scaleX, scaleY, 1f);

		 gl.glVertexPointer(3, GL10.GL_FIXED, 0,
		 MapRenderer.quadVertices);

		gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D,
				MapRenderer.tileTextures[199]);
		gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
				MapRenderer.titleTexCoords);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	public final void draw(GL10 gl) {
		// The prompt flips once more than 700 ms have passed since the last flip: a frame at 1000
		// ms after a flip at 200 ms toggles it, and a frame at 800 ms does not.
		if (blinkingPrompt != null) {
			long time = System.currentTimeMillis();
			if (time > lastBlinkTime + 700) {
				if (blinkingPrompt.isEnabled()) {
					blinkingPrompt.setEnabled(false);
				} else {
					blinkingPrompt.setEnabled(true);
				}
				lastBlinkTime = time;
			}
		}
		// Resets the model-view matrix and draws the background without blending; the push and pop
		// keep its scaling out of the children's transform.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glDisable(GL10.GL_BLEND);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glPushMatrix();
		drawBackground(gl, camera);
		gl.glPopMatrix();
		// Children are drawn at depth -6 with standard alpha blending over the background.
		gl.glTranslatef(0, 0, -6f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		super.draw(gl);
	}

	private void buildScreen() {
		clearChildren();
		// Offset applied to every widget in the layout: if defaultChildScale were 0.8, it would be
		// -(0.2) / 4 = -0.05.
		float xOffset = -(1-defaultChildScale)/4f;

		switch (state) {
		
		case 1:
			// Starts hidden; the next blink check in draw turns it on.
			blinkingPrompt = new CenteredLabel(0.1f, 0.05f, 0.8f, 0.1f, "$970Tap to start");
			blinkingPrompt.setEnabled(false);
			addChild(blinkingPrompt, false);
			break;

		case 2:  // Start screen
			// Recorded so that the next setCamera reopens the grid instead of the tap prompt.
			lastMenuState = 2;

			addChildWithOffset(new NinePatchPanel(0.04f, 0.03f, 0.92f,
					0.74f + FrameButton.borderScale), xOffset);
			newGameButton = new FrameButton(0.085f, 0.7f,
					0.4f, FrameButton.borderScale, newGameLabel);
			newGameButton.setListener(this);
			addChildWithOffset(newGameButton, xOffset);
			continueButton = new FrameButton(0.515f, 0.7f,
					0.4f, FrameButton.borderScale, continueLabel);
			continueButton.setListener(this);
			// Continue buttons stay visible but cannot be clicked unless the matching preference
			// flag is 1.
			if (!isGameInProgress()) continueButton.setClickable(false);
			addChildWithOffset(continueButton, xOffset);
			newMultiplayerButton = new FrameButton(0.085f, 0.5f,
					0.4f, FrameButton.borderScale, newMultiplayerLabel, newMultiplayerShortLabel);
			newMultiplayerButton.setListener(this);
			addChildWithOffset(newMultiplayerButton, xOffset);
			continueMultiplayerButton = new FrameButton(0.515f, 0.5f,
					0.4f, FrameButton.borderScale, continueMultiplayerLabel, continueMultiplayerShortLabel);
			continueMultiplayerButton.setListener(this);
			if (!isMultiplayerGameInProgress()) continueMultiplayerButton.setClickable(false);
			addChildWithOffset(continueMultiplayerButton, xOffset);
			settingsButton = new FrameButton(0.085f, 0.3f,
					0.4f, FrameButton.borderScale, settingsLabel);
			settingsButton.setListener(this);
			addChildWithOffset(settingsButton, xOffset);
			aboutButton = new FrameButton(0.515f, 0.3f,
					0.4f, FrameButton.borderScale, aboutLabel);
			aboutButton.setListener(this);
			addChildWithOffset(aboutButton, xOffset);
			checkUpdatesButton = new FrameButton(0.085f, 0.1f,
				0.4f, FrameButton.borderScale, "Check for updates");
			checkUpdatesButton.setListener(this);
			addChildWithOffset(checkUpdatesButton, xOffset);			
			blogButton = new FrameButton(0.515f, 0.1f,
					0.4f, FrameButton.borderScale, blogLabel);
			blogButton.setListener(this);
			addChildWithOffset(blogButton, xOffset);
			break;

		case 3:
			addChildWithOffset(new NinePatchPanel(0.02f, 0.025f, 0.96f, 0.95f), xOffset);
			int i;
			// Slot i (zero-based) is unlocked when i <= highestUnlocked: a score of 2 opens the
			// first three scenarios.
			int highestUnlocked = GameSession.getInstance().getCampaignScore(campaignIndex);
			// MAP_SIZE is indexed by campaignIndex - 1, so campaignIndex must be 1-based.
			int numMaps = CampaignManager.MAP_SIZE[campaignIndex-1];
			// Campaign 1 always shows eight slots; slots at or past its MAP_SIZE get the
			// full-game-only label and cannot be clicked.
			if (campaignIndex == 1) numMaps = 8;
			// The left column holds slots 0 to 3 at y = 0.77, 0.60, 0.43 and 0.26.
			for(i=0;i<4;i++) {
				if (i<numMaps) {
					scenarioButtons[i] = new FrameButton(0.06f, 0.77f - i*0.17f, 0.42f, FrameButton.borderScale, ((i+1) + ". " + CampaignManager.getCampaignName(campaignIndex, i+1)));		
					scenarioButtons[i].setListener(this);
					addChildWithOffset(scenarioButtons[i], xOffset);
					// A slot that is locked or past MAP_SIZE is shown but cannot be clicked; its
					// main and fallback texts are both replaced.
					if (i>highestUnlocked || i>=CampaignManager.MAP_SIZE[campaignIndex-1]) {
						String name = "???";
						String descr = "???";
						if (i>=CampaignManager.MAP_SIZE[campaignIndex-1]) {
							name = "FULL GAME ONLY";
							descr = "Full game only";
						}
						scenarioButtons[i].setClickable(false);
						scenarioButtons[i].setText((i+1)+ ". " + name);
						scenarioButtons[i].setFallbackText((i+1)+ ". " + descr);
					}
				}
			}
			for(i=4;i<8;i++) {
				if (i<numMaps) {
					// The right column uses 1.45 - i * 0.17, so slot 4 sits at 0.77 and slot 7 at
					// 0.26, level with the left column.
					scenarioButtons[i] = new FrameButton(0.52f, 1.45f - i*0.17f, 0.42f, FrameButton.borderScale, ((i+1) + ". " + CampaignManager.getCampaignName(campaignIndex, i+1)));		
					scenarioButtons[i].setListener(this);
					addChildWithOffset(scenarioButtons[i], xOffset);
					if (i>highestUnlocked || i>=CampaignManager.MAP_SIZE[campaignIndex-1]) {
						String name = "???";
						String descr = "???";
						if (i>=CampaignManager.MAP_SIZE[campaignIndex-1]) {
							name = "FULL GAME ONLY";
							descr = "Full game only";
						}
						scenarioButtons[i].setClickable(false);
						scenarioButtons[i].setText((i+1) + ". " + name);
						scenarioButtons[i].setFallbackText((i+1) + ". " + descr);
					}
				}
			}
			backButton = new FrameButton(0.7f, 0.07f, 0.25f,
					FrameButton.borderScale, "Back");
			backButton.setListener(this);
			addChildWithOffset(backButton, xOffset);
			break;
		
		case 4:
			addChildWithOffset(new NinePatchPanel(0.01f, 0.015f, 0.98f, 0.97f), xOffset);
			// Casts the camera to MapRenderer to read its display metrics, so this state needs a
			// MapRenderer camera or the cast throws.
			String debugInfo = "\r\rDebug/troubleshooting information:\r\r" + "DisplayMetrics:\r" + 
					((MapRenderer)camera).displayMetrics.toString() + "\r\rDebug data from latest battle results (if any): \r" + GameSession.getInstance().battleDebugText+"\r";
			aboutList = new ScrollableTextList(0.05f, 0.28f, 0.9f, 0.65f, aboutText+debugInfo, camera, "$666");
			addChildWithOffset(aboutList, xOffset);
			closeButton = new FrameButton(0.35f, 0.05f,
					0.3f, FrameButton.borderScale, "Close");
			closeButton.setListener(this);
			addChildWithOffset(closeButton, xOffset);
			break;
			
		case 5:
			// The panel is paddingX + 0.04 high, and its y is set so that it is centred on 0.5;
			// the label uses the same box.
			addChildWithOffset(new NinePatchPanel(0.25f, 0.5f - (TextWidget.paddingX + 0.04f)/2f, 0.5f, TextWidget.paddingX + 0.04f), xOffset);
			addChildWithOffset(new CenteredLabel(0.25f, 0.5f - (TextWidget.paddingX + 0.04f)/2f, 0.5f, TextWidget.paddingX + 0.04f, "Loading scenario ... "), xOffset);
			break;
			
		case 6:  // Scenario choice screen for starting a new game
			addChildWithOffset(new NinePatchPanel(0.02f, 0.025f, 0.96f, 0.95f), xOffset);
			// The two campaigns are laid out 0.43 apart vertically, each row with its title,
			// description and Start button.
			for(i=0;i<2;i++) {
				addChildWithOffset(new TextWidget(0.06f, 0.81f - i*0.43f,
						0.6f, TextWidget.paddingX, "$970" + ((i+1) + ". " + scenarioTitles[i])), xOffset);
				addChildWithOffset(new TextLabel(0.06f, 0.51f - i*0.43f,
						0.6f, 0.3f, "$666" + scenarioDescriptions[i], camera), xOffset);
				startButtons[i] = new FrameButton(0.7f, 0.8f - i*0.43f, 0.25f, FrameButton.borderScale, "Start");		
				startButtons[i].setListener(this);
				addChildWithOffset(startButtons[i], xOffset);
			}
			backButton = new FrameButton(0.7f, 0.07f, 0.25f,
					FrameButton.borderScale, "Back");
			backButton.setListener(this);
			addChildWithOffset(backButton, xOffset);
			break;
		}
	}

	@Override
	public final boolean tap(float x, float y) {
		boolean handled = true;
		switch (state) {

		// Any tap on the prompt opens the main grid.
		case 1:
			state = 2;
			buildScreen();
			break;

		case 2:
			// A tap that no child takes returns to the prompt and resets lastMenuState, so a later
			// setCamera also shows the prompt.
			if (!super.tap(x, y)) {
				clearChildren();
				state = 1;
				buildScreen();
				lastMenuState = 1;
			} else handled = true;
			break;

		case 3:
		case 4:
		case 6:
			handled = super.tap(x, y);
			break;
		
		// State 5 and any state not listed report the tap as unhandled.
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public final void onClick(FrameButton button) {
		GameSession session = GameSession.getInstance();
		if (button == newGameButton) {
			multiplayerMode = false;
			state = 6;
			buildScreen();
		} else if (button == continueButton) {
			if (isGameInProgress()) session.loadGameAsync(session.getPreferences(), camera, false);
		} else if (button == newMultiplayerButton) {
			multiplayerMode=true;
			state = 6;
			buildScreen();
		} else if (button == continueMultiplayerButton) {
			if (isMultiplayerGameInProgress()) session.loadGameAsync(session.getPreferences(), camera, true);
		} else if (button == settingsButton) {
			session.setState(10);
		} else if (button == aboutButton) {
			state = 4;
			buildScreen();
		} else if (button == closeButton) {
			state = 2;
			buildScreen();
		} else if (button == backButton) {
			// Back from the scenario list returns to the campaign choice; from the campaign choice
			// it returns to the main grid.
			if (state == 3) state = 6; else state = 2;
			buildScreen();
		} else if (button == checkUpdatesButton) {
			// The pressed look is cleared here because the menu is not rebuilt before the external
			// page opens.
			button.resetPressed();
			MoveController.openMarketPage();
		} else if (button == blogButton) {
			button.resetPressed();
			MoveController.openWebsite();
		} else {
			// Start buttons are checked only in state 6 and scenario buttons in other states; each
			// match returns at once, and scenario button j starts scenario j + 1.
			if (state==6) {
				for(int j=0;j<2;j++) if (button==startButtons[j]) {
					campaignIndex = j+1;
					state = 3;
					buildScreen();
					return;
				}
			} else {
				for(int j=0;j<8;j++) if (button==scenarioButtons[j]) {
					session.startScenarioAsync(campaignIndex, j+1, multiplayerMode);
					return;
				}
			}
		}
	}

	/**
	 * The flag counts as set only when it is 1; a missing key reads as 0, which means no saved
	 * game.
	 */
	private static boolean isGameInProgress() {
		return GameSession.getInstance().getPreferences().getInt("game_in_progress", 0) == 1;
	}

	private static boolean isMultiplayerGameInProgress() {
		return GameSession.getInstance().getPreferences().getInt("multiplayer_game_in_progress", 0) == 1;
	}
}
