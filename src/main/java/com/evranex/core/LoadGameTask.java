/*
 * Loads a saved game into the running GameSession. It waits for the session to go idle, clears the
 * reach overlay and binds the shared grid, then has a new CampaignManager load the save using the
 * camera. After that it starts the current turn, sets state 12 and lets the session resume.
 */
package com.evranex.core;

import android.content.SharedPreferences;

import com.evranex.campaign.CampaignManager;
import com.evranex.core.map.HexGrid;
import com.evranex.hexengine.graphics.HexCamera;

final class LoadGameTask implements Runnable {
    private GameSession engine;
    private SharedPreferences preferences;
    private HexCamera camera;
    private boolean multiplayer;

    public LoadGameTask(GameSession engine, SharedPreferences preferences, HexCamera camera, boolean multiplayer) {
        this.engine = engine;
        this.preferences = preferences;
        this.camera = camera;
        this.multiplayer = multiplayer;
    }

    public final void run() {
        this.engine.waitUntilIdle();
        this.engine.setReach(null);
        CampaignManager manager = new CampaignManager();
        this.engine.map = HexGrid.getInstance();
        // The menu picks the save: Continue multiplayer reads the multiplayer slot.
        this.engine.awaitingInput = true;
        if (this.multiplayer) {
            manager.loadGame(this.preferences, GameSession.MODE_MULTIPLAYER, this.camera);
        } else {
            manager.loadGame(this.preferences, GameSession.MODE_SINGLE, this.camera);
        }
        // The turn starts only after loadGame has returned, so it runs on the loaded state rather
        // than the previous one.
        this.engine.startCurrentTurn();
        this.engine.setState(12);
        this.engine.resumeIdle();
    }
}
