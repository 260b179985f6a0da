package com.evranex.action;

import com.evranex.core.GameSession;
import com.evranex.core.event.WarDeclarationEvent;
import com.evranex.core.nation.Nation;

/**
 * A command that moves a unit from one player to another.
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
     * The unit moved by this command.
     */
    private Nation unit;
    
    /**
     * The target player for receiving the unit.
     */
    private Nation target;
    
    /**
     * The message to display to the original player if the action succeeds.
     */
    private String message;


    /**
     * Constructs a give unit command with 100% success rate.
     * @param player The target player for the command.
     * @param unit The unit for sending to the target player.
     * @param target The target player for receiving the unit.
     * @param message The message to display if the action succeeds.
     */
    public GiveUnitAction( int player, Nation unit, Nation target, String message )
    {
        super( player, unit );
        hasThreshold = false;
        // This class's own unit field hides UnitAction.unit; both are set from the same argument.
        this.unit = unit;
        this.target = target;
        this.message = message;
    }


    /**
     * Constructs a give unit command with a certain success rate.
     * @param player The target player for the command.
     * @param threshold The probability that the unit will be sent, between 0 and 1.
     * @param unit The unit for sending to the target player.
     * @param target The target player for receiving the unit.
     * @param message The message to display if the action succeeds.
     */
    public GiveUnitAction( int player, float threshold, Nation unit, Nation target, String message )
    {
        super( player, unit );
        this.threshold = threshold;
        hasThreshold = true;
        this.unit = unit;
        this.target = target;
        this.message = message;
    }
    

    /**
     * Executes this command. Moves the unit from one player to the other.
     */
    @Override
    public final void execute()
    {
        // Nothing happens at all when the two nations are already at war.
        if ( !unit.isEnemy( target ) ) {
            // A roll is drawn only when a threshold exists; with 0.25 the action succeeds on rolls
            // below 0.25, and a threshold of 1 or more always succeeds.
            if ( !hasThreshold || GameSession.getInstance().nextRandomFloat() < threshold ) {
                GameSession session = GameSession.getInstance();
                // War is declared on both sides before the declaration reaches the target, and the
                // message is queued before the game ends.
                GameSession.declareWar( unit, target );
                target.enqueue( new WarDeclarationEvent( unit, target ) );
                session.setPending( message, null );
                session.setPendingSelection( -1 );
                session.endGame();
            }
        }
    }

}
