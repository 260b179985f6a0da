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

	/**
	 * Nearest to the target first. Any object that is not a Unit fails the cast; hex distances are
	 * too small for the subtraction to overflow.
	 */
	@Override
	public final int compare(Object obj, Object obj1)
	{
		Unit unit = (Unit)obj;
		Unit unit1 = (Unit)obj1;
		int i = HexNeighbors.hexDistance(unit.getColumn(), unit.getRow(), targetColumn, targetRow);
		int j = HexNeighbors.hexDistance(unit1.getColumn(), unit1.getRow(), targetColumn, targetRow);
		return i - j;
	}
}
