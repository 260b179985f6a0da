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

	/**
	 * Descending by count, so process and reset handle the highest scores first.
	 */
	@Override
	public final int compare(Object obj, Object obj1)
	{
		Counted action = (Counted)obj;
		Counted action1 = (Counted)obj1;
		return action1.getCount() - action.getCount();
	}
}
