package com.evranex.core.map.reach;

/**
 * Per-hex integer grid, read by column x and row y.
 */
public abstract class ReachBase
{
  /**
   * Get the value at the specified location.
   * 
   * @param x
   *          the x-coord
   * @param y
   *          the y-coord
   */
  public abstract int valueAt(int x, int y);
}
