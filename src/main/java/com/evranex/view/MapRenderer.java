/*
 * Draws the hex-map strategy game and its full-screen dialogs with OpenGL ES 1.x on the GL thread.
 * It picks what each frame shows from the game session's state number. onSurfaceCreated must run
 * first: it fetches the session, grid and move controller singletons, loads every texture into
 * index tables, builds the 16.16 fixed-point vertex and texture-coordinate buffers, and derives UI
 * scale and zoom limits from screen density. onSurfaceChanged then sets a landscape orthographic
 * projection. onDrawFrame holds the session lock while it takes any pending touch or drag, picks a
 * Scene or the map view for the state, and calls drawMap, which draws the visible window of hexes
 * in passes: terrain with rivers and roads, then borders and towns, town names, units, and finally
 * the overlays. handleTouch turns screen taps into dialog taps, button-bar actions or a hex
 * selection, and the scroll and zoom helpers hand the grid's size to the HexCamera base.
 */
package com.evranex.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evranex.R;
import com.evranex.core.GameSession;
import com.evranex.core.MoveController;
import com.evranex.core.command.EndTurnCommand;
import com.evranex.core.map.HexGrid;
import com.evranex.core.map.HexNeighbors;
import com.evranex.core.map.Region;
import com.evranex.core.map.reach.ReachBase;
import com.evranex.core.nation.Nation;
import com.evranex.core.nation.Visibility;
import com.evranex.core.text.Unit;
import com.evranex.hexengine.model.grid.Cell;
import com.evranex.hexengine.graphics.HexCamera;
import com.evranex.hexengine.graphics.TextureLoader;
import com.evranex.hexengine.scene.Scene;
import com.evranex.hexengine.graphics.text.BitmapFont;
import com.evranex.hexengine.graphics.ui.RightAlignedLabel;
import com.evranex.hexengine.graphics.ui.TextWidget;
import com.evranex.view.dialog.BattleDialog;
import com.evranex.view.dialog.CityBuildScreen;
import com.evranex.view.dialog.CityListMenu;
import com.evranex.view.dialog.ConfirmDialog;
import com.evranex.view.dialog.InfoScreen;
import com.evranex.view.dialog.MainMenuScreen;
import com.evranex.view.dialog.MessageScreen;
import com.evranex.view.dialog.MetricsScreen;
import com.evranex.view.dialog.SettingsMenu;
import com.evranex.view.dialog.TutorialScreen;
import com.evranex.view.widgets.FrameButton;
import com.evranex.view.widgets.NinePatchPanel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the map view and the game's screens.
 * 
 * Hex columns are 0.751 units apart and rows 0.826 units; every other column
 * is shifted by half a row (0.413). Vertex and texture data is given in 16.16
 * fixed point (65536 = 1.0).
 */
