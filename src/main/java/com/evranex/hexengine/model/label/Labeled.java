package com.evranex.hexengine.model.label;

/**
 * Abstract class representing anything that can be described by a label string.
 */
public abstract class Labeled {
	
	/**
	 * Returns a string denoting the object.
	 */
	@Override
	public abstract String toString();
}
