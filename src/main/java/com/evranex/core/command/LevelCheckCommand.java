/*
 * Decides whether to start a scenario or end the game, given a campaign and scenario number. It
 * compares the scenario with the campaign's entry in CampaignManager.MAP_SIZE. Within range, the
 * scenario starts asynchronously; otherwise the turn is finished, a closing message is queued and
 * the game ends.
 */
package com.evranex.core.command;

import com.evranex.core.GameSession;
import com.evranex.campaign.CampaignManager;

public final class LevelCheckCommand extends Command {

    private int campaign;
    private int scenario;    
    
    public LevelCheckCommand(int campaign, int scenario){
        this.scenario = scenario;
        this.campaign = campaign;
    }
    
    @Override
    public final void execute() {
    
        GameSession game = GameSession.getInstance();
        
        // campaign counts from 1; campaign 0 or past the end of MAP_SIZE throws
        // ArrayIndexOutOfBoundsException. A scenario up to the limit keeps playing.
        if (scenario <= CampaignManager.MAP_SIZE[campaign-1])
            game.startScenarioAsync(campaign, scenario, false);
        else {
        
            game.markTurnDone();
            
            // The message is paired with a ResetModeCommand, which sets the session state to 0.
            game.setPending("$999Congratulations!\r\r$666You've proven yourself to be a truly magnificent general.\r\rBut there is no Pax Romana yet, stay tuned for further scenario updates!\r", new ResetModeCommand());
            
            game.setPendingSelection(-1);
            game.endGame();
            
        }

    }
    
}
