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
     * @param unit The unit associated with this condition.
     * @param name The condition name.
     */
    public NoUnitsCondition( Nation unit, String name )
    {
        super( unit, name );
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
		Collection opponents = session.getOpponentsOf( unit );
		for ( Iterator i = opponents.iterator(); i.hasNext(); ) {
			if ( !( (Nation)i.next() ).getTowns().isEmpty() ) {
				return false;
			}
		}
        return true;
    }

}
