/*
 * Base for scenarios such as PyrrhusScenario. Subclasses supply all scenario data through the
 * abstract getters, while this class keeps the enabled switch, a mode value and a table of 64
 * boolean flags.
 */
package com.evranex.scenario;

public abstract class ScenarioBase {
    public boolean enabled = true;
    private int mode;
    private boolean[] flags = new boolean[64];

    public ScenarioBase() {
        for (int i = 0; i < 64; i++) {
            this.setFlag(i, false);
        }
    }

    public abstract String getBriefing();

    public abstract boolean isAiControlled(int side);

    public abstract String[] getSides();

    public abstract String[] getVictoryConditions();

    public abstract String[] getStartingEvents();

    public abstract String[] getRelations();

    public abstract String[] getTownOwners();

    public abstract String[] getRoads();

    public abstract String[] getTerrainMap();

    public abstract String[] getScriptedEvents();

    public String getHint(int hintId) {
        return null;
    }

    /**
     * Indices outside 0 to 63 are ignored here, and isFlagSet reads them back as false; for
     * example, isFlagSet(64) is false.
     */
    public final void setFlag(int idx, boolean value) {
        if (idx >= 0 && idx < 64) {
            this.flags[idx] = value;
        }
    }

    public final boolean isFlagSet(int idx) {
        return idx >= 0 && idx < 64 ? this.flags[idx] : false;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
