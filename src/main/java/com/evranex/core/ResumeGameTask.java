package com.evranex.core;

import com.evranex.campaign.CampaignManager;
import com.evranex.core.map.HexGrid;

final class ResumeGameTask implements Runnable {
    private GameSession engine;
    private int saveIndex;
    private int saveSlot;
    private boolean fromAutosave;

    public ResumeGameTask(GameSession callback, int engine, int preferences, boolean selectedUnit) {
        this.engine = callback;
        this.saveIndex = engine;
        this.saveSlot = preferences;
        this.fromAutosave = selectedUnit;
    }

    /**
     * Same order as a load: wait for idle, clear the handler, build the scenario, then show the
     * turn report and refresh units and towns before state 12 and resuming.
     */
    public final void run() {
        this.engine.waitUntilIdle();
        this.engine.setReach(null);
        CampaignManager engine = new CampaignManager();
        this.engine.map = HexGrid.getInstance();
        this.engine.awaitingInput = true;
        engine.startScenario(this.saveIndex, this.saveSlot, this.fromAutosave);
        this.engine.startCurrentTurn();
        this.engine.showTurnReport();
        this.engine.updateUnitsAndTowns();
        this.engine.setState(12);
        this.engine.resumeIdle();
    }
}
