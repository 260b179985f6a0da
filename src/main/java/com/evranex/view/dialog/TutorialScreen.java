/*
 * Shows a tutorial as a scene of widgets, with nine text pages followed by one page per infantry
 * and mounted unit type. A single shared instance keeps the current page number. Each time a
 * camera is attached or a button is clicked, showPage discards all children and rebuilds the
 * backdrop, title, content and the three buttons for that page. Unit pages take the type, icon and
 * description from parallel static arrays at the same index, and put a line built by Unit from a
 * unit of that type in front of the description. Previous and Next wrap around at both ends, and
 * Close sets the GameSession state to 1.
 */
package com.evranex.view.dialog;

import com.evranex.core.GameSession;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.scene.Scene;
import com.evranex.hexengine.graphics.ui.CenteredLabel;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.FrameButtonListener;
import com.evranex.view.widgets.ImageButton;
import com.evranex.view.widgets.NinePatchPanel;
import com.evranex.view.widgets.ScrollableTextList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A class that displays the tutorial text
 */
public final class TutorialScreen extends Scene implements FrameButtonListener {
	/** Texts of various pages */
	private static String[] mountedUnitDescriptions = {
		"$666"
			+ "Horseman is an extremely fast and moderately powerful attack unit, lacking seriously in defense.",
			"$666"
			+ "Extremely fast and moderately powerful attack unit, with better defense than an ordinary horseman.",
			"$666"
			+ "A supreme horseman unit, the Praetorian Cavalry has no match on the battlefield.",
			"$666"
			+ "Fast attack unit, lacking seriously in defense.",
			"$666"
			+ "A stronger chariot unit than the ordinary chariot, but slightly slower.",
			"$666"
			+ "These fierce monsters cause terrible destruction in their opponents. "
			+ "Their only weakness is that they are vulnerable to being outflanked; "
			+ "units attacking War Elephants get double outflanking bonuses against them."
	};
	/**
	 * Infantry descriptions for pages 10 to 17, read at index page - 10. Each entry must sit at
	 * the same index as its type in infantryUnitTypes and its icon in infantryIconIds. The array
	 * must hold eight entries because the page range and the "/8" label assume it. The mounted
	 * arrays above follow the same rule for pages 18 to 23 with six entries.
	 */
	private static String[] infantryUnitDescriptions = {
		"$666"
			+ "A quickly moving but weakly equipped unit of warriors.",
			"$666"
			+ "An improved bowman unit, able to shoot arrows farther (up to 2 hex distance).",
			"$666"
			+ "Defensive unit that is well suited to guard towns.",
			"$666"
			+ "Well disciplined army unit, with lighter equipment than $999Legion$666.",
			"$666"
			+ "A moderately powerful offensive unit, the base of many armies.",
			"$666"
			+ "A well balanced infantry unit that defends excellently. Among the slowest of units.",
			"$666"
			+ "The ruler of the ancient battlefield. Marches slowly.",
			"$666"
			+ "Praetorian Guards are the best of legionnaires."
	};
	/** Icon IDs of the units shown on each page */
	private static int[] mountedIconIds = {
		110,
		107,
		111,
		103,
		109,
		113
	};
	/**
	 * Icon IDs drawn over the base image on infantry pages, in the same order as the descriptions;
	 * page 12, for example, reads index 2 and shows icon 104.
	 */
	private static int[] infantryIconIds = {
		105,
		114,
		104,
		101,
		112,
		108,
		102,
		106
	};
	/** Unit types in order of appearance above */
	private static int[] mountedUnitTypes = {
		9,
			6,
			10,
			2,
			8,
			12
	};
	/**
	 * Type codes passed to Unit.getTypeName and Unit.createByType for each infantry page, in the
	 * same order as the descriptions and icons, so reordering one of the three arrays means
	 * reordering all of them.
	 */
	private static int[] infantryUnitTypes = {
		4,
			13,
			3,
			0,
			11,
			7,
			1,
			5
	};
	/** Static text strings */
	private static String introText =
		"You, the player, play as the Roman Republic against its varying opponents"
			+ " spanning several centuries. Starting with small wars with neighbouring towns,"
			+ " you bit by bit conquer whole Italian peninsula under one rule.\r\r"
			+ "The game is divided into several scenarios. A scenario must be completed "
			+ "successfully before the next scenario becomes available for playing. "
			+ "For each scenario, a certain victory condition is given. When that condition "
			+ "has been met, the scenario is completed. However, in some scenarios there "
			+ "are also given situations when you can lose the game instantly (for example, "
			+ "if Rome falls to enemy control).\r\r"
			+ "The victory conditions are checked for completion in the beginning of each "
			+ "turn. If you conquered a town that is your victory condition, but enemy "
			+ "still succeeds in re-taking it immediately on the next enemy turn, you "
			+ "haven't won yet. You need to be able to hold those targets for at least "
			+ "that one turn!";
	private static String interfaceText =
		"$999Moving around the map$666\r\r"
			+ "The game map is panned by touching the map and moving finger to any direction "
			+ "to scroll. Map can be also panned quickly by doing a flick gesture (touch on "
			+ "map, and \"throw\" it in the desired direction)."
			+ "By tapping on any hex the screen is centered around that hex.\r\r"
			+ "$999Zooming in and out$666\r\r"
			+ "The game map can be zoomed in for closer look, as well zoomed out for an "
			+ "overview by two ways: either by using a two fingers gesture to pinch or "
			+ "expand the map, or by tapping on the zoom in / zoom out icons on the "
			+ "left side of the screen.";
	/**
	 * Unlike the other texts this one is not a plain literal: it calls Unit.format(8, 4, 4) once
	 * when the class is initialized, and the result is fixed into the string from then on.
	 */
	private static String movingUnitsText =
		"$999Moving units$666\r\r"
			+ "Each unit has an attack strength, defense strength and movement points. Those are "
			+ "expressed as e.g. " + Unit.format(8, 4, 4)
			+ ", where the numbers are attack, defense and movement respectively.\r\r"
			+ "Different terrain types require a different amount of movement points to move to. "
			+ "A unit may only move if there is enough movement points left to do that. An exception to "
			+ "this is, if the unit has full movement points, and is attempting to move to a "
			+ "neighbouring hex -- this is always allowed regardless of the amount of movement points.\r\r"
			+ "Units are moved by tapping the unit to move, and the tapping the destination hex. "
			+ "The game indicates allowed targets by highlighting them and dimming out any other hexes. "
			+ "Tapping the unit again de-selects it and cancels the move. The remaining movement points "
			+ "of a unit are indicated by a coloured number on the left corner of the unit image.\r\r"
			+ "On the left side of the screen there is an arrow-icon, tapping it will cycle to the next "
			+ "unit that still has movement points left.\r\r"
			+ "$999Terrain movement costs$666\r\r"
			+ "The different terrain types have the following movement point costs:\r\r"
			+ "Plains: $5952 $666points\r"
			+ "Forest: $5954 $666points\r"
			+ "Hills: $5954 $666points\r"
			+ "Mountain: $59510 $666points\r"
			+ "River: $5958 $666points\r"
			+ "Road: $5951 $666point\r"
			+ "Town: $5951 $666point\r"
			+ "Desert: $5952 $666points";
	private static String attackingText =
		"$999Attacking enemies$666\r\r"
			+ "Attacking enemies is done by tapping a unit that is next to an enemy unit, "
			+ "and then tapping on the enemy unit you want to attack. "
			+ "All units can make an ordinary attack against and enemy. "
			+ "Units with 4 or more remaining movement points can also try to skirmish the "
			+ "enemy: If skirmishing is successful, the enemy unit is unable to move or "
			+ "attack on the next turn. This is especially useful against units which have "
			+ "high attack value (dangerous when they attack) but low defense value "
			+ "(easily skirmished).";
	private static String oddsText =
		"$999Odds of winning$666\r\r"
			+ "The actual battle results are determined by pitting the attack value of the attacker "
			+ "against the defense value of the defender, modified with any possible bonuses "
			+ "(see below). The game never cheats in these rolls, regardless of "
			+ "the difficulty level of a scenario.\r\r"
			+ "$999Example: $666Attacker with attack value of 4 against a defender with defense value of 2 "
			+ "has about 67% chance of winning the battle.\r\r"
			+ "$999Attack bonuses: Outflanking$666\r\r"
			+ "If you have outflanked an enemy (meaning that you have units surrounding an enemy "
			+ "unit on two or more sides), you get outflanking bonuses when attacking. "
			+ "The more you have your enemy surrounded, the better the outflanking bonuses are. "
			+ "Defender never gets outflanking bonuses, regardless of how many own units "
			+ "are in vicinity.\r\r"
			+ "$999Example: $666Attacker with three additional units outflanking the enemy has a $595+100% $666attack bonus. "
			+ "If the attacker has the base attack value of 4 like in previous example, "
			+ "it is thus increased to 8. Against a defender with defense value of 2 "
			+ "this unit has now about 80% chance of winning the battle instead of 67%, "
			+ "thanks to the outflankers.\r\r"
			+ "There are two special cases:\r"
			+ "- Attacks against units that defend towns have the outflanking bonus $999halved$666\r"
			+ "- Attacks against war elephants have the outflanking bonus $999doubled$666\r\r"
			+ "Outflanking bonuses are:\r"
			+ "Surrounded on 2 sides: $595+10% $666bonus\r"
			+ "Surrounded on 3 sides: $595+50% $666bonus\r"
			+ "Surrounded on 4 sides: $595+100% $666bonus\r"
			+ "Surrounded on 5 sides: $595+200% $666bonus\r"
			+ "Surrounded on 6 sides: $595+400% $666bonus\r\r"
			+ "$999Overrunning$666\r\r"
			+ "If a mounted unit (various horse units, chariots, as well as war elephants) "
			+ "kills an enemy unit and had 3 or more movement points left before making "
			+ "the first attack, it will get a second chance to move and attack.";
	private static String defendingText =
		"$999Defense bonuses: Terrain defense$666\r\r"
			+ "Different terrain types provide different defense bonuses; higher ground is "
			+ "generally better. A unit that is crossing a river, gets a negative defense "
			+ "modifier, so caution must be taken while crossing. "
			+ "The terrain defense bonuses and penalties are:\r\r"
			+ "Forest $595+50% $666 defense bonus\r"
			+ "Hills $595+100% $666 defense bonus\r"
			+ "Mountain $595+150% $666 defense bonus\r"
			+ "River $955-30% $666 defense penalty\r\r"
			+ "$999Defense bonuses: Town defense$666\r\r"
			+ "Infantry units defending a town get a $595+50%$666 town defense bonus. "
			+ "Mounted units do not get this bonus.";
	private static String woundedText =
		"$999Healing wounded units$666\r\r"
			+ "A unit that starts its turn at a town, and didn't fight on previous "
			+ "turn, is healed for one health point. "
			+ "Being under attack also counts as fighting, so if an enemy unit attacks "
			+ "your wounded unit that is resting in a town, your unit will not be "
			+ "healed, even if you don't attack yourself.";
	private static String turnText =
		"$999Completing a turn$666\r\r"
			+ "When you have made all your moves for the turn, tap the checkmark-icon "
			+ "at the left side of the screen.";
	private static String settingsText =
		"$999Settings and saving$666\r\r"
			+ "For accessing game main menu and settings, tap the fifth icon from the top left. "
			+ "Game is automatically saved whenever you access main menu, end your turn or "
			+ "switch away from the application by pressing back-button, so there is no need "
			+ "to save the game manually.";
	/** Instance for this singleton class */
	private static TutorialScreen instance = null;
	/** Dialog buttons */
	private FrameButton closeButton;
	/**
	 * These fields are replaced on every showPage call, and onClick compares the clicked button to
	 * them by reference, so they must always point at the buttons of the page now shown.
	 */
	private FrameButton prevButton;
	private FrameButton nextButton;
	/** Currently displayed page */
	private int currentPage = 1;
	/**
	 * Highest page number: 9 text pages, then 8 infantry pages (10 to 17) and 6 mounted pages (18
	 * to 23). It must match the last case in showPage, since onClick wraps between 1 and this
	 * value.
	 */
	private int lastPage = 23;

