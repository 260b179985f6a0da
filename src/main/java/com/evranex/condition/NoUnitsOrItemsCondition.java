package com.evranex.condition;

import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;

import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a condition where no opponent has any villages or towns left.
 */
public final class NoUnitsOrItemsCondition extends Condition
{

    /**
     * Constructs a no units or items condition.
     * @param unit The unit associated with this condition.
     * @param name The condition name.
     */
    public NoUnitsOrItemsCondition( Nation unit, String name )
    {
        super( unit, name );
    }


    /**
     * Detects whether or not every opponent has no villages and no towns.
     */
    @Override
    public final boolean isSatisfied()
    {
        GameSession session = GameSession.getInstance();
		// Only opponents count, so non-opponents may keep villages and towns; with no opponents
		// the condition holds.
		Collection opponents = session.getOpponentsOf( unit );
		for ( Iterator i = opponents.iterator(); i.hasNext(); ) {
			Nation opponent = (Nation)i.next();
			// A single remaining village or town in any opponent fails the condition.
			if ( !opponent.getVillages().isEmpty() ) {
				return false;
			}            
			if ( !opponent.getTowns().isEmpty() ) {
				return false;
			}            
		}
        return true;
    }

}
