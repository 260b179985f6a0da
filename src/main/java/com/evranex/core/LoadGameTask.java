package com.evranex.core;

import android.content.SharedPreferences;

import com.evranex.campaign.CampaignManager;
import com.evranex.core.map.HexGrid;
import com.evranex.hexengine.graphics.HexCamera;

/**
 * Runnable that loads a saved game from the given preferences into the session and leaves it in
 * state 12.
 */
final class LoadGameTask implements Runnable {
    private GameSession engine;
    private SharedPreferences preferences;
    private HexCamera callback;
    private boolean fromAutosave;

    public LoadGameTask(GameSession callback, SharedPreferences engine, HexCamera selectedUnit, boolean preferences) {
        this.engine = callback;
        this.preferences = engine;
        this.callback = selectedUnit;
        this.fromAutosave = preferences;
    }

    public final void run() {
        // Waits for idle before the handler is cleared and the map is swapped, and only resumes
        // idle once state 12 is set.
        this.engine.waitUntilIdle();
        this.engine.setReach(null);
        CampaignManager engine = new CampaignManager();
        this.engine.map = HexGrid.getInstance();
        // The menu picks the save: Continue multiplayer reads the multiplayer slot.
        this.engine.awaitingInput = true;
        if (this.fromAutosave) {
            engine.loadGame(this.preferences, GameSession.MODE_MULTIPLAYER, this.callback);
        } else {
            engine.loadGame(this.preferences, GameSession.MODE_SINGLE, this.callback);
        }
        this.engine.startCurrentTurn();
        this.engine.setState(12);
        this.engine.resumeIdle();
    }
}
