/*
 * Sorts Counted items from highest count to lowest by subtracting the first count from the second;
 * TurnPlanner sorts its scored actions with it so the best-scored ones come first.
 */
package com.evranex.core.ai.planner;

import com.evranex.hexengine.model.count.Counted;

import java.util.Comparator;

public final class ReverseActionComparator
    implements Comparator
{
    private TurnPlanner planner;

	public ReverseActionComparator(TurnPlanner planner)
	{
		this.planner = planner;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		Counted a = (Counted)first;
		Counted b = (Counted)second;
		return b.getCount() - a.getCount();
	}
}
