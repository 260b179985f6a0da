package com.evranex.condition;

import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;

import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a condition where no opponent has any towns or units left.
 */
public final class NoUnitsOrItemsCondition extends Condition
{

    /**
     * Constructs a no units or items condition.
     * @param nation The nation associated with this condition.
     * @param name The condition name.
     */
    public NoUnitsOrItemsCondition( Nation nation, String name )
    {
        super( nation, name );
    }


    /**
     * Detects whether or not every opponent has no towns and no units.
     */
    @Override
    public final boolean isSatisfied()
    {
        GameSession session = GameSession.getInstance();
		// Only opponents count, so non-opponents may keep towns and units; with no opponents
		// the condition holds.
		Collection opponents = session.getOpponentsOf( nation );
		for ( Iterator i = opponents.iterator(); i.hasNext(); ) {
			Nation opponent = (Nation)i.next();
			// A single remaining town or unit in any opponent fails the condition.
			if ( !opponent.getTowns().isEmpty() ) {
				return false;
			}            
			if ( !opponent.getUnits().isEmpty() ) {
				return false;
			}            
		}
        return true;
    }

}
