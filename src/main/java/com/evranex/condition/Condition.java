package com.evranex.condition;

import com.evranex.core.nation.Nation;

/**
 * A named condition associated with a nation.
 */
public abstract class Condition
{

    /**
     * The nation associated with this condition.
     */
    Nation nation;
    
    /**
     * The name of this condition.
     */
    String name;



    /**
     * Constructs a generic condition.
     * 
     * @param nation The nation associated with this condition.
     * @param name The name of this condition.
     */
    public Condition( Nation nation, String name )
    {
        // Subclasses read nation and name directly through package access, and ConditionList reads
        // name.
        this.nation = nation;
        this.name = name;
    }


    /**
     * Gets whether or not this condition is satisfied.
     * 
     * @return Whether or not this condition is satisfied.
     */
    public abstract boolean isSatisfied();
    
}
