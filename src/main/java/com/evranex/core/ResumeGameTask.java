/*
 * Starts a campaign scenario in the running GameSession with the same steps as loading a save. It
 * calls startScenario with the stored campaign, scenario and multiplayer flag, then starts the
 * turn, shows the turn report and updates units and towns. Last, it sets state 12 and resumes the
 * session.
 */
package com.evranex.core;

import com.evranex.campaign.CampaignManager;
import com.evranex.core.map.HexGrid;

final class ResumeGameTask implements Runnable {
    private GameSession engine;
    private int campaign;
    private int scenario;
    private boolean multiplayer;

    public ResumeGameTask(GameSession engine, int campaign, int scenario, boolean multiplayer) {
        this.engine = engine;
        this.campaign = campaign;
        this.scenario = scenario;
        this.multiplayer = multiplayer;
    }

    public final void run() {
        this.engine.waitUntilIdle();
        this.engine.setReach(null);
        CampaignManager manager = new CampaignManager();
        this.engine.map = HexGrid.getInstance();
        this.engine.awaitingInput = true;
        manager.startScenario(this.campaign, this.scenario, this.multiplayer);
        this.engine.startCurrentTurn();
        this.engine.showTurnReport();
        this.engine.updateUnitsAndTowns();
        this.engine.setState(12);
        this.engine.resumeIdle();
    }
}
