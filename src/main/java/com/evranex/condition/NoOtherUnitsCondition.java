package com.evranex.condition;

import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;

/**
 * Represents a condition where no other player has any towns left.
 */
public final class NoOtherUnitsCondition extends Condition
{

    /**
     * Constructs a no other units condition.
     * @param nation The nation associated with this condition.
     * @param name The condition name.
     */
    public NoOtherUnitsCondition( Nation nation, String name )
    {
        super( nation, name );
    }


    /**
     * Detects whether or not every other player has no towns.
     */
    @Override
    public final boolean isSatisfied()
    {
        GameSession session = GameSession.getInstance();
        // Only the first playerCount entries of players are checked; with a count of zero the
        // condition holds.
        for ( int p = 0; p < session.playerCount; p++ ) {
            Nation player = session.players[p];
            // Only the condition's own nation is skipped: allies must also have no towns,
            // unlike the opponent-based conditions.
            if ( !player.equals( nation ) ) {
                if ( !player.getTowns().isEmpty() ) {
                    return false;
                }                
            }
        }
        return true;
    }

}
