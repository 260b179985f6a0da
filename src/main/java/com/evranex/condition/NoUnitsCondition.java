package com.evranex.condition;

import com.evranex.core.GameSession;
import com.evranex.core.nation.Nation;

import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a condition where no opponent has any towns left.
 */
public final class NoUnitsCondition extends Condition
{

    /**
     * Constructs a no units condition.
     * @param nation The nation associated with this condition.
     * @param name The condition name.
     */
    public NoUnitsCondition( Nation nation, String name )
    {
        super( nation, name );
    }


    /**
     * Detects whether or not every opponent has no towns.
     */
    @Override
    public final boolean isSatisfied()
    {
        GameSession session = GameSession.getInstance();
		// Only towns are checked: opponents still holding units satisfy this condition, unlike
		// NoUnitsOrItemsCondition.
		Collection opponents = session.getOpponentsOf( nation );
		for ( Iterator i = opponents.iterator(); i.hasNext(); ) {
			if ( !( (Nation)i.next() ).getTowns().isEmpty() ) {
				return false;
			}
		}
        return true;
    }

}