public final class MapRenderer extends HexCamera implements
		GLSurfaceView.Renderer {

	/**
	 * Android context passed to TextureLoader and BitmapFont so they can load drawable resources;
	 * set once by the constructor.
	 */
	private Context context = null;

	/**
	 * Pixel size and density of the display, read in onSurfaceCreated to choose the font size, UI
	 * scale, drag threshold and zoom limits.
	 */
	public DisplayMetrics displayMetrics = null;

	/**
	 * Central model for game state.
	 */
	private GameSession game = null;

	/**
	 * Grid singleton fetched in onSurfaceCreated; the camera helpers and handleTouch dereference
	 * it, so they need that callback to have run first.
	 */
	private HexGrid map = null;

	/**
	 * Move-controller singleton; supplies the selected unit, the popup for state 9, tile-click
	 * handling and the next-unit and AI-turn actions.
	 */
	private MoveController controller = null;

	/**
	 * Nation whose turn it is, refreshed in states 1, 4 and 5; the tooltip logic and the
	 * moves-left labels compare units and owners against it.
	 */
	private Nation currentNation = null;

	/**
	 * Texture-coordinate slices for a nine-patch frame: columns split at 10922 and 54614 (1/6 and
	 * 5/6 of the width), rows taken from the upper half of the texture (v up to 32768); filled in
	 * onSurfaceCreated.
	 */
	public static IntBuffer mediumPatchTop;

	public static IntBuffer mediumPatchTopRight;

	public static IntBuffer mediumPatchLeft;

	public static IntBuffer mediumPatchCenter;

	public static IntBuffer mediumPatchRight;

	public static IntBuffer mediumPatchBottomLeft;

	public static IntBuffer mediumPatchBottom;

	public static IntBuffer mediumPatchBottomRight;

	/**
	 * Vertices of a four-point strip along the hex's south-east edge, drawn by drawOwnerTint in
	 * the owner's colour where the neighbour belongs to someone else.
	 */
	private static IntBuffer borderSouthEast;

	private static IntBuffer borderSouth;

	private static IntBuffer borderNorthWest;

	private static IntBuffer borderNorthEast;

	private static IntBuffer borderNorth;

	/**
	 * Texture coordinates for a hex tile (six vertices).
	 */
	private static IntBuffer hexTexCoords;

	/**
	 * Vertices of a hex tile (six vertices).
	 */
	private static IntBuffer hexVertices;

	/**
	 * Buffer for the health bar vertices. Four vertices.
	 */
	private static IntBuffer barVertices;

	/**
	 * Quad one unit wide and 40960/65536 = 0.625 high, built in onSurfaceCreated alongside the
	 * other shapes.
	 */
	private static IntBuffer outlineVertices;

	/**
	 * Buffer for the texture coordinates of health bars. Four coordinates.
	 */
	private static IntBuffer barTexCoords;

	/**
	 * Texture coordinates for the battle marker.
	 */
	private static IntBuffer sparkleTexCoords;

	/**
	 * Texture coordinates for the top quarter of a texture (v from 0 to 16384 = 0.25), with v
	 * flipped so the texture is upright.
	 */
	private static IntBuffer selectTexCoords;

	/**
	 * Road segment strip running from x = -0.1 to about 0.9 and y = ±0.1 (6553/65536); drawMap
	 * rotates it from the hex centre towards each neighbour that has a road.
	 */
	private static IntBuffer roadVertices;

	/**
	 * Wider road segment variant, y = ±0.333 (21845/65536) and x starting at -0.2; built in
	 * onSurfaceCreated.
	 */
	private static IntBuffer roadVerticesAlt;

	/**
	 * Road texture coordinates use the full width and only v from 0 to 0.2 (13107/65536) of the
	 * road texture.
	 */
	private static IntBuffer roadTexCoords;

	/**
	 * Defines a small point consisting of three vertices. Used to draw units
	 * when zoomed out.
	 */
	private static IntBuffer pointVertices;

	private static IntBuffer borderSouthWest;

	/**
	 * Unit square from (0,0) to (1,1) at z = 1.0, ordered for a triangle strip; callers scale it
	 * into strips, text backgrounds, markers and buttons.
	 */
	public static IntBuffer quadVertices;

	/**
	 * Full-texture coordinates with v flipped; u stops at 65280/65536 rather than 1.0, just short
	 * of the right edge.
	 */
	public static IntBuffer quadTexCoords;

	/**
	 * Texture coordinates for the top 38400/65536 (about 0.586) of the title texture, with v
	 * flipped.
	 */
	public static IntBuffer titleTexCoords;

	/**
	 * Nine-patch slices of a square frame: corners are 1/6 of the texture (10922/65536) on each
	 * side, and edges and centre cover the remaining span up to 5/6.
	 */
	public static IntBuffer squarePatchTopLeft;

	public static IntBuffer squarePatchTop;

	public static IntBuffer squarePatchTopRight;

	public static IntBuffer squarePatchLeft;

	public static IntBuffer squarePatchCenter;

	public static IntBuffer squarePatchRight;

	public static IntBuffer squarePatchBottomLeft;

	public static IntBuffer squarePatchBottom;

	public static IntBuffer squarePatchBottomRight;

	/**
	 * Wide-frame nine-patch slices, taken from the top quarter of the texture (v up to 16384),
	 * with rows split at 5462 and 10922.
	 */
	public static IntBuffer widePatchTopLeft;

	public static IntBuffer widePatchTop;

	public static IntBuffer widePatchTopRight;

	public static IntBuffer widePatchLeft;

	public static IntBuffer widePatchCenter;

	public static IntBuffer widePatchRight;

	public static IntBuffer widePatchBottomLeft;

	public static IntBuffer widePatchBottom;

	public static IntBuffer widePatchBottomRight;

	public static IntBuffer mediumPatchTopLeft;

	/**
	 * Long side of the screen in centimetres, computed in onSurfaceCreated as pixels / dpi × 2.54.
	 */
	private static float viewWidthCm = 0;

	private static float viewHeightCm = 0;

	/**
	 * When set, a tap on the map recentres the camera on the tapped hex before the move controller
	 * handles the click.
	 */
	private static boolean canSelectTile = true;

	/**
	 * When set, a tap on an occupied hex recentres only if the unit belongs to the current player;
	 * it takes precedence over canSelectTile for occupied hexes.
	 */
	private static boolean onlyOwnTiles = false;

	private static boolean showFps = false;

	// Sleep times in milliseconds
	private static int moveDelayMs = 33;

	/**
	 * Milliseconds slept after drawing a dialog state, so screens that mostly wait for input use
	 * less CPU.
	 */
	private static int idleSleepMs = 5;

	/**
	 * Milliseconds slept after each frame of the interactive map view (state 1).
	 */
	private static int frameSleepMs = 5;

	// Width of the button bar relative to the view width
	private float mapPaddingX = 0.15f;

	// Height of a button relative to the view height
	private float buttonBarScale = 0.166f;

	/**
	 * Multiplier for the button bar and for Scene.defaultChildScale; onSurfaceCreated reduces it
	 * on screens larger than the density's reference size.
	 */
	private float uiScale = 1.0f;

	/**
	 * Near and far planes of the orthographic projection; the map at z = -6 and overlays at z =
	 * -5.99 both fall between distances 1 and 20, so neither is clipped.
	 */
	private float nearClip = 1.0f;

	private float farClip = 20.0f;

	private float cameraMinZoom = -12.0f;

	private float cameraMinY = -2.0f;

	// AI move speed setting
	public static int aiMoveDelay = 1500;

	/**
	 * Pause and animation delays for AI turns; applyAiSpeed replaces these starting values with
	 * those of the stored setting.
	 */
	public static int aiPauseDelay = 500;

	public static int aiAnimDelay = 2500;

	// Texture ids by index
	public static int[] tileTextures = new int[256];

	// River texture IDs, indexed by the river's direction bits
	private static int[] riverTextures = new int[64];

	/**
	 * Gray river textures for fogged hexes, keyed by the same six direction bits as the coloured
	 * ones; -1 marks a combination with no texture, and drawMap skips those.
	 */
	private static int[] grayRiverTextures = new int[64];

	/**
	 * Whether the button bar is drawn on the map and accepts touches.
	 */
	private static boolean showUnits = true;

	/**
	 * Time the surface was created; the FPS counter window starts from it.
	 */
	private long lastFrameTime;

	/**
	 * Start of the current FPS measuring window; drawMap resets it once more than 1000 ms have
	 * passed.
	 */
	private long fpsWindowStart;

	/**
	 * Frames drawn since fpsWindowStart, counted only while showFps is set.
	 */
	private long frameCount;

	/**
	 * Position of the hex selector marker.
	 */
	private PointF hoverOffset = new PointF();

	/**
	 * All four zoom cutoffs are 0.9; handleTouch compares the zoom with zoomLevelMid, and drawMap
	 * uses zoomLevelMin (and a literal 0.9) to choose between detailed and simplified drawing.
	 */
	private final float zoomLevelLow = 0.9f;

	private final float zoomLevelMid = 0.9f;

	private final float zoomLevelHigh = 0.9f;

	/** Zoom from which tiles are drawn with textures */
	private float labelThreshold = 35f;

	/** Zoom from which town names are drawn */
	private float cityLabelThreshold = 35f;

	/**
	 * Zoom from which units are drawn as sprites instead of points.
	 */
	private final float zoomLevelMin = 0.9f;

	/**
	 * Scratch point reused for every tap to hold the tap position in map units.
	 */
	private PointF touchPoint = new PointF();

	/**
	 * Scratch point reused for every tap to hold the column and row found for it.
	 */
	private Point touchTile = new Point();

	/**
	 * Hex last passed to setHoverTile; -1 until the first touch, which the map.inBounds check in
	 * the tooltip code rejects.
	 */
	private int selectedX = -1;

	private int selectedY = -1;

	/**
	 * Hex the current territory or fog tooltip was built for; set to -1 when a unit tooltip is
	 * built, so a later territory tooltip is rebuilt even on the same hex.
	 */
	private int lastTipX = -1;

	private int lastTipY = -1;

	/**
	 * Current frame of the selector animation.
	 */
	private int animFrame = 0;

	/**
	 * Number of frames of the selector animation.
	 */
	private int animFrameCount = 6;

	/**
	 * Frames per second, shown when showFps is set.
	 */
	private float fps = 0;

	/**
	 * FPS label template; characters 4 and 5 are overwritten with ASCII digits each frame, so
	 * "FPS:" must stay four characters long.
	 */
	private StringBuffer fpsText = new StringBuffer("FPS:nn");

	/**
	 * Upper limit of a single fling step.
	 */
	private float maxScrollSpeed = 100f;

	/**
	 * Horizontal component of fling.
	 */
	private float flingVelX = 0;

	/** Vertical component of fling. Similar to flingVelX */
	private float flingVelY = 0;

	/**
	 * Time of the last fling step, so each frame moves the map only by the decay accumulated since
	 * the previous frame.
	 */
	private long lastFlingTime = 0;

	/**
	 * Time the fling started
	 */
	private long flingStartTime = 0;

	/**
	 * Length of a fling in milliseconds; the speed falls linearly to zero over this time.
	 */
	private int flingDurationMs = 500;

	/**
	 * Factor applied to the fling velocity before each step is integrated.
	 */
	private float flingFriction = 0.5f;

	/**
	 * Background panel and label of the map tooltip; showTooltip replaces both, and they are set
	 * to null when the hovered hex needs no tooltip.
	 */
	private NinePatchPanel tooltipPanel = null;

	/** Tooltip text */
	private RightAlignedLabel tooltipText = null;

	/**
	 * Labels for move counts up to the maximum of 20
	 */
	private String[] numberLabels = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20" };

	/**
	 * Widths of numberLabels as measured by the font, filled in onSurfaceCreated and used to
	 * centre the moves-left number on a unit.
	 */
	private float[] numberWidths = new float[21];

	/**
	 * Wrapped lines of the "... are moving" banner, rebuilt only when the state or the moving
	 * nation changes.
	 */
	private String[] moveLabelLines = new String[0];

	/**
	 * Nation moveLabelLines was last built for.
	 */
	private Nation movingNation = null;

	/**
	 * State of the previous frame; when it differs from state, the state's Scene is fetched again.
	 * -1 forces a rebuild, which game.ended triggers.
	 */
	private int lastState = -1;

	private int state = -1;

	/** Unit the tooltip was last built for */
	private Unit hoverUnit = null;

	/**
	 * Currently active screen.
	 */
	private Scene activeScreen = null;

	/**
	 * Only stores its arguments; textures, buffers and model references are created later in
	 * onSurfaceCreated, on the GL thread.
	 */
	MapRenderer(Context context, DisplayMetrics metrics) {
		this.context = context;
		displayMetrics = metrics;
	}

	/**
	 * Maps the stored AI speed preference (1 to 4, default 2) to the three delays: for example
	 * setting 3 gives 500, 150 and 700 ms, and 4 gives 1 ms each. Any other value leaves the
	 * current delays unchanged. It is static, so it can be called without a renderer instance.
	 */
	public static void applyAiSpeed() {
		SharedPreferences config = GameSession.getInstance().getPreferences();
		int setting = config.getInt("setting_ai_speed", 2);

		switch (setting) {
		case 1:
			aiMoveDelay = 1500;
			aiPauseDelay = 500;
			aiAnimDelay = 2500;
			break;
		case 2:
			aiMoveDelay = 750;
			aiPauseDelay = 300;
			aiAnimDelay = 1250;
			break;
		case 3:
			aiMoveDelay = 500;
			aiPauseDelay = 150;
			aiAnimDelay = 700;
			break;
		case 4:
			aiMoveDelay = 1;
			aiPauseDelay = 1;
			aiAnimDelay = 1;
			break;
		}
	}

	/**
	 * Runs whenever a GL context is created. Textures and buffers must be rebuilt here because the
	 * GL names of an earlier context do not carry over.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Get references to models
		game = GameSession.getInstance();
		// These singletons are read by every later callback; drawing or touch handling before this
		// point would find them null.
		controller = MoveController.getInstance();
		map = HexGrid.getInstance();

		applyAiSpeed();

		// We use vertex and texture coordinate arrays (called client states)
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Enable textures
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Disable dithering and the stencil test
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_STENCIL_TEST);

		// Disable the depth test (we are only going to be drawing on 2D
		// surface)
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Depth writes are disabled as well, so the order of draw calls alone decides what covers
		// what.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDepthMask(false);

		// Blending is off by default
		gl.glDisable(GL10.GL_BLEND);
		// Default blend function; the drawing passes enable blending themselves and set this
		// function again where they need it.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Reset FPS counter
		lastFrameTime = System.currentTimeMillis();
		// The FPS window starts now, so the first reading covers a full second of frames.
		fpsWindowStart = lastFrameTime;
		frameCount = 0;

		// Determine the longer and shorter screen side
		float shortest = displayMetrics.widthPixels;
		// Sorts the two screen sides so the font and centimetre sizes below always use the
		// landscape orientation.
		float longest = displayMetrics.heightPixels;
		if (longest < shortest) {
			longest = displayMetrics.widthPixels;
			shortest = displayMetrics.heightPixels;
		}

		// Load all textures
		tileTextures[0] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_ocean_128x128);
		// tileTextures layout: 0 to 6 are terrain types, 50 to 56 their gray fog versions (terrain
		// + 50), 80/90 towns, 81/91 roads, 85 to 87 stripe and health bars, 101 to 114 unit
		// sprites, 153 to 158 selector frames, 198 to 200 markers, 201 to 206 buttons, and 224 to
		// 228 panel textures.
		tileTextures[1] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_plains_128x128);
		tileTextures[2] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_mountains_128x128);
		tileTextures[3] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_shallow_128x128);
		tileTextures[4] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_desert_128x128);
		tileTextures[5] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_forest_128x128);
		tileTextures[6] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_hills_128x128);

		// Gray versions (not currently in view)
		tileTextures[50] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_ocean_128x128);
		// Gray versions sit exactly 50 above their terrain index because drawMap adds 50 to the
		// terrain value for fogged hexes.
		tileTextures[51] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_plains_128x128);
		tileTextures[52] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_mountains_128x128);
		tileTextures[53] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_shallow_128x128);
		tileTextures[54] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_desert_128x128);
		tileTextures[55] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_forest_128x128);
		tileTextures[56] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_hills_128x128);

		// Unit textures
		tileTextures[101] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_auxilia_256x256);
		tileTextures[102] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_legion_256x256);
		tileTextures[103] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_chariot_256x256);
		tileTextures[104] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_spearman_256x256);
		tileTextures[105] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_bowman_256x256);
		tileTextures[106] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_praetorian_256x256);
		tileTextures[107] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_equestris_256x256);
		tileTextures[108] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_hoplite_256x256);
		tileTextures[109] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_war_chariot_256x256);
		tileTextures[110] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_horseman_256x256);
		tileTextures[111] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_praetorian_cavalry_256x256);
		tileTextures[112] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_swordsman_256x256);
		tileTextures[113] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_war_elephant_256x256);
		tileTextures[114] = TextureLoader.loadTexture(gl, context,
				R.drawable.unit_longbowman_256x256);

		// Town overlays and roads also have gray twins 10 slots above (90 and 91), chosen in
		// drawMap when the hex is not currently visible.
		tileTextures[80] = TextureLoader.loadTexture(gl, context,
				R.drawable.overlay_town_256x256);
		tileTextures[90] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_overlay_town_256x256);
		tileTextures[81] = TextureLoader.loadTexture(gl, context,
				R.drawable.road_texture);
		tileTextures[91] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_road_texture);

		// Six animation frames of the hex selector; drawMap binds tileTextures[animFrame + 153]
		// with animFrame cycling from 0 to 5, so these six slots must stay consecutive.
		tileTextures[153] = TextureLoader.loadTexture(gl, context, R.drawable.marker1);
		tileTextures[154] = TextureLoader.loadTexture(gl, context, R.drawable.marker2);
		tileTextures[155] = TextureLoader.loadTexture(gl, context, R.drawable.marker3);
		tileTextures[156] = TextureLoader.loadTexture(gl, context, R.drawable.marker4);
		tileTextures[157] = TextureLoader.loadTexture(gl, context, R.drawable.marker5);
		tileTextures[158] = TextureLoader.loadTexture(gl, context, R.drawable.marker6);

		tileTextures[199] = TextureLoader.loadTexture(gl, context,
				R.drawable.titlescreen_1024x1024);
		tileTextures[200] = TextureLoader.loadTexture(gl, context,
				R.drawable.swords_256x256);
		// Drawn over a unit's sprite when unit.hasChanged() is true.
		tileTextures[198] = TextureLoader.loadTexture(gl, context,
				R.drawable.disabled_marker_256x256);

		tileTextures[85] = TextureLoader.loadTexture(gl, context,
				R.drawable.stripe_128x128);
		// Health bar segments: green (87) up to the unit's current health and red (86) for the
		// rest, up to its maximum.
		tileTextures[86] = TextureLoader.loadTexture(gl, context, R.drawable.redbar);
		tileTextures[87] = TextureLoader.loadTexture(gl, context, R.drawable.greenbar);

		// Button textures in the top-to-bottom order the bar draws them (201 + i); handleTouch
		// maps the same six bands to tutorial, zoom in, zoom out, next unit, save and main menu,
		// and end turn, so the two orders must stay in step.
		tileTextures[201] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_marble_info_128x128);
		tileTextures[202] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_marble_zoom_in_128x128);
		tileTextures[203] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_marble_zoom_out_128x128);
		tileTextures[204] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_marble_next_unit_128x128);
		tileTextures[205] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_marble_settings_128x128);
		tileTextures[206] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_marble_end_turn_128x128);

		// Panel and button textures loaded together with the nine-patch coordinate buffers built
		// below.
		tileTextures[224] = TextureLoader.loadTexture(gl, context,
				R.drawable.area_512x512);
		tileTextures[225] = TextureLoader.loadTexture(gl, context,
				R.drawable.area_512x128);
		tileTextures[226] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_256x64);
		tileTextures[227] = TextureLoader.loadTexture(gl, context,
				R.drawable.button_128x64);
		tileTextures[228] = TextureLoader.loadTexture(gl, context, R.drawable.button_64x64);

		// Load all river textures
		for (int i = 0; i < 64; i++) {
			// Every direction combination starts at -1, so a combination with no loaded texture is
			// skipped rather than drawn with texture name 0.
			riverTextures[i] = -1;
		}

		for (int i = 0; i < 64; i++) {
			grayRiverTextures[i] = -1;
		}

		// River keys OR together one bit per side, as the resource names show: 0x01 north, 0x02
		// north-east, 0x04 south-east, 0x08 south, 0x10 south-west, 0x20 north-west. For example
		// 0x15 = 0x01 | 0x04 | 0x10 is the north, south-east and south-west river.
		riverTextures[0x01] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_n_128x128);
		riverTextures[0x05] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_n_se_128x128);
		riverTextures[0x09] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_n_s_128x128);
		riverTextures[0x15] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_n_se_sw_128x128);
		riverTextures[0x11] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_n_sw_128x128);

		riverTextures[0x02] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_ne_128x128);
		riverTextures[0x0A] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_ne_s_128x128);
		riverTextures[0x2A] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_ne_s_nw_128x128);
		riverTextures[0x12] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_ne_sw_128x128);
		riverTextures[0x22] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_ne_nw_128x128);

		riverTextures[0x04] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_se_128x128);
		riverTextures[0x14] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_se_sw_128x128);
		riverTextures[0x24] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_se_nw_128x128);

		riverTextures[0x08] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_s_128x128);
		riverTextures[0x28] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_s_nw_128x128);

		riverTextures[0x10] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_sw_128x128);
		riverTextures[0x20] = TextureLoader.loadTexture(gl, context,
				R.drawable.hex_river_nw_128x128);

		grayRiverTextures[0x01] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_n_128x128);
		grayRiverTextures[0x05] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_n_se_128x128);
		grayRiverTextures[0x09] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_n_s_128x128);
		grayRiverTextures[0x15] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_n_se_sw_128x128);
		grayRiverTextures[0x11] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_n_sw_128x128);

		grayRiverTextures[0x02] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_ne_128x128);
		grayRiverTextures[0x0A] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_ne_s_128x128);
		grayRiverTextures[0x2A] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_ne_s_nw_128x128);
		grayRiverTextures[0x12] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_ne_sw_128x128);
		grayRiverTextures[0x22] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_ne_nw_128x128);

		grayRiverTextures[0x04] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_se_128x128);
		grayRiverTextures[0x14] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_se_sw_128x128);
		grayRiverTextures[0x24] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_se_nw_128x128);

		grayRiverTextures[0x08] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_s_128x128);
		grayRiverTextures[0x28] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_s_nw_128x128);

		grayRiverTextures[0x10] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_sw_128x128);
		grayRiverTextures[0x20] = TextureLoader.loadTexture(gl, context,
				R.drawable.gray_hex_river_nw_128x128);

		// Quad (four vertices)
		int[] quadVertexData = new int[] { 0, 0, 65536, 65536, 0, 65536, 0,
				65536, 65536, 65536, 65536, 65536 };

		// Vertex data goes into direct, native-order buffers because GL reads the memory itself;
		// each buffer holds 4 bytes per int and is rewound to position 0 after filling so GL reads
		// from the first value.
		quadVertices = ByteBuffer.allocateDirect(quadVertexData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		quadVertices.put(quadVertexData);
		((Buffer) quadVertices).position(0);

		// Unit marker triangle
		int[] unitVertices = new int[] { 32768, 60555, 65536, 49152, 27787,
				65536, 16384, 27787, 65536 };

		// Triangle with corners (0.5, 0.924), (0.75, 0.424) and (0.25, 0.424) in hex-local units,
		// drawn in the owner's colour for units when zoomed out.
		pointVertices = ByteBuffer.allocateDirect(unitVertices.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		pointVertices.put(unitVertices);
		((Buffer) pointVertices).position(0);

		// Hex edge buffers
		int[] borderSouthWestData = new int[] { 8192, 38469, 65536, 20501, 17847,
				65536, 0, 38469, 65536, 16405, 11403, 65536 };

		// Each border strip pairs outer-edge points of the hex with points 0.125 further inside,
		// so the four vertices draw a thin band along that edge.
		borderSouthWest = ByteBuffer.allocateDirect(borderSouthWestData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		borderSouthWest.put(borderSouthWestData);
		((Buffer) borderSouthWest).position(0);

		int[] borderSouthEastData = new int[] { 57472, 38469, 65536, 45163, 17847, 65536,
				65664, 38469, 65536, 49259, 11403, 65536 };

		borderSouthEast = ByteBuffer.allocateDirect(borderSouthEastData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		borderSouthEast.put(borderSouthEastData);
		((Buffer) borderSouthEast).position(0);

		int[] borderSouthData = new int[] { 20501, 17847, 65536, 45163, 17847, 65536,
				16405, 11403, 65536, 49259, 11403, 65536 };

		borderSouth = ByteBuffer.allocateDirect(borderSouthData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		borderSouth.put(borderSouthData);
		((Buffer) borderSouth).position(0);

		int[] borderNorthData = new int[] { 16405, 65536, 65536, 49259, 65536,
				65536, 20501, 59092, 65536, 45163, 59092, 65536 };

		borderNorth = ByteBuffer
				.allocateDirect(borderNorthData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		borderNorth.put(borderNorthData);
		((Buffer) borderNorth).position(0);

		int[] borderNorthWestData = new int[] { 20501, 59092, 65536, 8192, 38469,
				65536, 16405, 65536, 65536, 0, 38469, 65536 };

		borderNorthWest = ByteBuffer
				.allocateDirect(borderNorthWestData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		borderNorthWest.put(borderNorthWestData);
		((Buffer) borderNorthWest).position(0);

		int[] borderNorthEastData = new int[] { 49259, 65536, 65536, 65664, 38469,
				65536, 45163, 59092, 65536, 57472, 38469, 65536 };

		borderNorthEast = ByteBuffer
				.allocateDirect(borderNorthEastData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		borderNorthEast.put(borderNorthEastData);
		((Buffer) borderNorthEast).position(0);

		// Road segments
		int[] roadSegment = new int[] { -6553, -6553, 65536, 58880, -6553,
				65536, -6553, 6553, 65536, 58880, 6553, 65536 };

		// Length from -0.1 to 0.898 (58880/65536); after drawMap scales by 0.5, a segment reaches
		// about 0.45 units from the hex centre towards a neighbour.
		roadVertices = ByteBuffer.allocateDirect(roadSegment.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		roadVertices.put(roadSegment);
		((Buffer) roadVertices).position(0);

		int[] roadSegmentAlt = new int[] { -13107, -21845, 65536, 58880,
				-21845, 65536, -13107, 21845, 65536, 58880, 21845, 65536 };

		roadVerticesAlt = ByteBuffer.allocateDirect(roadSegmentAlt.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		roadVerticesAlt.put(roadSegmentAlt);
		((Buffer) roadVerticesAlt).position(0);

		// Texture coordinates for road segment
		int[] roadTextureCoords = new int[] { 0, 0, 65536, 0, 0, 13107,
				65536, 13107 };

		// Only the first 20 % of the road texture's height is used, matching the segment's thin
		// shape.
		roadTexCoords = ByteBuffer.allocateDirect(roadTextureCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		roadTexCoords.put(roadTextureCoords);
		((Buffer) roadTexCoords).position(0);

		int[] titleTexCoordsData = new int[] { 0, 38400, 65536, 38400, 0, 0,
				65536, 0 };

		titleTexCoords = ByteBuffer.allocateDirect(titleTexCoordsData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		titleTexCoords.put(titleTexCoordsData);
		((Buffer) titleTexCoords).position(0);

		// Texture coordinates for the battle marker
		int[] sparkleCoords = new int[] { 0, 65536, 65536, 65536, 0, 0, 65536,
				0 };

		sparkleTexCoords = ByteBuffer.allocateDirect(sparkleCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		sparkleTexCoords.put(sparkleCoords);
		((Buffer) sparkleTexCoords).position(0);

		// Texture coordinates for health bars
		int[] barCoords = new int[] { 0, 16384, 65536, 16384, 0, 0, 65536,
				0 };

		barTexCoords = ByteBuffer.allocateDirect(barCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		barTexCoords.put(barCoords);
		((Buffer) barTexCoords).position(0);

		// Top-left slice of the square frame: u and v from 0 to 1/6, with v listed first as 10922
		// then 0 so the slice is not drawn upside down.
		int[] squarePatchTopLeftData = new int[] { 0, 10922, 10922, 10922, 0, 0,
				10922, 0 };

		squarePatchTopLeft = ByteBuffer.allocateDirect(squarePatchTopLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchTopLeft.put(squarePatchTopLeftData);
		((Buffer) squarePatchTopLeft).position(0);

		int[] squarePatchTopData = new int[] { 10922, 10922, 54614, 10922, 10922,
				0, 54614, 0 };

		squarePatchTop = ByteBuffer.allocateDirect(squarePatchTopData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchTop.put(squarePatchTopData);
		((Buffer) squarePatchTop).position(0);

		int[] squarePatchTopRightData = new int[] { 54614, 10922, 65536, 10922, 54614,
				0, 65536, 0 };

		squarePatchTopRight = ByteBuffer.allocateDirect(squarePatchTopRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchTopRight.put(squarePatchTopRightData);
		((Buffer) squarePatchTopRight).position(0);

		int[] squarePatchLeftData = new int[] { 0, 54614, 10922, 54614, 0, 10922,
				10922, 10922 };

		squarePatchLeft = ByteBuffer.allocateDirect(squarePatchLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchLeft.put(squarePatchLeftData);
		((Buffer) squarePatchLeft).position(0);

		int[] squarePatchCenterData = new int[] { 10922, 54614, 54614, 54614, 10922,
				10922, 54614, 10922 };

		squarePatchCenter = ByteBuffer.allocateDirect(squarePatchCenterData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchCenter.put(squarePatchCenterData);
		((Buffer) squarePatchCenter).position(0);

		int[] squarePatchRightData = new int[] { 54614, 54614, 65536, 54614, 54614,
				10922, 65536, 10922 };

		squarePatchRight = ByteBuffer.allocateDirect(squarePatchRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchRight.put(squarePatchRightData);
		((Buffer) squarePatchRight).position(0);

		int[] squarePatchBottomLeftData = new int[] { 0, 65536, 10922, 65536, 0, 54614,
				10922, 54614 };

		squarePatchBottomLeft = ByteBuffer.allocateDirect(squarePatchBottomLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchBottomLeft.put(squarePatchBottomLeftData);
		((Buffer) squarePatchBottomLeft).position(0);

		int[] squarePatchBottomData = new int[] { 10922, 65536, 54614, 65536, 10922,
				54614, 54614, 54614 };

		squarePatchBottom = ByteBuffer.allocateDirect(squarePatchBottomData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchBottom.put(squarePatchBottomData);
		((Buffer) squarePatchBottom).position(0);

		int[] squarePatchBottomRightData = new int[] { 54614, 65536, 65536, 65536, 54614,
				54614, 65536, 54614 };

		squarePatchBottomRight = ByteBuffer.allocateDirect(squarePatchBottomRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		squarePatchBottomRight.put(squarePatchBottomRightData);
		((Buffer) squarePatchBottomRight).position(0);

		int[] widePatchTopLeftData = new int[] { 0, 10922, 10922, 10922, 0, 0, 10922,
				0 };

		widePatchTopLeft = ByteBuffer.allocateDirect(widePatchTopLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchTopLeft.put(widePatchTopLeftData);
		((Buffer) widePatchTopLeft).position(0);

		int[] widePatchTopData = new int[] { 10922, 10922, 54614, 10922, 10922, 0,
				54614, 0 };

		widePatchTop = ByteBuffer.allocateDirect(widePatchTopData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchTop.put(widePatchTopData);
		((Buffer) widePatchTop).position(0);

		int[] widePatchTopRightData = new int[] { 54614, 10922, 65536, 10922, 54614, 0,
				65536, 0 };

		widePatchTopRight = ByteBuffer.allocateDirect(widePatchTopRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchTopRight.put(widePatchTopRightData);
		((Buffer) widePatchTopRight).position(0);

		// Wide-frame side and bottom slices use v values between 5462 (1/12) and 16384 (1/4), all
		// inside the top quarter of the texture.
		int[] widePatchLeftData = new int[] { 0, 5462, 10922, 5462, 0, 10922, 10922,
				10922 };

		widePatchLeft = ByteBuffer.allocateDirect(widePatchLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchLeft.put(widePatchLeftData);
		((Buffer) widePatchLeft).position(0);

		int[] widePatchCenterData = new int[] { 10922, 5462, 54614, 5462, 10922, 10922,
				54614, 10922 };

		widePatchCenter = ByteBuffer.allocateDirect(widePatchCenterData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchCenter.put(widePatchCenterData);
		((Buffer) widePatchCenter).position(0);

		int[] widePatchRightData = new int[] { 54614, 5462, 65536, 5462, 54614, 10922,
				65536, 10922 };

		widePatchRight = ByteBuffer.allocateDirect(widePatchRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchRight.put(widePatchRightData);
		((Buffer) widePatchRight).position(0);

		int[] widePatchBottomLeftData = new int[] { 0, 16384, 10922, 16384, 0, 5462, 10922,
				5462 };

		widePatchBottomLeft = ByteBuffer.allocateDirect(widePatchBottomLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchBottomLeft.put(widePatchBottomLeftData);
		((Buffer) widePatchBottomLeft).position(0);

		int[] widePatchBottomData = new int[] { 10922, 16384, 54614, 16384, 10922,
				5462, 54614, 5462 };

		widePatchBottom = ByteBuffer.allocateDirect(widePatchBottomData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchBottom.put(widePatchBottomData);
		((Buffer) widePatchBottom).position(0);

		int[] widePatchBottomRightData = new int[] { 54614, 16384, 65536, 16384, 54614,
				5462, 65536, 5462 };

		widePatchBottomRight = ByteBuffer.allocateDirect(widePatchBottomRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		widePatchBottomRight.put(widePatchBottomRightData);
		((Buffer) widePatchBottomRight).position(0);

		int[] mediumPatchTopLeftData = new int[] { 0, 10922, 10922, 10922, 0, 0, 10922, 0 };

		mediumPatchTopLeft = ByteBuffer.allocateDirect(mediumPatchTopLeftData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchTopLeft.put(mediumPatchTopLeftData);
		((Buffer) mediumPatchTopLeft).position(0);

		int[] mediumPatchTopData = new int[] { 10922, 10922, 54614, 10922,
				10922, 0, 54614, 0 };

		mediumPatchTop = ByteBuffer
				.allocateDirect(mediumPatchTopData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchTop.put(mediumPatchTopData);
		((Buffer) mediumPatchTop).position(0);

		int[] mediumPatchTopRightData = new int[] { 54614, 10922, 65536, 10922,
				54614, 0, 65536, 0 };

		mediumPatchTopRight = ByteBuffer.allocateDirect(mediumPatchTopRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchTopRight.put(mediumPatchTopRightData);
		((Buffer) mediumPatchTopRight).position(0);

		// Medium-frame rows use v from 1/6 to 1/3 for the sides and 1/3 to 1/2 for the bottom, so
		// the medium frame occupies the upper half of its texture.
		int[] mediumPatchLeftData = new int[] { 0, 21846, 10922, 21846, 0,
				10922, 10922, 10922 };

		mediumPatchLeft = ByteBuffer.allocateDirect(
				mediumPatchLeftData.length * 4).order(
				ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchLeft.put(mediumPatchLeftData);
		((Buffer) mediumPatchLeft).position(0);

		int[] mediumPatchCenterData = new int[] { 10922, 21846, 54614, 21846,
				10922, 10922, 54614, 10922 };

		mediumPatchCenter = ByteBuffer.allocateDirect(
				mediumPatchCenterData.length * 4).order(
				ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchCenter.put(mediumPatchCenterData);
		((Buffer) mediumPatchCenter).position(0);

		int[] mediumPatchRightData = new int[] { 54614, 21846, 65536, 21846,
				54614, 10922, 65536, 10922 };

		mediumPatchRight = ByteBuffer.allocateDirect(mediumPatchRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchRight.put(mediumPatchRightData);
		((Buffer) mediumPatchRight).position(0);

		int[] mediumPatchBottomLeftData = new int[] { 0, 32768, 10922, 32768, 0,
				21846, 10922, 21846 };

		mediumPatchBottomLeft = ByteBuffer.allocateDirect(
				mediumPatchBottomLeftData.length * 4).order(
				ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchBottomLeft.put(mediumPatchBottomLeftData);
		((Buffer) mediumPatchBottomLeft).position(0);

		int[] mediumPatchBottomData = new int[] { 10922, 32768, 54614, 32768,
				10922, 21846, 54614, 21846 };

		mediumPatchBottom = ByteBuffer.allocateDirect(mediumPatchBottomData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchBottom.put(mediumPatchBottomData);
		((Buffer) mediumPatchBottom).position(0);

		int[] mediumPatchBottomRightData = new int[] { 54614, 32768, 65536, 32768,
				54614, 21846, 65536, 21846 };

		mediumPatchBottomRight = ByteBuffer.allocateDirect(mediumPatchBottomRightData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		mediumPatchBottomRight.put(mediumPatchBottomRightData);
		((Buffer) mediumPatchBottomRight).position(0);

		int[] selectionData = new int[] { 0, 16384, 65536, 16384, 0, 0, 65536,
				0 };

		selectTexCoords = ByteBuffer.allocateDirect(selectionData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		selectTexCoords.put(selectionData);
		((Buffer) selectTexCoords).position(0);

		// Hex tile texture coordinates
		int[] hexTextureCoords = new int[] { 16405, 0, 49259, 0, 0, 27067,
				65664, 27067, 16405, 54133, 49259, 54133 };

		// Texture coordinates match the hex vertices below, with v flipped: the top vertices take
		// v = 0 and the bottom ones v = 0.826 (54133/65536), so the texture's square is cropped to
		// the hex outline.
		hexTexCoords = ByteBuffer
				.allocateDirect(hexTextureCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		hexTexCoords.put(hexTextureCoords);
		((Buffer) hexTexCoords).position(0);

		// Hex tile vertices
		int[] hexVertexData = new int[] { 16405, 65536, 65536, 49259,
				65536, 65536, 0, 38469, 65536, 65664, 38469, 65536, 16405,
				11403, 65536, 49259, 11403, 65536 };

		// Six hex corners in triangle-strip order (top-left, top-right, left, right, bottom-left,
		// bottom-right): x from 0 to 1.0, y from 0.174 to 1.0. The height of 0.826 equals the row
		// spacing, and the top-right x of 0.7516 equals the column spacing, so adjacent hexes meet
		// edge to edge.
		hexVertices = ByteBuffer.allocateDirect(hexVertexData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		hexVertices.put(hexVertexData);
		((Buffer) hexVertices).position(0);

		// Health bar segment 0.2 wide (13107/65536) and about 0.071 tall (4681/65536); drawMap
		// stacks segments 0.09 apart.
		int[] barVertexData = new int[] { 0, 0, 65536, 13107, 0, 65536, 0,
				4681, 65536, 13107, 4681, 65536 };

		barVertices = ByteBuffer.allocateDirect(barVertexData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		barVertices.put(barVertexData);
		((Buffer) barVertices).position(0);

		int[] quadUvs = new int[] { 0, 65536, 65280, 65536, 0, 0, 65280, 0 };

		quadTexCoords = ByteBuffer.allocateDirect(quadUvs.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		quadTexCoords.put(quadUvs);
		((Buffer) quadTexCoords).position(0);

		// Built here together with the other quads; it is the same 1 × 0.625 shape described at
		// its field.
		int[] unitOutlineVertexData = new int[] { 0, 0, 65536, 65536, 0,
				65536, 0, 40960, 65536, 65536, 40960, 65536 };

		outlineVertices = ByteBuffer
				.allocateDirect(unitOutlineVertexData.length * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();

		outlineVertices.put(unitOutlineVertexData);
		((Buffer) outlineVertices).position(0);

		// Setup our font renderer
		font = new BitmapFont(gl, context, displayMetrics,
				(int) longest, (int) shortest);

		// Measure the width of the move counts up to 20
		for (int i = 0; i <= 20; i++) {
			// Widths are measured once, after the font exists, so drawing a moves-left label needs
			// no text measurement.
			numberWidths[i] = font.measureText(numberLabels[i]);
		}

		// Adapt scaling depending on display resolution
		switch (displayMetrics.densityDpi) {
		// Per-density setup: uiScale shrinks when the short side exceeds the density's reference
		// size. For example, a low-density screen with a 320 px short side gives 240 / 320 = 0.75.
		// Densities not listed keep uiScale 1.0, the label thresholds of 35 and the zoom inherited
		// from HexCamera.
		case DisplayMetrics.DENSITY_LOW:
			if (shortest <= 240.0f) {
				uiScale = 1.0f;
			} else {
				uiScale = (1.0f / shortest) * 240.0f;
			}

			GameView.dragThreshold = 180.0f;

			labelThreshold = 17.5f;
			cityLabelThreshold = 17.5f;

			// Starting zoom in pixels per map unit, followed by the lower and upper zoom limits
			// for this density.
			zoom = 60f;

			setZoomLimits(10f, 125f);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			if (shortest <= 320.0f) {
				uiScale = 1.0f;
			} else {
				uiScale = (1.0f / shortest) * 320.0f;
			}

			GameView.dragThreshold = 240.0f;

			labelThreshold = 23.333334f;
			cityLabelThreshold = 23.333334f;

			zoom = 90f;

			setZoomLimits(15f, 187.5f);
			break;
		// High density keeps the default label thresholds of 35, so textures and town names appear
		// only at larger zooms than on low or medium density.
		case DisplayMetrics.DENSITY_HIGH:
			if (shortest <= 480.0f) {
				uiScale = 1.0f;
			} else {
				uiScale = (1.0f / shortest) * 480.0f;
			}

			GameView.dragThreshold = 360.0f;

			zoom = 120f;

			setZoomLimits(20f, 250f);
			break;
		}

		// Scales below 0.8 are pulled halfway back towards 0.8: 0.75 becomes 0.8 - 0.05 / 2 =
		// 0.775.
		if (uiScale < 0.8f) {
			uiScale = 0.8f - (0.8f - uiScale) / 2.0f;
		}

		// Determine the view size in centimetres
		viewWidthCm = (longest / displayMetrics.densityDpi) * 2.54f;
		// Screen size in centimetres; for example 720 px at 240 dpi is 3 in, or 7.62 cm.
		viewHeightCm = (shortest / displayMetrics.densityDpi) * 2.54f;

		// Update global 'border scale' value
		FrameButton.borderScale = 1.0f / (viewHeightCm / 1.5f);
		// Border scale is 1.5 cm expressed as a fraction of the screen height, capped at 0.15. A 6
		// cm screen gives 0.25, so the cap applies; a 12 cm screen gives 0.125.
		if (FrameButton.borderScale > 0.15f) {
			FrameButton.borderScale = 0.15f;
		}

		// Widget padding
		TextWidget.paddingX = 1.0f / (viewHeightCm / 1.5f);
		if (TextWidget.paddingX > 0.15f) {
			TextWidget.paddingX = 0.15f;
		}

		// Vertical padding is the same 1.5 cm fraction divided by 0.5333, capped at 0.08; a 12 cm
		// screen gives 0.234, which the cap lowers to 0.08. It later sets the height of the
		// tooltip box and of the top banner.
		TextWidget.paddingY = 1.0f / (viewHeightCm / 1.5f) / 0.53333336f;
		if (TextWidget.paddingY > 0.08f) {
			TextWidget.paddingY = 0.08f;
		}

		// Scenes created from now on pick up the density-based scale.
		Scene.defaultChildScale = uiScale;
	}

	/**
	 * Runs after creation and on every resize; the sides are swapped so the projection is always
	 * landscape, even when the surface reports portrait.
	 */
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		// Always use landscape dimensions
		if (width < height) {
			int temp = height;
			height = width;
			width = temp;
		}

		setViewWidth(width);
		setViewHeight(height);

		// Aspect ratio relative to 5:3 (1.6667). A 1920 × 1080 screen gives 1.778 / 1.667 = 1.067,
		// so the button bar width becomes 0.15 / 1.067 = 0.141 of the view width. At exactly 5:3
		// the padding stays 0.15.
		float ratio = getAspectRatio() / 1.6666666f;

		if (ratio < 1 || ratio > 1) {
			mapPaddingX = 0.15f / ratio;
		}

		gl.glViewport(0, 0, width, height);

		// Define an orthographic projection matrix for 2D mode
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One GL unit equals one pixel, with the origin at the bottom-left; drawMap's glScalef by
		// the zoom then turns map units into pixels.
		gl.glOrthof(0.0f, getViewWidth() - 1, 0.0f, getViewHeight() - 1,
				nearClip, farClip);

		font.setScreenSize(getViewWidth(), getViewHeight());
	}

	/**
	 * Maps unit types 0 to 13 to sprite slots 101 to 114 in order; any other type returns 0, the
	 * slot of the ocean terrain texture.
	 */
	public static int unitTextureIndex(int type) {
		switch (type) {
		case 0:
			return 101;
		case 1:
			return 102;
		case 2:
			return 103;
		case 3:
			return 104;
		case 4:
			return 105;
		case 5:
			return 106;
		case 6:
			return 107;
		case 7:
			return 108;
		case 8:
			return 109;
		case 9:
			return 110;
		case 10:
			return 111;
		case 11:
			return 112;
		case 12:
			return 113;
		case 13:
			return 114;
		}
		return 0;
	}

	/**
	 * Draws a border edge in the owner's colour.
	 * 
	 * @param gl OpenGL context
	 * @param inBatch true if texturing was already disabled, false otherwise
	 * @param owner Owning nation
	 * @param buffer Vertices of the edge
	 */
	private static void drawOwnerTint(GL10 gl, boolean inBatch, Nation owner,
			IntBuffer buffer) {
		// When inBatch is true an earlier border on this hex already disabled texturing, so the
		// state change is skipped; the caller re-enables texturing afterwards.
		if (!inBatch) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}

		int nationColour = owner.getColour();
		// Converts 0xRRGGBB into 16.16 colour channels by moving each byte into the high byte of a
		// 16-bit fraction: red 0xff becomes 0xff00, about 0.996 of 0x10000. The other channels
		// work the same way.
		int lightRed = (nationColour & 0xff0000) >> 8;
		int lightGreen = (nationColour & 0xff00);
		int lightBlue = (nationColour & 0xff) << 8;

		// Set border colour to the nation colour
		gl.glColor4x(lightRed, lightGreen, lightBlue, 0x10000);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, buffer);

		// Draws the four vertices of the edge band passed in.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Give CPU some slack by sleeping.
	 */
	private static void sleepIdle() {
		// An interrupt only ends the pause early; the exception is dropped and rendering goes on.
		try {
			Thread.sleep(idleSleepMs);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Builds a centred label near the top of the screen, then fits a nine-patch panel around it.
	 * The panel starts 0.02 left of where the text begins and is at least paddingY × 4.1 wide.
	 * Both objects are replaced on every call, so callers rebuild only when the tooltip's subject
	 * changes.
	 */
	private void showTooltip(String text) {
		tooltipText = new RightAlignedLabel((1.0f - (TextWidget.paddingY)),
				(TextWidget.paddingY) + 0.01f, text);
		tooltipText.enableCentering();
		tooltipText.updateTextOffset(this);

		float boxRight = tooltipText.getTextOffset();

		float width = 1.02f - boxRight;
		if (width < (TextWidget.paddingY * 4.1f)) {
			width = (TextWidget.paddingY * 4.1f);
		}

		tooltipPanel = new NinePatchPanel(boxRight - 0.02f,
				1.0f - (TextWidget.paddingY), width,
				(TextWidget.paddingY) + 0.01f);
	}

	/**
	 * Called by GLSurfaceView once per frame. The whole body runs inside game.lock with game.busy
	 * set, so other threads see the model only between frames.
	 */
	@Override
	public final void onDrawFrame(GL10 gl) {
		try {

			synchronized (game.lock) {
				// Set flag that we are drawing
				game.busy = true;

				// Reset color
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

				// Find out which tile (if any) has been touched
				int touchX = game.getTouchX();
				// A pending tap is any touch with non-negative coordinates; it is cleared to (-1,
				// -1) right away so it is acted on exactly once, and the camera centres on it and
				// moves the selector.
				int touchY = game.getTouchY();

				if (touchX >= 0 && touchY >= 0) {
					// Consume the pending touch
					game.setTouchPosition(-1, -1);

					scrollByTiles(touchX, touchY);
					setHoverTile(touchX, touchY);
				}

				// Find out if user is panning
				int dragX = game.getDragX();
				int dragY = game.getDragY();

				// A pending drag moves only the selector; unlike a tap it does not recentre the
				// camera.
				if (dragX >= 0 && dragY >= 0) {
					// Consume the pending drag
					game.setDragPosition(-1, -1);

					// Update hover tile
					setHoverTile(dragX, dragY);
				}

				// Force the current screen to be rebuilt when the flag is set
				if (game.ended) {
					// Ending a game forces lastState to -1 so the next state's screen is fetched
					// again even if the state number did not change.
					lastState = -1;
					game.ended = false;
				} else {
					lastState = state;
				}

				// Get the current state and act on it
				state = game.getState();

				// States: 0 main menu, 1 interactive map, 2 battle, 3 message, 4 other players
				// moving, 5 bare map, 6 city build, 7 tutorial, 8 city list, 9 controller popup,
				// 10 settings, 11 metrics, 12 info, 13 loading. Most dialogs draw the map behind
				// themselves first.
				switch (state) {
				// Main menu
				case 0:

					// Reuse existing screen if possible
					if (state != lastState) {
						// Each Scene is fetched and handed this camera only on entry to the state;
						// later frames keep drawing the same instance.
						activeScreen = MainMenuScreen.getInstance();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				// Map view
				case 1: {

					// Update reference to whoever's turn it is
					currentNation = game.getCurrentPlayer();
					// The map state has no Scene, so handleTouch's dialog routing finds nothing to
					// forward to.
					activeScreen = null;

					Unit selectedUnit = controller.getSelectedUnit();

					if (selectedUnit != null) {
						gl.glPushMatrix();
					}

					// Standard map view...
					drawMap(gl, showUnits);

					if (selectedUnit != null) {
						gl.glPopMatrix();
					}

					// Unless the game is suspended or an AI is playing, show a
					// tooltip for the selected unit or tile
					if (!game.suspended && currentNation.getStrategy() == null) {
						// Tooltips are shown only to a human player (a nation without a strategy)
						// and only while the game is not suspended.
						if (selectedUnit != null) {
							gl.glPopMatrix();

							gl.glEnable(GL10.GL_BLEND);
							gl.glBlendFunc(GL10.GL_SRC_ALPHA,
									GL10.GL_ONE_MINUS_SRC_ALPHA);

							// May need to be updated
							if (tooltipText == null || selectedUnit != hoverUnit) {
								// Avoid re-render
								lastTipX = -1;
								// A unit tooltip resets the tile memory so that returning to a
								// territory or fog hex later rebuilds that text.
								lastTipY = -1;
								hoverUnit = selectedUnit;

								// The tooltip shows name and attack, defence and maximum moves,
								// split by the inline colour markers that the label interprets.
								showTooltip("$999" + selectedUnit.getName()
										+ "$666 ($595"
										+ selectedUnit.getAttack() + "$666/$595"
										+ selectedUnit.getDefense() + "$666/$595"
										+ selectedUnit.getMaxMoves() + "$666)");
							}

							tooltipPanel.draw(gl, this);
							tooltipText.draw(gl, this);
						} else {
							// With no selected unit, the tooltip describes the hex last chosen by
							// tap or drag.
							int x = selectedX;
							int y = selectedY;

							if (map.inBounds(x, y)) {
								Visibility visibility = currentNation
										.getInfluence();

								// Highlighted hexes describe their occupant or owner; other hexes
								// are labelled as undiscovered or in fog of war.
								if (visibility.isHighlighted(x, y)) {
									boolean rendered = true;

									HexGrid grid = HexGrid.getInstance();
									Unit unit = (Unit) grid.getOccupant(x, y);

									if (unit != null) {
										if (tooltipText == null
												|| unit != hoverUnit) {
											String prefix = "";

											// Units of other nations get the owner's adjective in
											// front, so foreign units can be told apart.
											if (!unit.getOwner().equals(
													currentNation)) {
												prefix = unit.getOwner()
														.getAdjective()
														+ " ";
											}

											// Avoid re-render
											lastTipX = -1;
											lastTipY = -1;
											hoverUnit = unit;

											showTooltip("$999"
													+ prefix
													+ unit.getName()
													+ "$666 ($595"
													+ unit.getAttack()
													+ "$666/$595"
													+ unit.getDefense()
													+ "$666/$595"
													+ unit.getMaxMoves()
													+ "$666)");
										}

										tooltipPanel.draw(gl, this);
										tooltipText.draw(gl, this);
									} else {
										Nation nation = grid.getOwner(x, y);
										if (nation != null) {
											// A territory tooltip is rebuilt only when the hex
											// changes, and it appends the war or alliance relation
											// to the current player.
											if (tooltipText == null
													|| lastTipX != x
													|| lastTipY != y) {
												String relation = "";

												if (nation.isEnemy(currentNation)) {
													relation = "$666 ($955WAR$666)";
												} else if (nation
														.isAllied(currentNation)) {
													relation = "$666 ($595ALLIED$666)";
												}

												// Avoid re-render
												lastTipX = x;
												lastTipY = y;
												hoverUnit = null;

												showTooltip("$999"
														+ nation.getAdjective()
														+ " territory"
														+ relation);
											}

											tooltipPanel.draw(gl, this);
											tooltipText.draw(gl, this);
										} else {
											rendered = false;
										}
									}

									// No tooltip if tile is clear...
									if (!rendered) {
										// A highlighted hex with neither occupant nor owner clears
										// the tooltip, so nothing is left from the previous hex.
										tooltipPanel = null;
										tooltipText = null;
									}
								} else {
									if (tooltipText == null || lastTipX != x
											|| lastTipY != y) {
										// Avoid re-render
										lastTipX = x;
										lastTipY = y;
										hoverUnit = null;

										// Hexes the current player can reach are labelled fog of
										// war; the rest are undiscovered.
										String reachable = "Undiscovered";

										if (visibility.isReachable(x, y)) {
											reachable = "Fog of war";
										}

										showTooltip("$999" + reachable);
									}

									tooltipPanel.draw(gl, this);
									tooltipText.draw(gl, this);
								}
							}
						}
					}

					try {
						Thread.sleep(frameSleepMs);
					} catch (InterruptedException e) {
					}

					break;
				}

				// Battle state: the map without the button bar, with the battle dialog drawn on
				// top.
				case 2:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						activeScreen = BattleDialog.getInstance();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				// Message with a set of selections and a callback
				case 3:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					// Initialize screen if required
					if (state != lastState) {
						// The message, its choices and the callback are read from the session only
						// when the state is entered, so new pending text shows only after the
						// state changes.
						activeScreen = MessageScreen.getInstance(
								game.getPendingText(),
								game.getPendingSelection(),
								game.getPendingAction());
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				// Other player turns
				case 4: {

					// Update reference to whoever's turn it is
					currentNation = game.getCurrentPlayer();

					// In multiplayer mode, use a blank background
					if (game.isMultiplayer()) {
						// In multiplayer games the screen is cleared instead of showing the map,
						// so the next human player does not see the moving player's view.
						gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
					} else {
						gl.glPushMatrix();

						// Standard map view...
						drawMap(gl, false);

						gl.glPopMatrix();
					}

					/*
					 * Draw a strip at the top of the screen with a progress bar
					 * and the name of the moving nation.
					 */
					gl.glMatrixMode(GL10.GL_MODELVIEW);
					// Resets the model-view matrix, because drawMap's transforms may still be in
					// place, and draws the banner in screen pixels at z = -5.99, just in front of
					// the map.
					gl.glLoadIdentity();

					// Move camera in front of plane
					gl.glTranslatef(0, 0, -5.99f);

					// Disable the application of textures
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glEnable(GL10.GL_BLEND);
					gl.glBlendFunc(GL10.GL_SRC_ALPHA,
							GL10.GL_ONE_MINUS_SRC_ALPHA);

					// Draw strip
					gl.glPushMatrix();
					gl.glColor4f(0.15f, 0.15f, 0.15f, 0.8f);
					// A translucent dark strip placed at (1 - paddingY) of the height and 0.15 of
					// the height tall, so it extends above the top of the screen.
					gl.glTranslatef(0,
							(1.0f - TextWidget.paddingY) * getViewHeight(), 0);
					gl.glScalef(getViewWidth(), getViewHeight() * 0.15f, 1.0f);

					gl.glVertexPointer(3, GL10.GL_FIXED, 0, quadVertices);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
					gl.glPopMatrix();

					// Draw progress bar in nation colour (up to 20% width)
					gl.glPushMatrix();

					int nationColour = game.getCurrentPlayer().getColour();
					int lightRed = (nationColour & 0xff0000) >> 8;
					int lightGreen = (nationColour & 0xff00);
					int lightBlue = (nationColour & 0xff) << 8;

					// Set bar colour to nation colour
					gl.glColor4x(lightRed, lightGreen, lightBlue, 0xffff);

					// Progress between 0 and 1 fills the right-hand fifth of the strip. At 0.5 on
					// a 1280 px wide screen the bar starts at x = 1024 and is 128 px wide.
					float percent = game.getCurrentProgress();

					gl.glTranslatef(0.8f * getViewWidth(),
							(1.0f - TextWidget.paddingY) * getViewHeight(), 0);
					gl.glScalef(percent * (getViewWidth() * 0.2f),
							TextWidget.paddingY * getViewHeight(), 1.0f);

					gl.glVertexPointer(3, GL10.GL_FIXED, 0, quadVertices);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
					gl.glPopMatrix();

					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

					// Only rebuild the text after the state or the player has
					// changed
					Nation nation = game.getCurrentPlayer();

					// The banner text is wrapped again only when the state or the moving nation
					// changes.
					if (state != lastState || nation != movingNation) {
						movingNation = nation;
						String text = nation.getName() + " are moving ... ";

						moveLabelLines = font.wrapText(text, 1.0f);
					}

					font.drawLines(gl, moveLabelLines, 0.0f,
							(getViewHeight() * TextWidget.paddingY - font.getLineHeight()) / 2.0f,
							getViewHeight());

					gl.glDisable(GL10.GL_BLEND);

					try {
						// States 4 wait moveDelayMs (33 ms) per frame, which limits the banner
						// redraw to about 30 frames per second.
						Thread.sleep(moveDelayMs);
					} catch (InterruptedException e) {
					}

					break;
				}

				// State 5 draws only the map, with no Scene, tooltip or sleep.
				case 5:
					currentNation = game.getCurrentPlayer();

					drawMap(gl, false);
					break;

				case 6:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						activeScreen = CityBuildScreen.getInstance(game
								.getSelectedTown());
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				case 7:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						activeScreen = TutorialScreen.getInstance();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				case 8:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						activeScreen = CityListMenu.getInstance(game
								.getSelection());
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				// Popup dialog set up by the move controller
				case 9:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						// The controller must set its popup before switching to state 9; this
						// branch reads it only on entry to the state.
						activeScreen = controller.getPopup();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				// Settings and the main menu (states 10 and 0) do not draw the map underneath.
				case 10:

					// Reuse existing screen if possible
					if (state != lastState) {
						activeScreen = SettingsMenu.getInstance();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				case 11:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						activeScreen = MetricsScreen.getInstance();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				case 12:
					gl.glPushMatrix();

					// Standard map view...
					drawMap(gl, false);

					gl.glPopMatrix();

					if (state != lastState) {
						activeScreen = InfoScreen.getInstance();
						activeScreen.setCamera(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;

				// Main menu showing the loading screen
				case 13:

					// Reuse existing screen if possible
					if (state != lastState) {
						// Loading uses the main-menu screen with its loading view; showLoading
						// receives the camera instead of setCamera.
						activeScreen = MainMenuScreen.getInstance();
						((MainMenuScreen) activeScreen).showLoading(this);
					}

					activeScreen.draw(gl);
					sleepIdle();
					break;
				}

				// Flag for finished drawing
				game.busy = false;
			}

		} catch (Exception ex) {
			// Any exception while drawing is logged and the frame is dropped, so the GL thread
			// keeps running.
			Log.d("EvraNex",
					"I just silently ate up an exception in GL rendering thread "
							+ "(if you see unexpected NullPointerExceptions here "
							+ "and are running Android 3.0.1, it is probably SurfaceFlinger "
							+ "corrupting heap while taking screenshots!): "
							+ ex.toString());
		}
	}

	/**
	 * Draws the current map frame, optionally with the button bar.
	 * 
	 * @param gl OpenGL drawing context.
	 * @param drawOverlay true to draw the button bar along the left edge
	 */
	private void drawMap(GL10 gl, boolean drawOverlay) {
		// Nothing is drawn unless the grid reports a modification and the game is not suspended.
		if (map.isModified() && !game.suspended) {
			long previousFlingTime = lastFlingTime;

			lastFlingTime = System.currentTimeMillis();

			// Handle flinging
			if (lastFlingTime < (flingStartTime + flingDurationMs)
					&& lastFlingTime > previousFlingTime) {
				// Fling speed falls linearly from full at flingStartTime to zero after
				// flingDurationMs. Each step averages the decay at the previous and current times
				// and multiplies by the elapsed fraction. Example: velocity 1000, friction 0.5, a
				// step from 100 to 133 ms gives ((0.8 + 0.734) / 2 × 500) × 0.066 = 25.3 units.
				float previousDecay = 1.0f
						- ((float) (previousFlingTime - flingStartTime) / (float) (flingDurationMs));

				float currentDecay = 1.0f
						- ((float) (lastFlingTime - flingStartTime) / (float) (flingDurationMs));

				float proportion = (float) (lastFlingTime - previousFlingTime)
						/ (float) (flingDurationMs);

				float moveX = (((previousDecay * flingVelX * flingFriction) + (currentDecay
						* flingVelX * flingFriction)) / 2)
						* proportion;

				float moveY = (((previousDecay * flingVelY * flingFriction) + (currentDecay
						* flingVelY * flingFriction)) / 2)
						* proportion;

				// Limit both X and Y to an value
				if (Math.abs(moveX) > maxScrollSpeed) {
					// Each axis is capped at maxScrollSpeed (100) per step, so a long frame cannot
					// jump the map far.
					if (moveX < 0) {
						moveX = -maxScrollSpeed;
					} else {
						moveX = maxScrollSpeed;
					}
				}
				if (Math.abs(moveY) > maxScrollSpeed) {
					if (moveY < 0) {
						moveY = -maxScrollSpeed;
					} else {
						moveY = maxScrollSpeed;
					}
				}

				setOffset(offset.x + moveX, offset.y + moveY, map.getHeight());

				// When clamping reports that the view hit an edge, flingStartTime is set to 0 so
				// the remaining fling is cancelled.
				if (clampToView(map.getWidth(), map.getHeight())) {
					// Mark the fling animation as complete if a scrolling
					// boundary is hit
					flingStartTime = 0;
				}
			}

			// Calculate on-screen boundaries of the map
			int startColumn = leftmostColumn();
			// The visible window adds margins: columns run from leftmostColumn() through the
			// number of 0.751-wide columns that fit, plus 2. At 1280 px and zoom 90 that is 1280 /
			// 67.6 = 18 + 2 columns. Rows extend three beyond what fits in the height.
			int endColumn = leftmostColumn()
					+ (int) (getViewWidth() / (getZoom() * 0.751f)) + 2;
			int startRow = topRow()
					- (int) (getViewHeight() / (getZoom() * 0.826f)) - 3;
			int topRow = topRow();

			// Zoom in pixels per map unit, read once so every pass in this frame uses the same
			// scale.
			float drawZoom = zoom;

			// Clear the screen for new stuff
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

			// Use model-view matrix
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			gl.glPushMatrix();

			// Scaling first means every later translation is in map units (one hex width is about
			// 1.0).
			gl.glScalef(drawZoom, drawZoom, 1.0f);

			gl.glEnable(GL10.GL_TEXTURE_2D);

			// Position at top-left corner
			gl.glTranslatef(originCol, originRow - 0.17400002f, -6.0f);

			// The map origin is shifted down by 0.174, the y of the hex's lowest vertices, so a
			// hex's bottom edge sits on its row line.
			gl.glPushMatrix();

			int mapHeight = map.getHeight();
			int widthInTiles = map.getWidth();

			// Moves to the first visible column, lowering odd columns by half a row (0.413). Row
			// positions count up from the bottom of the map, so the top row sits at (height -
			// topRow - 1) × 0.826.
			gl.glTranslatef(startColumn * 0.751f,
					((startColumn % 2 == 0) ? 0.0f : -0.413f) + (mapHeight - topRow - 1)
							* 0.826f, 0.0f);

			// Decide where to get the data from
			Visibility visibility = null;

			// In a multiplayer game a human player sees their own view;
			// otherwise the first player's view is used
			if (game.isMultiplayer()) {
				Nation current = game.getCurrentPlayer();

				// A human player in multiplayer sees their own explored area; during an AI turn,
				// and in every single-player game, player 0's view is drawn.
				if (current.getStrategy() == null) {
					visibility = current.getInfluence();
				} else {
					visibility = game.players[0].getInfluence();
				}
			} else {
				visibility = game.players[0].getInfluence();
			}

			// Clamp the drawn range to the map; the translations still start
			// from the unclamped corner
			int firstColumn;
			// Loop bounds are clamped to the grid, but the translation above still starts from the
			// unclamped startColumn; ix and iy start there so the first delta covers the gap.
			if (startColumn < 0) {
				firstColumn = 0;
			} else {
				firstColumn = startColumn;
			}

			if (endColumn >= widthInTiles) {
				endColumn = widthInTiles - 1;
			}

			if (startRow < 0) {
				startRow = 0;
			}

			int firstRow;
			if (topRow >= mapHeight) {
				firstRow = mapHeight - 1;
			} else {
				firstRow = topRow;
			}

			// Draw base tile layer
			gl.glPushMatrix();
			// Hexes are drawn by relative translation: ix and iy hold the last hex translated to,
			// and each hex moves only by the difference, avoiding a matrix push per hex.
			int ix = startColumn;
			int iy = topRow;

			for (int x = firstColumn; x <= endColumn; x++) {
				for (int y = firstRow; y >= startRow; y--) {
					// Find out highlight status of this tile
					int state = visibility.getVisibility(x, y);

					// Undiscovered hexes (visibility 0) are skipped without updating ix and iy, so
					// the next drawn hex's delta spans them.
					if (state != 0) {
						float offset = 0.0f;

						// Translate from the previous tile
						if (((x - ix) % 2) != 0) {
							// Crossing an odd number of columns changes column parity: entering an
							// even column raises by 0.413 and entering an odd one lowers by 0.413.
							// Going from column 4 to 5 adds -0.413 and from 5 to 6 adds +0.413.
							// Within a column the offset is 0.
							offset = (x % 2 == 0) ? 0.413f : -0.413f;
						}

						gl.glTranslatef((x - ix) * 0.751f, ((iy - y) * 0.826f)
								+ offset, 0.0f);

						int tile = map.getTerrain(x, y);
						float drawAlpha = 1.0f;

						// Tiles under fog use the gray textures
						if (state == 1) {
							// Fogged hexes (visibility 1) use the gray texture 50 slots higher,
							// and in the untextured view their flat colour is darkened by half.
							tile += 50;
							drawAlpha = 0.5f;
						}

						// The reach overlay marks hexes 1 (half transparent), 2 (red tint) or 3
						// (green tint); with no overlay every hex counts as 0 and blending is
						// turned off.
						ReachBase box = game.getReach();
						int value = 0;

						if (box != null) {
							value = box.valueAt(x, y);
						}

						// Reset colour
						gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

						if (value == 1) {
							gl.glColor4x(0x10000, 0x10000, 0x10000, 0x08000);
							gl.glEnable(GL10.GL_BLEND);
							gl.glBlendFunc(GL10.GL_SRC_ALPHA,
									GL10.GL_ONE_MINUS_SRC_ALPHA);
						} else if (value == 2) {
							// Use red overlay
							gl.glColor4x(0x10000, 0x6000, 0x6000, 0x10000);
							gl.glEnable(GL10.GL_BLEND);
						} else if (value == 3) {
							// Use green overlay
							gl.glColor4x(0x6000, 0x10000, 0x6000, 0x10000);
							gl.glEnable(GL10.GL_BLEND);
						} else {
							gl.glDisable(GL10.GL_BLEND);
						}

						// At or above labelThreshold the hex is textured; below it a flat colour
						// per terrain type is drawn without textures.
						if (drawZoom >= labelThreshold) {
							gl.glVertexPointer(3, GL10.GL_FIXED, 0,
									hexVertices);

							if (value == 2) {
								// Draw a red base and blend the texture over it
								gl.glDisable(GL10.GL_TEXTURE_2D);
								gl.glDisable(GL10.GL_BLEND);
								gl.glColor4x(0x10000, 0x6000, 0x6000, 0xc000);
								gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);

								gl.glEnable(GL10.GL_BLEND);

								// Red hexes first get a solid red base; the texture is then
								// blended with ONE_MINUS_DST_ALPHA and DST_COLOR so the terrain
								// multiplies over the red.
								gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_ALPHA,
										GL10.GL_DST_COLOR);

								gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
							}

							gl.glEnable(GL10.GL_TEXTURE_2D);

							gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
									hexTexCoords);
							gl.glBindTexture(GL10.GL_TEXTURE_2D,
									tileTextures[tile]);

							gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);
						} else {
							// Draw tiles as coloured hexes
							gl.glDisable(GL10.GL_TEXTURE_2D);

							// Flat colours are keyed by terrain value, so a normal and a fogged
							// value (n and n + 50) share a case and the fog darkening comes only
							// from drawAlpha. Values with no case keep the colour set above.
							switch (tile) {
							case 0:
							case 50:
								gl.glColor4f(0.2f * drawAlpha,
										0.33f * drawAlpha, drawAlpha * 0.51f,
										1.0f);
								break;
							case 1:
							case 51:
								gl.glColor4f(0.38f * drawAlpha,
										0.65f * drawAlpha, drawAlpha * 0.21f,
										1.0f);
								break;
							case 2:
							case 52:
								gl.glColor4f(0.75f * drawAlpha,
										0.75f * drawAlpha, drawAlpha * 0.75f,
										1.0f);
								break;
							case 3:
							case 53:
								gl.glColor4f(0.22f * drawAlpha,
										0.46f * drawAlpha, drawAlpha * 0.76f,
										1.0f);
								break;
							case 4:
							case 54:
								gl.glColor4f(0.9f * drawAlpha,
										0.74f * drawAlpha, drawAlpha * 0.59f,
										1.0f);
								break;
							case 5:
							case 55:
								gl.glColor4f(0.29f * drawAlpha,
										0.56f * drawAlpha, drawAlpha * 0.14f,
										1.0f);
								break;
							case 6:
							case 56:
								gl.glColor4f(0.79f * drawAlpha,
										0.67f * drawAlpha, drawAlpha * 0.21f,
										1.0f);
								break;
							case 7:
							case 57:
								gl.glColor4f(0.38f * drawAlpha,
										0.65f * drawAlpha, drawAlpha * 0.55f,
										1.0f);
								break;
							}

							// Draw base hex with no texture
							gl.glVertexPointer(3, GL10.GL_FIXED, 0,
									hexVertices);
							gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);
						}

						// Blending is switched off after an overlaid hex so the next hex starts
						// from a known state.
						if (box != null) {
							gl.glDisable(GL10.GL_BLEND);
						}

						// Draw rivers, except on shallow water
						if (tile != 3 && tile != 53) {
							// Rivers are skipped on shallow water (terrain 3 or fogged 53); other
							// hexes draw the texture keyed by the overlay's direction bits,
							// coloured or gray by visibility.
							boolean isVisible = state == 2;
							int overlay = map.getOverlay(x, y);

							if (overlay != 0) {
								gl.glEnable(GL10.GL_TEXTURE_2D);
								gl.glEnable(GL10.GL_BLEND);
								gl.glBlendFunc(GL10.GL_SRC_ALPHA,
										GL10.GL_ONE_MINUS_SRC_ALPHA);

								int riverTex = 0;

								if (isVisible) {
									riverTex = riverTextures[overlay];
								} else {
									riverTex = grayRiverTextures[overlay];
								}

								// Combinations that never got a texture are still -1 from
								// onSurfaceCreated and are not drawn.
								if (riverTex != -1) {
									gl.glColor4x(0x10000, 0x10000, 0x10000,
											0x10000);
									gl.glBindTexture(GL10.GL_TEXTURE_2D,
											riverTex);
									gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
											hexTexCoords);
									gl.glVertexPointer(3, GL10.GL_FIXED, 0,
											hexVertices);
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);
								}
							}
						}

						boolean isVisible = state == 2;

						// Draw roads towards neighbouring road tiles
						if (map.hasRoad(x, y)) {
							// Neighbours are found from the row above in the adjacent columns
							// (upperNeighborRow) and one row below it, plus the hexes directly
							// above and below in this column.
							int upperRow = HexNeighbors.upperNeighborRow(x, y);

							boolean northWest = map.hasRoad((x - 1), upperRow);
							boolean southWest = map.hasRoad((x - 1),
									(upperRow + 1));
							boolean south = map.hasRoad(x, (y + 1));
							boolean northEast = map.hasRoad((x + 1), upperRow);
							boolean southEast = map
									.hasRoad((x + 1), (upperRow + 1));
							boolean north = map.hasRoad(x, (y - 1));

							// Roads are drawn only towards neighbours that also have a road, so a
							// lone road hex draws nothing.
							if (south || southWest || northWest || north
									|| southEast || northEast) {
								gl.glEnable(GL10.GL_TEXTURE_2D);
								gl.glEnable(GL10.GL_BLEND);

								if (isVisible) {
									gl.glBindTexture(GL10.GL_TEXTURE_2D,
											tileTextures[81]);
								} else {
									gl.glBindTexture(GL10.GL_TEXTURE_2D,
											tileTextures[91]);
								}

								gl.glPushMatrix();
								gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

								gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
										roadTexCoords);
								gl.glVertexPointer(3, GL10.GL_FIXED, 0,
										roadVertices);

								gl.glBlendFunc(GL10.GL_SRC_ALPHA,
										GL10.GL_ONE_MINUS_SRC_ALPHA);

								// Moves to the hex centre (0.5, 0.587), halves the segment, then
								// turns it to point north (90°).
								gl.glTranslatef(0.5f, 0.587f, 0.0f);
								gl.glScalef(0.5f, 0.5f, 1.0f);
								gl.glRotatef(90f, 0f, 0f, 1f);

								// Rotate the segment towards each neighbour
								if (north) {
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,
											4);
								}

								// Cumulative angles are 90° north, 29° north-east, -29°
								// south-east, -90° south, -151° south-west and -209° north-west.
								// The 29° comes from atan(0.413 / 0.751), the direction to a
								// neighbour's centre, because the hexes are wider (1.0) than tall
								// (0.826).
								gl.glRotatef(-61f, 0f, 0f, 1f);

								if (northEast) {
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,
											4);
								}

								gl.glRotatef(-58f, 0f, 0f, 1f);

								if (southEast) {
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,
											4);
								}

								gl.glRotatef(-61f, 0f, 0f, 1f);

								if (south) {
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,
											4);
								}

								gl.glRotatef(-61f, 0f, 0f, 1f);

								if (southWest) {
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,
											4);
								}

								gl.glRotatef(-58f, 0f, 0f, 1f);

								if (northWest) {
									gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,
											4);
								}

								// Only the road transform is undone; the hex translation stays for
								// the next relative step.
								gl.glPopMatrix();
							}
						}

						// Remember the tile translated to
						ix = x;
						iy = y;
					}
				}
			}

			// Each layer pass runs inside its own push and pop, so the next pass restarts from the
			// first visible column.
			gl.glPopMatrix();

			// Draw borders and towns second so they overlay the tiles
			gl.glPushMatrix();
			// Second pass: borders and towns are drawn over the whole terrain layer, so later
			// hexes cannot cover them.
			ix = startColumn;
			iy = topRow;

			// True while texturing is off because of a border on this hex, so drawOwnerTint can
			// skip the disable call for the hex's other borders.
			boolean noTexState = false;

			for (int x = firstColumn; x <= endColumn; x++) {
				for (int y = firstRow; y >= startRow; y--) {
					// Find out highlight status of this tile
					int state = visibility.getVisibility(x, y);

					float offset = 0.0f;

					// Translate from the previous tile
					if (((x - ix) % 2) != 0) {
						offset = (x % 2 == 0) ? 0.413f : -0.413f;
					}

					// Unlike the terrain pass, this pass translates for every hex, undiscovered
					// ones included.
					gl.glTranslatef((x - ix) * 0.751f,
							offset + (iy - y) * 0.826f, 0.0f);

					// Draw nation borders where the neighbouring owner differs
					if (state == 2 && drawZoom >= 0.9f) {
						// Borders are drawn only on fully visible hexes with an owner; each edge
						// is tinted when the neighbour across it has a different owner.
						Nation cellOwner = map.getOwner(x, y);

						if (cellOwner != null) {
							if (x > 0) {
								// Western neighbours
								int neighbourColumn = x - 1;
								// Western and eastern neighbours use the same rows: the upper one
								// is checked for a north-west or north-east edge, and the one
								// below it for a south-west or south-east edge. Each is
								// bounds-checked against the map height first.
								int upperRow = HexNeighbors.upperNeighborRow(x, y);

								// NW edge
								if (upperRow >= 0
										&& !cellOwner.equals(map.getOwner(neighbourColumn,
												upperRow))) {
									drawOwnerTint(gl, noTexState, cellOwner,
											borderNorthWest);
									noTexState = true;
								}

								// SW edge
								int neighbourRow = upperRow + 1;
								if (neighbourRow < mapHeight
										&& !cellOwner.equals(map.getOwner(neighbourColumn,
												neighbourRow))) {
									drawOwnerTint(gl, noTexState, cellOwner,
											borderSouthWest);
									noTexState = true;
								}
							}

							if (x < (widthInTiles - 1)) {
								// Eastern neighbours
								int neighbourColumn = x + 1;
								int upperRow = HexNeighbors.upperNeighborRow(x, y);

								// NE edge
								if (upperRow >= 0
										&& !cellOwner.equals(map.getOwner(neighbourColumn,
												upperRow))) {
									drawOwnerTint(gl, noTexState, cellOwner,
											borderNorthEast);
									noTexState = true;
								}

								// SE edge
								upperRow++;
								// The row below the upper neighbour is the south-east neighbour,
								// hence the increment before the check.
								if (upperRow < mapHeight
										&& !cellOwner.equals(map.getOwner(neighbourColumn,
												upperRow))) {
									drawOwnerTint(gl, noTexState, cellOwner,
											borderSouthEast);
									noTexState = true;
								}
							}

							// North and south neighbours are in the same column, one row up and
							// one row down; the outer checks keep them inside the map.
							if (y > 0) {
								// North edge
								int neighbourRow = y - 1;
								if (neighbourRow >= 0
										&& !cellOwner.equals(map.getOwner(x,
												neighbourRow))) {
									drawOwnerTint(gl, noTexState, cellOwner,
											borderNorth);
									noTexState = true;
								}
							}

							if (y < (mapHeight - 1)) {
								// South edge
								int neighbourRow = y + 1;
								if (neighbourRow < mapHeight
										&& !cellOwner.equals(map.getOwner(x,
												neighbourRow))) {
									drawOwnerTint(gl, noTexState, cellOwner,
											borderSouth);
									noTexState = true;
								}
							}
						}
					}

					// Draw towns on explored tiles
					if (state != 0 && drawZoom >= 0.9f) {
						boolean isVisible = state == 2;

						// Any hex with a cell gets the town overlay, coloured when visible and
						// gray when only explored.
						if (map.getCell(x, y) != null) {
							gl.glEnable(GL10.GL_TEXTURE_2D);
							gl.glEnable(GL10.GL_BLEND);
							gl.glBlendFunc(GL10.GL_SRC_ALPHA,
									GL10.GL_ONE_MINUS_SRC_ALPHA);

							// Reset colour
							gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

							if (isVisible) {
								gl.glBindTexture(GL10.GL_TEXTURE_2D,
										tileTextures[80]);
							} else {
								gl.glBindTexture(GL10.GL_TEXTURE_2D,
										tileTextures[90]);
							}

							gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
									hexTexCoords);
							gl.glVertexPointer(3, GL10.GL_FIXED, 0,
									hexVertices);
							gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);

							gl.glDisable(GL10.GL_BLEND);
						}
					}

					// Re-enable texturing after drawing borders
					if (noTexState) {
						// Texturing is turned back on once per hex after its borders, and the flag
						// is reset for the next hex.
						gl.glEnable(GL10.GL_TEXTURE_2D);
						noTexState = false;
					}

					iy = y;
					ix = x;
				}
			}

			gl.glPopMatrix();

			// Draw town names
			if (drawZoom >= cityLabelThreshold) {
				// Third pass, only at or above cityLabelThreshold: it translates only to hexes
				// that have a cell and are highlighted, so ix and iy follow those hexes alone.
				gl.glPushMatrix();
				ix = startColumn;
				iy = topRow;

				for (int x = firstColumn; x <= endColumn; x++) {
					for (int y = firstRow; y >= startRow; y--) {
						if (map.getCell(x, y) != null
								&& visibility.isHighlighted(x, y)) {
							float offset = 0.0f;

							// Translate from the previous tile
							if (((x - ix) % 2) != 0) {
								offset = (x % 2 == 0) ? 0.413f : -0.413f;
							}

							gl.glTranslatef((x - ix) * 0.751f,
									offset + (iy - y) * 0.826f, 0.0f);

							Cell cell = map.getCell(x, y);

							if (cell != null && cell instanceof Region) {
								Region region = (Region) cell;

								// Only regions with a level above 0 get a name label.
								if (region.getLevel() > 0) {
									// Render background and name
									gl.glPushMatrix();
									gl.glEnable(GL10.GL_BLEND);
									gl.glDisable(GL10.GL_TEXTURE_2D);

									String name = region.getDescription();
									float width = font.measureText(name);

									// Center text horizontally and move it
									// slightly down
									gl.glTranslatef(
											0.5f - (width / 2)
													/ scaleUnit, -0.15f,
											0.0f);

									// The dark background and the text both use 1/scaleUnit, so
									// the box matches the measured text width. Before this the
									// label is shifted by 0.5 minus half that width to centre it
									// on the hex, and 0.15 down.
									gl.glPushMatrix();

									// Render background at transparent
									// grey
									gl.glColor4f(0.15f, 0.15f, 0.15f, 0.8f);

									gl.glScalef(width / scaleUnit,
											(1.0f / scaleUnit)
													* font.getFontSize(),
											1.0f);

									gl.glVertexPointer(3, GL10.GL_FIXED, 0,
											quadVertices);
									gl.glDrawArrays(
											GL10.GL_TRIANGLE_STRIP, 0, 4);
									gl.glPopMatrix();

									// Reset text colour
									gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
									gl.glEnable(GL10.GL_TEXTURE_2D);

									font.drawScaledText(gl, name,
											1.0f / scaleUnit, true);

									gl.glPopMatrix();

									gl.glDisable(GL10.GL_BLEND);
								}
							}

							iy = y;
							ix = x;
						}
					}
				}

				gl.glPopMatrix();
			}

			// Draw units
			gl.glPushMatrix();

			// Fourth pass: units. Translations here are relative to startColumn and topRow, which
			// are overwritten with each drawn hex so they play the role of ix and iy.
			for (int x = firstColumn; x <= endColumn; x++) {
				for (int y = firstRow; y >= startRow; y--) {
					boolean draw = false;

					// Hexes are considered when they have an occupant or a cell, and drawn only
					// when highlighted for the viewing player.
					if (map.getOccupant(x, y) != null
							|| map.getCell(x, y) != null) {
						draw = visibility.isHighlighted(x, y);
					}

					if (draw) {
						float offset = 0.0f;

						// Translate from the previous tile
						if (((x - startColumn) % 2) != 0) {
							offset = (x % 2 == 0) ? 0.413f : -0.413f;
						}

						gl.glTranslatef((x - startColumn) * 0.751f,
								offset + (topRow - y) * 0.826f, 0.0f);

						// Above zoomLevelMin a sprite with overlays is drawn; below it a coloured
						// triangle is drawn instead.
						if (drawZoom >= zoomLevelMin) {
							// First for unit sprite
							int type = Unit.getTypeIndexAt(x, y);
							// A type of -1 means no unit sprite for this hex, so only the
							// translation is kept.
							if (type != -1) {
								gl.glEnable(GL10.GL_TEXTURE_2D);
								gl.glEnable(GL10.GL_BLEND);
								gl.glBlendFunc(GL10.GL_SRC_ALPHA,
										GL10.GL_ONE_MINUS_SRC_ALPHA);

								// Reset colour
								gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

								type = unitTextureIndex(type);

								gl.glBindTexture(GL10.GL_TEXTURE_2D,
										tileTextures[type]);

								gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
										hexTexCoords);
								gl.glVertexPointer(3, GL10.GL_FIXED, 0,
										hexVertices);
								gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);

								Unit unit = (Unit) map.getOccupant(x, y);
								if (unit != null) {
									// Units whose hasChanged() is true get the marker quad over
									// their sprite, drawn with the full-quad coordinates.
									if (unit.hasChanged()) {
										gl.glBindTexture(
												GL10.GL_TEXTURE_2D,
												tileTextures[198]);

										gl.glVertexPointer(3, GL10.GL_FIXED, 0,
												quadVertices);
										gl.glTexCoordPointer(2, GL10.GL_FIXED,
												0, quadTexCoords);

										gl.glDrawArrays(
												GL10.GL_TRIANGLE_STRIP, 0, 4);
									}

									// Write the moves left if the unit
									// belongs to the current player
									if (unit.getOwner().equals(currentNation)) {
										// Only the current player's units show moves left; the
										// count is capped at 20 because numberLabels and
										// numberWidths end at "20".
										int turns = unit.getMovesLeft();

										if (turns > 20) {
											turns = 20;
										}

										gl.glDisable(GL10.GL_TEXTURE_2D);
										// The label is centred on x = 0.12 and placed 0.214 up the
										// hex. Text width is in font units divided by
										// scaleUnitSmall, the same factor passed to
										// drawScaledText, and the translation is undone after
										// drawing.
										float textWidth = numberWidths[turns] / scaleUnitSmall;
										float textLeft = 0.120000005f - textWidth / 2.0f;

										gl.glTranslatef(textLeft, 0.21400002f, 0.0f);

										gl.glEnable(GL10.GL_BLEND);
										gl.glPushMatrix();
										gl.glColor4f(0.15f, 0.15f, 0.15f, 0.8f);
										gl.glScalef(textWidth,
												(1.0f / scaleUnitSmall)
														* font.getFontSize(),
												1.0f);

										gl.glVertexPointer(3, GL10.GL_FIXED, 0,
												quadVertices);
										gl.glDrawArrays(
												GL10.GL_TRIANGLE_STRIP, 0, 4);
										gl.glPopMatrix();

										gl.glEnable(GL10.GL_TEXTURE_2D);

										// All moves left - green
										if (turns == unit.getMaxMoves()) {
											// Green when the unit has all its moves, yellow when
											// some are used, gray when none are left.
											gl.glColor4f(0.3f, 1.0f, 0.3f,
													1.0f);
										} else if (turns > 0) {
											// Some moves used - yellow
											gl.glColor4f(1.0f, 1.0f, 0.3f,
													1.0f);
										} else {
											// No moves left - gray
											gl.glColor4f(0.5f, 0.5f, 0.5f,
													1.0f);
										}

										font.drawScaledText(gl, numberLabels[turns],
												1.0f / scaleUnitSmall, false);

										gl.glTranslatef(-textLeft, -0.21400002f,
												0.0f);
									}

									// Reset colour to white
									gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

									// Health segments rise from (0.02, 0.574), 0.09 apart, one per
									// point of maximum health. Green is bound first and swapped
									// for red at the current health: health 2 of 4 gives two green
									// then two red segments.
									gl.glTexCoordPointer(2, GL10.GL_FIXED, 0,
											barTexCoords);

									// Enable the application of textures
									gl.glEnable(GL10.GL_TEXTURE_2D);
									gl.glPushMatrix();
									gl.glTranslatef(0.02f, 0.574f, 0.0f);

									gl.glVertexPointer(3, GL10.GL_FIXED, 0,
											barVertices);
									int amount = unit.getHealth();

									gl.glBindTexture(GL10.GL_TEXTURE_2D,
											tileTextures[87]);

									// Draw health bars, green up to the
									// current health and red beyond
									for (int i = 0; i < unit.getMaxHealth(); i++) {
										if (i == amount) {
											gl.glBindTexture(
													GL10.GL_TEXTURE_2D,
													tileTextures[86]);
										}

										gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP,
												0, 4);
										gl.glTranslatef(0.0f, 0.09f, 0.0f);
									}

									gl.glPopMatrix();

									// Draw rank stripes
									if (unit.isVeteran()) {
										// Veteran units get a stripe at y = -0.06 + 0.904 = 0.844;
										// elite units get a second stripe 0.06 higher, at 0.904.
										gl.glEnable(GL10.GL_BLEND);
										gl.glPushMatrix();
										gl.glTranslatef(0.02f, -0.06f, 0.0f);
										gl.glEnable(GL10.GL_TEXTURE_2D);

										gl.glTexCoordPointer(2, GL10.GL_FIXED,
												0, barTexCoords);

										gl.glBindTexture(GL10.GL_TEXTURE_2D,
												tileTextures[85]);

										gl.glTranslatef(0.0f, 0.90400004f, 0.0f);
										gl.glVertexPointer(3, GL10.GL_FIXED, 0,
												barVertices);

										gl.glDrawArrays(
												GL10.GL_TRIANGLE_STRIP, 0, 4);

										if (unit.isElite()) {
											gl.glTranslatef(0.0f, 0.06f,
													0.0f);
											gl.glDrawArrays(
													GL10.GL_TRIANGLE_STRIP,
													0, 4);
										}

										gl.glPopMatrix();
									}

									gl.glDisable(GL10.GL_BLEND);
								}
							}

							// Remember the tile translated to
							topRow = y;
							startColumn = x;
						} else {
							// Draw units as points in the team's colour
							Unit unit = (Unit) map.getOccupant(x, y);

							// Simplified view: a triangle in the owner's colour. A unit without an
							// owner keeps the current colour.
							if (unit != null) {
								gl.glDisable(GL10.GL_TEXTURE_2D);
								Nation team = unit.getOwner();

								if (team != null) {
									int nationColour = team.getColour();
									int lightRed = (nationColour & 0xff0000) >> 8;
									int lightGreen = (nationColour & 0xff00);
									int lightBlue = (nationColour & 0xff) << 8;

									gl.glColor4x(lightRed, lightGreen, lightBlue, 0xffff);
								}

								gl.glVertexPointer(3, GL10.GL_FIXED, 0,
										pointVertices);
								gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);
							}

							// Remember the tile translated to
							topRow = y;
							startColumn = x;
						}
					}
				}
			}

			// The first pop ends the unit pass; the second undoes the column offset set before the
			// passes, leaving the zoom and origin transform for the markers.
			gl.glPopMatrix();
			gl.glPopMatrix();

			// The battle marker is placed at the session's centre position, in map units, 0.01 in
			// front of the hexes.
			if (game.hasCenter) {
				gl.glPushMatrix();
				gl.glTranslatef(game.centerX, game.centerY, 0.01f);

				// Draw the battle marker
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, tileTextures[200]);

				gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
				gl.glEnable(GL10.GL_BLEND);
				gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, sparkleTexCoords);
				gl.glVertexPointer(3, GL10.GL_FIXED, 0, quadVertices);

				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

				gl.glPopMatrix();
			}

			// The selector advances one frame for each map frame drawn and wraps after six.
			animFrame++;
			if (animFrame >= animFrameCount) {
				animFrame = 0;
			}

			// Finally, draw the hex selector
			gl.glTranslatef(hoverOffset.x, hoverOffset.y, 0.01f);

			// The selector is drawn at hoverOffset with the hex shape, so it covers exactly one
			// hex.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tileTextures[animFrame + 153]);

			gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
			gl.glEnable(GL10.GL_BLEND);
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, hexTexCoords);
			gl.glVertexPointer(3, GL10.GL_FIXED, 0, hexVertices);

			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 6);

			gl.glPopMatrix();

			// Calculate and draw FPS
			gl.glTranslatef(0.0f, 0.0f, -5.99f);
			// After the map matrix is popped, the FPS text is drawn at screen scale, at z = -5.99.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);

			if (showFps) {
				frameCount++;
				// Frames are counted over windows longer than one second. For example, 60 frames
				// in 1050 ms gives 57.1 fps, which shows as "FPS:57".
				long diff = System.currentTimeMillis() - fpsWindowStart;

				if (diff > 1000) {
					fps = frameCount * 1000.0f / diff;
					fpsWindowStart = System.currentTimeMillis();
					frameCount = 0;
				}

				int tens = (int) fps / 10;
				int ones = (int) fps % 10;

				// Update the text buffer
				fpsText.setCharAt(4, (char) (tens + 48));
				// Adding 48 turns a digit into its ASCII character, replacing the "nn" placeholder
				// in place.
				fpsText.setCharAt(5, (char) (ones + 48));

				font.drawBuffer(gl, fpsText);
			}

			// Draw the six buttons down the left side of the screen
			if (drawOverlay) {
				// The button bar uses its own identity model-view matrix, so it stays fixed on
				// screen whatever the zoom or scroll.
				gl.glPushMatrix();

				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();

				// White
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

				// Move camera in front of plane
				gl.glTranslatef(0, 0, -5.99f);

				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

				// Move to the top button
				float tile = buttonBarScale * uiScale * 128.0f / 80.0f;

				// Each button is uiScale × buttonBarScale × 128 / 80 of the height; at uiScale 1
				// that is 0.2656, and the bar starts at 1 - 0.2656 of the height.
				gl.glTranslatef(0, (1.0f - tile) * getViewHeight(), 0);
				gl.glScalef(getViewWidth() * mapPaddingX * uiScale,
						getViewHeight() * buttonBarScale * uiScale * 128.0f
								/ 80.0f, 1.0f);

				gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, quadTexCoords);

				// Each step down is 0.625 (80 / 128) of a scaled button, which is exactly
				// buttonBarScale × height. That matches the tap bands handleTouch uses, although
				// each texture is taller than its band.
				for (int i = 0; i < 6; i++) {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, tileTextures[i + 201]);

					gl.glVertexPointer(3, GL10.GL_FIXED, 0, quadVertices);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
					gl.glTranslatef(0, -0.625f, 0.0f);
				}

				gl.glPopMatrix();
			}

			// Blending is left off for the next frame.
			gl.glDisable(GL10.GL_BLEND);
		}
	}

	/**
	 * Determines the leftmost visible column in tile coordinates.
	 * 
	 * @return Leftmost column
	 */
	private int leftmostColumn() {
		// Column under the left screen edge, minus one as a margin. An originCol of -7.51 gives
		// floor(10.0) - 1 = column 9.
		return (int) Math.floor((-originCol) / 0.751f) - 1;
	}

	/**
	 * Determines the topmost visible row in tile coordinates.
	 * 
	 * @return Topmost row
	 */
	private int topRow() {
		// Rows are stored top-down but drawn bottom-up, so the number of rows scrolled past the
		// top edge is subtracted from the height: height 40 and originRow -8.26 give 40 - 10 = 30.
		// A positive origin counts as 0 rows.
		int val = (int) Math.floor((-originRow) / 0.826f);
		if (val < 0) {
			val = 0;
		}

		val = map.getHeight() - val;
		return val;
	}

	/**
	 * Sets the position of the selector to the target tile.
	 * 
	 * @param x
	 * @param y
	 */
	private void setHoverTile(int x, int y) {
		// Places the selector in map units, matching the hex layout: x = column × 0.751, and y
		// counts rows from the bottom, with odd columns 0.413 lower. For example, with height 40,
		// hex (3, 5) gives x = 2.253 and y = 35 × 0.826 - 0.413 - 0.826 = 27.671.
		hoverOffset.x = (x * 0.751f);
		selectedX = x;
		selectedY = y;

		if ((x % 2) == 0) {
			hoverOffset.y = ((map.getHeight() - y) * 0.826f) - 0.826f;
		} else {
			hoverOffset.y = ((map.getHeight() - y) * 0.826f) - 0.413f
					- 0.826f;
		}
	}

	/**
	 * Drags go only to an active Scene, with y flipped from Android's top-down screen coordinates
	 * to GL's bottom-up ones.
	 */
	public final void forwardTouchMove(float originalX, float originalY) {
		if (activeScreen != null) {
			// Flip y to the GL orientation
			activeScreen.drag(originalX, getViewHeight() - originalY);
		}
	}

	/**
	 * Handles touch events over the map. Updates the selector position or
	 * responds to buttons.
	 * 
	 * @param originalX True x value
	 * @param originalY True y value
	 */
	public final void handleTouch(float originalX, float originalY) {
		// Taps are handled in order: any tap on the metrics screen returns to the map; dialog
		// states pass the tap to their Scene; a tap on the button bar in state 1 runs that
		// button's action; anything else is turned into a hex.
		int gameState = game.getState();

		if (gameState == 11) {
			// Return to the map
			game.setState(1);
			return;
		}

		// Dialog states forward the tap with y flipped to GL coordinates; states 1, 4, 5 and 13
		// fall through to hex picking.
		if (gameState == 0
				|| gameState == 2
				|| gameState == 6
				|| gameState == 7
				|| gameState == 12
				|| gameState == 3
				|| gameState == 8
				|| gameState == 10
				|| gameState == 9) {
			// The active screen handles the tap
			Scene screen = activeScreen;
			if (screen != null) {
				screen.tap(originalX, getViewHeight() - originalY);
			}

			return;
		}

		// Check for button touches if the button bar is visible
		if (gameState == 1 && showUnits
				&& originalX < ((mapPaddingX * getViewWidth()) * uiScale)
				&& originalY < ((6.0f * buttonBarScale) * getViewHeight()) * uiScale) {
			// Touch y runs from the top of the screen, so button i (from 1) covers i - 1 to i
			// bands of buttonBarScale × height × uiScale. At 720 px and uiScale 1, each band is
			// about 119.5 px.
			if (originalY < ((buttonBarScale) * getViewHeight())
					* uiScale) {
				game.setState(7);
				return;
			}
			if (originalY < ((2.0f * buttonBarScale) * getViewHeight())
					* uiScale) {
				// Zoom in
				setZoom(1.2f * getZoom(), map.getHeight());
				return;
			}
			if (originalY < ((buttonBarScale * 3.0f) * getViewHeight())
					* uiScale) {
				// Zoom out
				setZoom(getZoom() / 1.2f, map.getHeight());
				return;
			}
			if (originalY < ((4.0f * buttonBarScale) * getViewHeight())
					* uiScale) {
				// Next unit
				controller.selectNextUnit();
				return;
			}
			// The fifth band saves the game to preferences and returns to the main menu.
			if (originalY < ((buttonBarScale * 5.0f) * getViewHeight())
					* uiScale) {
				// Save and go to the main menu
				game.saveGame(game.getPreferences(), this);
				game.setState(0);
				return;
			}
			if (originalY < ((6.0f * buttonBarScale) * getViewHeight())
					* uiScale) {
				// End turn
				game.setReach(null);

				// Ending a turn clears the reach overlay and saves first. With confirmation
				// enabled, an EndTurnCommand dialog is shown through the controller popup in state
				// 9; otherwise the AI turn starts at once.
				game.saveGame(game.getPreferences(), this);

				// Ask for confirmation if enabled
				if (game.confirmEndTurn) {
					controller.setPopup(ConfirmDialog.show(
							"$666Are you sure that you want to end your turn?",
							-1, "End turn", new EndTurnCommand()));
					game.setState(9);
					return;
				}

				controller.startAiTurn();
				return;
			}
		}

		float drawZoom = zoom;

		// Touch coordinates in map space
		float translatedX = originalX / drawZoom - originCol;
		// Converts the tap to map units: divide by zoom and subtract the origin, flipping y so it
		// counts up from the bottom.
		float translatedY = (getViewHeight() - originalY) / drawZoom
				- originRow;

		touchPoint.set(translatedX, translatedY);

		PointF point = touchPoint;
		Point tile = touchTile;

		int mapHeight = map.getHeight();

		// Estimate column number
		tile.x = (int) Math.floor(point.x / 0.751f);

		// First guess: the column from x / 0.751, and the row counted down from the top, with odd
		// columns shifted by half a row. Odd columns also take 1 off the row.
		float temp = 0.0f;
		if (tile.x % 2 == 0) {
			temp = point.y;
		} else {
			temp = point.y - 0.413f;
		}

		temp = mapHeight - (temp / 0.826f);

		tile.y = (int) ((tile.x % 2 == 1) ? (temp - 1.0f) : temp);

		// Determine position in tile
		if (tile.x % 2 == 0) {
			// Position within the hex's row band (0 to 0.826 for taps inside the map). Java's %
			// keeps the sign, so taps left of or below the map give negative values.
			temp = (point.y % 0.826f);
		} else {
			temp = ((point.y - 0.413f) % 0.826f);
		}

		// Correct for the slanted left edge of the hex
		if (temp < 0.413f) {
			// Near the slanted left edges the column boundary moves by up to 0.225 units; 3 / 5
			// approximates the slope 0.25 / 0.413. Example: x = 0.8 (column 1 by floor) with temp
			// = 0.1 gives 0.8 - 0.2755 × 0.6 = 0.635, which is column 0, and the row is then
			// adjusted for the parity change.
			int column = (int) Math.floor((point.x - (0.3755f - temp) * 3.0f / 5.0f) / 0.751f);
			if (column != tile.x) {
				tile.x = column;

				if (column % 2 == 0) {
					tile.y++;
				}
			}
		} else {
			int column = (int) Math.floor((point.x - (temp - 0.3755f) * 3.0f / 5.0f) / 0.751f);
			if (column != tile.x) {
				tile.x = column;

				if (column % 2 == 1) {
					tile.y--;
				}
			}
		}

		// The selector moves even to hexes outside the map; only the actions below check the
		// bounds.
		setHoverTile(tile.x, tile.y);

		if (gameState == 1) {
			// At normal zoom an in-grid tap may recentre, depending on onlyOwnTiles and
			// canSelectTile, and is then passed to the move controller. If the controller returns
			// false, the method returns before the final recentre.
			if (drawZoom >= zoomLevelMid) {
				// Validate touch inside grid
				if (tile.x < 0 || tile.y < 0 || tile.x >= map.getWidth()
						|| tile.y >= map.getHeight()) {
					return;
				}

				Unit unit = (Unit) map.getOccupant(tile.x, tile.y);
				if (onlyOwnTiles && unit != null) {
					if (unit.getOwner().equals(game.getCurrentPlayer())) {
						scrollByTiles(tile.x, tile.y);
					}
				} else if (canSelectTile) {
					scrollByTiles(tile.x, tile.y);
				}

				// When the controller accepts the click, the camera also recentres on the hex at
				// the end.
				if (!controller.onTileClicked(tile.x, tile.y)) {
					return;
				}
			} else if (tile.x < 0 || tile.y < 0 || tile.x >= map.getWidth()
					|| tile.y >= map.getHeight()) {
				return;
			}
		}

		// Reached by states 4, 5 and 13 whatever the bounds, and by state 1 after an accepted
		// click or an in-bounds tap below zoomLevelMid.
		scrollByTiles(tile.x, tile.y);
	}

	/**
	 * Starts the fling timer for scrolling animations.
	 */
	public final void setFling(float velX, float velY) {
		// Setting both times to now makes the first fling step in drawMap wait until the clock has
		// moved past lastFlingTime.
		flingVelX = velX;
		flingVelY = velY;

		lastFlingTime = System.currentTimeMillis();
		flingStartTime = System.currentTimeMillis();
	}

	public final void scrollByTiles(int colX, int rowY) {
		// The camera helpers pass the grid's height, and resetView also its width, to the
		// HexCamera base; they need onSurfaceCreated to have set map first.
		super.centerOnTile(colX, rowY, map.getHeight());
	}

	public final void scrollPixels(float colX, float rowY) {
		super.setOffset(colX, rowY, map.getHeight());
	}

	public final void zoomBy(float factor) {
		super.setZoom(factor, map.getHeight());
	}

	public final void resetView() {
		super.clampToView(map.getWidth(), map.getHeight());
	}
}
