package com.evranex.core.ai.planner;

import com.evranex.hexengine.model.count.Counted;

import java.util.Comparator;

public final class ActionComparator
    implements Comparator
{
    private TurnPlanner planner;

	public ActionComparator(TurnPlanner plannerX)
	{
		this.planner = plannerX;
	}

	/**
	 * Ascending by count; the subtraction expects counts far from the int limits.
	 */
	@Override
	public final int compare(Object obj, Object obj1)
	{
		Counted action = (Counted)obj;
		Counted action1 = (Counted)obj1;
		return action.getCount() - action1.getCount();
	}
}