	/**
	 * Return the single instance of this class
	 */
	public static TutorialScreen getInstance() {
		// Creates the instance on the first call; later calls return the same object, so
		// currentPage survives between visits and the tutorial reopens at the page last shown.
		if (instance == null)
			instance = new TutorialScreen();

		return instance;
	}

	public TutorialScreen() {
		// Passes the inherited unitScale for both arguments. No children are built here because
		// showPage reads the camera, which only arrives in setCamera.
		super(
			unitScale,
			unitScale);
	}

	@Override
	public final void setCamera(HexCamera camera) {
		super.setCamera(camera);

		// The page is rebuilt only after super.setCamera, because showPage reads this.camera for
		// the icon height and hands it to each ScrollableTextList.
		showPage(this.currentPage);
	}

	@Override
	public final void draw(GL10 gl10) {
		// Start from an identity model-view matrix pushed 5.99 units along negative z, so the
		// dialog does not inherit a transform left by earlier drawing.
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		gl10.glLoadIdentity();
		gl10.glTranslatef(0.0f, 0.0f, -5.99f);

		gl10.glEnable(GL10.GL_BLEND);
		// Source-alpha blending, so translucent parts of the panel and images mix with what is
		// already drawn behind them.
		gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Scene then draws the children with this matrix and blend state in place.
		super.draw(gl10);
	}

