/*
 * Hosts the game's OpenGL view and links it to the shared GameSession singleton. On creation it
 * gives the session this activity's private preferences, loads settings, builds the GameView from
 * the display metrics, goes fullscreen, registers itself and sets state 0. On pause it either
 * saves the game or marks it finished, depending on whether the session is awaiting input.
 */
package com.evranex.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.evranex.core.GameSession;
import com.evranex.core.map.HexGrid;

/**
 * Main activity hosting the game view.
 */
public class GameActivity extends Activity {
	
	
	/** View and renderer for the game. */
	private GameView gameView;
	
	
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// remove window decoration
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// tell the core engine
		GameSession session = GameSession.getInstance();
		session.setPreferences(getPreferences(MODE_PRIVATE));
		session.loadSettings();
		// The metrics are filled from the default display and passed to GameView, which hands them
		// to its MapRenderer.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		gameView = new GameView(this, metric);
		setContentView(gameView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		session.setActivity(this);
        
		session.setState(0);
	}
	
	
	/**
     * When the program loses focus, the game state is saved.
     */
    @Override
    protected void onPause()
    {
    	SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    	
    	GameSession session = GameSession.getInstance();
    	if (session.isAwaitingInput()) {
        	// A save happens only when the grid is marked modified and the current player equals
        	// players[0]; otherwise nothing is written.
        	if (HexGrid.getInstance().isModified() && session.getCurrentPlayer().equals(session.players[0]))
        		session.saveGame(prefs, gameView.getRenderer());
    	}
    	else {
        	session.markGameFinished(prefs);
        }
        super.onPause();
    }
}
