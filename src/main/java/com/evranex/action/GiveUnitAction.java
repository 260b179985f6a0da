package com.evranex.action;

import com.evranex.core.GameSession;
import com.evranex.core.event.WarDeclarationEvent;
import com.evranex.core.nation.Nation;

/**
 * A command by which one player declares war on another.
 */
public final class GiveUnitAction extends UnitAction
{

    /**
     * The probability that the action will succeed, between 0 and 1, and whether
     * or not this command has a specified threshold.
     */
    private float threshold;
    /**
     * When false, execute() skips the random roll and the threshold value (left at 0) is never
     * read.
     */
    private boolean hasThreshold;
    
    /**
     * The player declaring war.
     */
    private Nation nation;
    
    /**
     * The player that war is declared on.
     */
    private Nation target;
    
    /**
     * The message to display to the original player if the action succeeds.
     */
    private String message;


    /**
     * Constructs a war declaration command with 100% success rate.
     * @param player The target player for the command.
     * @param nation The player declaring war.
     * @param target The player that war is declared on.
     * @param message The message to display if the action succeeds.
     */
    public GiveUnitAction( int player, Nation nation, Nation target, String message )
    {
        super( player, nation );
        hasThreshold = false;
        // This class's own nation field hides UnitAction.nation; both are set from the same argument.
        this.nation = nation;
        this.target = target;
        this.message = message;
    }


    /**
     * Constructs a war declaration command with a certain success rate.
     * @param player The target player for the command.
     * @param threshold The probability that war will be declared, between 0 and 1.
     * @param nation The player declaring war.
     * @param target The player that war is declared on.
     * @param message The message to display if the action succeeds.
     */
    public GiveUnitAction( int player, float threshold, Nation nation, Nation target, String message )
    {
        super( player, nation );
        this.threshold = threshold;
        hasThreshold = true;
        this.nation = nation;
        this.target = target;
        this.message = message;
    }
    

    /**
     * Executes this command. Declares war on the target.
     */
    @Override
    public final void execute()
    {
        // Nothing happens at all when the two nations are already at war.
        if ( !nation.isEnemy( target ) ) {
            // A roll is drawn only when a threshold exists; with 0.25 the action succeeds on rolls
            // below 0.25, and a threshold of 1 or more always succeeds.
            if ( !hasThreshold || GameSession.getInstance().nextRandomFloat() < threshold ) {
                GameSession session = GameSession.getInstance();
                // War is declared on both sides before the declaration reaches the target, and the
                // message is queued before the game ends.
                GameSession.declareWar( nation, target );
                target.enqueue( new WarDeclarationEvent( nation, target ) );
                session.setPending( message, null );
                session.setPendingSelection( -1 );
                session.endGame();
            }
        }
    }

}
