package com.evranex.hexengine.model.count;

/**
 * The Counted class holds a fixed count.
 */
public abstract class Counted {
	
	/** The stored count. */
	private int count;
	
	
	/** Constructor. */
	public Counted(int count) {
		// There is no setter, so the count stays fixed for the life of the object.
		this.count = count;
	}
	
	
	
	/** Returns stored count. */
	public final int getCount() {
		return count;
	}
}
