package com.evranex.condition;

import com.evranex.core.nation.Nation;

/**
 * A named condition associated with a unit.
 */
public abstract class Condition
{

    /**
     * The unit associated with this condition.
     */
    Nation unit;
    
    /**
     * The name of this condition.
     */
    String name;



    /**
     * Constructs a generic condition.
     * 
     * @param unit The unit associated with this condition.
     * @param name The name of this condition.
     */
    public Condition( Nation unit, String name )
    {
        // Subclasses read unit and name directly through package access, and ConditionList reads
        // name.
        this.unit = unit;
        this.name = name;
    }


    /**
     * Gets whether or not this condition is satisfied.
     * 
     * @return Whether or not this condition is satisfied.
     */
    public abstract boolean isSatisfied();
    
}
