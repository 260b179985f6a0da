/*
 * Sorts Counted items from lowest to highest count, returning the difference of the two counts so
 * a negative result puts the first one earlier.
 */
package com.evranex.core.ai.planner;

import com.evranex.hexengine.model.count.Counted;

import java.util.Comparator;

public final class ActionComparator
    implements Comparator
{
    private TurnPlanner planner;

	public ActionComparator(TurnPlanner planner)
	{
		this.planner = planner;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		Counted a = (Counted)first;
		Counted b = (Counted)second;
		return a.getCount() - b.getCount();
	}
}
