package com.evranex.hexengine.model.queue;

import com.evranex.hexengine.model.label.Labeled;

import java.util.Vector;

/**
 * The Queue object provides standard enqueue, dequeue, and hasItems functions.
 */
public class Queue {
	
	/** List of objects currently enqueued. */
	private Vector items;
	
	/** Queue capacity. */
	private int capacity;
	
	
	/**
	 * Constructs a Queue object with the specified capacity.
	 * @param capacity Number of items the queue can contain
	 */
	public Queue(int capacity) {
		// Items are added at the tail and taken from the head, giving first-in, first-out order.
		this.capacity = capacity;
		items = new Vector();
	}
	

	/**
	 * Enqueues an object for processing
	 * @param item Some object to be queued for processing
	 */
	public final void enqueue(Labeled item) {
		items.add(item);
	}
	
	
	
	/**
	 * Checks if the queue has items processing left
	 * @return A boolean indicating if the queue has objects
	 */
	public final boolean hasItems() {
		return !items.isEmpty();
	}
	
	
	
	/** Removes and returns the first item, or null if the queue is empty. */
	public final Labeled dequeue() {
		Labeled item;
		// An empty queue returns null; a null item that was enqueued looks the same.
		if (!hasItems()) item = null;
		else {
			item = (Labeled) items.get(0);
			// Removing index 0 shifts every remaining item, so each dequeue costs time in
			// proportion to the queue length.
			items.remove(0);
		}
		return item;
	}
}