	private void showPage(int page) {
		// The page is recorded first so onClick steps from it. Every widget of the previous page
		// is then removed, including the old buttons.
		this.currentPage = page;
		this.clearChildren();

		final float spacing = 0.04f;
		// Backdrop: with spacing 0.04 the arguments work out to 0.01, 0.015, 0.98 and 0.97.
		this.addChild(new NinePatchPanel(spacing / 4, 0.015f, 1.0f - spacing / 2, 0.97f));

		float iconWidth = 0.2f;
		// The icon height scales its width by the camera's aspect ratio. With a ratio of 1.5 the
		// height is 0.3 and iconY is (1 - 0.3) / 2 - 0.04 = 0.31: centred on the vertical axis,
		// then shifted by one spacing.
		final float iconHeight = iconWidth * this.camera.getAspectRatio();
		final float iconY = (1.0f - iconHeight) / 2 - spacing;

		// Page numbers outside 1 to 23 match no case, leaving only the backdrop and buttons.
		// onClick never produces such a page.
		switch (page) {
		// Text pages 1 to 9 share one layout: a numbered title and a scrolling text box that
		// starts at x 0.04 and is 0.92 wide. Its last argument is "$666", the same prefix the unit
		// descriptions begin with.
		case 1:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9991. Introduction"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, introText, this.camera, "$666"));
			break;
		case 2:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9992. User Interface"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, interfaceText, this.camera, "$666"));
			break;
		case 3:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9993. Moving units"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, movingUnitsText, this.camera, "$666"));
			break;
		case 4:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9994. Attacking (1/2)"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, attackingText, this.camera, "$666"));
			break;
		case 5:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9995. Attacking (2/2)"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, oddsText, this.camera, "$666"));
			break;
		case 6:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9996. Defending"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, defendingText, this.camera, "$666"));
			break;
		case 7:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9997. Wounded units"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, woundedText, this.camera, "$666"));
			break;
		case 8:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9998. Turn completion"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, turnText, this.camera, "$666"));
			break;
		case 9:
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$9999. Settings/Saving"));
			this.addChild(new ScrollableTextList(spacing, 0.25f, 1.0f - 2 * spacing,
				0.5f, settingsText, this.camera, "$666"));
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17: {
			// Infantry units; the base image is drawn first, under the unit icon
			this.addChild(new ImageButton(0.05f, iconY, iconWidth, iconHeight, 1));
			// Page 10 maps to index 0; page 14, for example, reads index 4, giving type 11, icon
			// 112 and the label 5/8.
			int type = infantryUnitTypes[page - 10];
			// The prelude joins the type name with Unit.describe of a unit from createByType,
			// called with null as its second argument, and ends with \r\r before the description
			// text.
			String prelude = Unit.getTypeName(type) + " " + Unit.describe(Unit.createByType(type, null)) + "\r\r";
			this.addChild(new ImageButton(0.05f, iconY, iconWidth, iconHeight, infantryIconIds[page - 10]));
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$999Infantry units "
				+ (page - 10 + 1) + "/8"));
			// The text starts at x 0.3 and is 0.65 wide, leaving room for the icon, which spans x
			// 0.05 to 0.25.
			this.addChild(new ScrollableTextList(0.3f, 0.25f, 0.65f, 0.5f,
				prelude + infantryUnitDescriptions[page - 10], this.camera, "$666"));
		}
		break;
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23: {
			// Mounted units; the base image is drawn first, under the unit icon
			this.addChild(new ImageButton(0.05f, iconY, iconWidth, iconHeight, 1));
			// Pages 18 to 23 map to indexes 0 to 5. Page 23 reads index 5, type 12 and icon 113,
			// the last entry of each mounted array, and its label reads 6/6.
			int type = mountedUnitTypes[page - 18];
			String prelude = Unit.getTypeName(type) + " " + Unit.describe(Unit.createByType(type, null)) + "\r\r";
			this.addChild(new ImageButton(0.05f, iconY, iconWidth, iconHeight, mountedIconIds[page - 18]));
			this.addChild(new CenteredLabel(0.25f, 0.8f, 0.5f, TextWidget.paddingX, "$999Mounted units "
				+ (page - 18 + 1) + "/6"));
			this.addChild(new ScrollableTextList(0.3f, 0.25f, 0.65f, 0.5f,
				prelude + mountedUnitDescriptions[page - 18], this.camera, "$666"));
		}
		break;
		}

		// Define buttons
		this.prevButton = new FrameButton(spacing, 0.8f, 0.2f, FrameButton.borderScale, "Previous",
			"Prev");
		// The buttons are created afresh for every page, after the content, and each reports
		// clicks back to onClick through this listener.
		this.prevButton.setListener(this);
		this.addChild(this.prevButton);

		this.nextButton = new FrameButton(1.0f - spacing - 0.2f, 0.8f, 0.2f, FrameButton.borderScale,
			"Next");
		this.nextButton.setListener(this);
		this.addChild(this.nextButton);

		// Set up the close button
		this.closeButton = new FrameButton(0.35f, 0.05f,
			0.3f, FrameButton.borderScale, "Close");
		// Close gets the same listener, so all three buttons are handled in one place.
		this.closeButton.setListener(this);
		this.addChild(this.closeButton);
	}

	@Override
	public final void onClick(FrameButton button) {
		GameSession session = GameSession.getInstance();
		if (button == this.closeButton) {
			// Close only changes the session state. currentPage is kept, so the next visit resumes
			// on this page.
			session.setState(1);
		} else if (button == this.prevButton) {
			// Previous from page 1 wraps to lastPage, 23.
			if (this.currentPage > 1) {
				showPage(this.currentPage - 1);
			} else {
				showPage(this.lastPage);
			}
		} else if (button == this.nextButton) {
			// Next from page 23 wraps to page 1. A click from any other button matches none of the
			// three branches and has no effect.
			if (this.currentPage < this.lastPage) {
				showPage(this.currentPage + 1);
			} else {
				showPage(1);
			}
		}
	}
}
