package com.evranex.hexengine.model.solver;

import com.evranex.hexengine.model.queue.Queue;

import java.util.Collection;

/**
 * A Processor takes objects out of a queue, processes them, then places
 * children of the visited objects back into the queue to be processed.
 */
public abstract class Processor {
	
	/** Queue for the Processor instance to use. */
	protected Queue queue;
	
	
	/**
	 * Sets the Queue managed by the Processor.
	 * @param newQueue New queue to manage.
	 */
	public final void setQueue(Queue newQueue) {
		// The Queue passed in is held by reference and shared with the caller.
		queue = newQueue;
	}
	
	
	
	/**
	 * Processes the visited objects.
	 * @param visitedSet Elements just visited.
	 */
	public abstract void process(Collection visitedSet);
	
	
	
	/**
	 * Add the children to the queue for processing.
	 * @param nodes Collection of objects to visit
	 * @return Children appended to the collection
	 */
	public abstract Collection expand(Collection nodes);
	
	
	
	/** Resets the processor; does nothing by default. */
	public void reset() {
	}
}
