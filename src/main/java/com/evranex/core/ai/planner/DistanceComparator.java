/*
 * Orders units by hex distance to one fixed target cell given at construction, nearest first;
 * TurnPlanner.selectClosest sorts its candidate list with it before taking the leading units.
 */
package com.evranex.core.ai.planner;

import com.evranex.core.map.HexNeighbors;
import com.evranex.core.text.Unit;

import java.util.Comparator;

public final class DistanceComparator
    implements Comparator
{
    private TurnPlanner planner;
    private int         targetColumn;
    private int         targetRow;

	public DistanceComparator(TurnPlanner planner, int column, int row)
	{
		this.planner = planner;
		this.targetColumn = column;
		this.targetRow = row;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		Unit a = (Unit)first;
		Unit b = (Unit)second;
		int distanceA = HexNeighbors.hexDistance(a.getColumn(), a.getRow(), targetColumn, targetRow);
		int distanceB = HexNeighbors.hexDistance(b.getColumn(), b.getRow(), targetColumn, targetRow);
		// Example: distances 2 and 5 give -3, so the first unit sorts ahead; equal distances give
		// 0, and Collections.sort keeps their relative order.
		return distanceA - distanceB;
	}
}
