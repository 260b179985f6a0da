package com.evranex.condition;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a list of conditions that must all be satisfied.
 */
public final class ConditionList
{

    /**
     * The conditions in this list.
     */
    private Collection conditions;


    /**
     * Constructs the condition list.
     */
    public ConditionList()
    {
        // A Vector keeps insertion order, which getName() relies on.
        conditions = new Vector();
    }


    /**
     * Adds a condition to this list.
     * @param condition The condition to add.
     */
    public final void addCondition( Condition condition )
    {
        conditions.add( condition );
    }


    /**
     * Tests for the satisfaction of all the conditions in this list, as an AND.
     * @return Whether or not every condition is satisfied.
     */
    public final boolean allSatisfied()
    {
        // An empty list counts as satisfied. Checking stops at the first failing condition, so
        // later ones are not evaluated.
        for ( Iterator i = conditions.iterator(); i.hasNext(); ) {
            if ( !( (Condition)i.next() ).isSatisfied() ) {
                return false;
            }
        }
        return true;        
    }
    
    
    /**
     * Gets the name of the first condition in this list.
     * @return The name, or an empty string if the list is empty.
     */
    public final String getName()
    {
        // Only the first condition added names the list.
        return conditions.isEmpty() ? "" : ( (Condition)conditions.iterator().next() ).name;
    }

}
