package com.evranex.ai;

import com.evranex.core.nation.Nation;
import com.evranex.hexengine.model.solver.Processor;

import java.util.Collection;
import java.util.Vector;

/**
 * Runs one AI turn: first drops the nation's pending events, then passes its units through the
 * processor in rounds until nothing is left to expand.
 */
public final class BehaviourRunner {

	private Nation nation;
	private int totalCount, maxPasses = 4;

	private float progress = 0;

	private Processor filter;

	public BehaviourRunner(Processor filter) {
		this.filter = filter;
	}

	public final void run() {
		while (this.nation.hasItems()) {
			this.nation.dequeue();
		}
		Collection currentItems = new Vector(this.nation.getUnits());
		int passes = 0;
		this.totalCount = this.nation.getUnits().size();
		this.progress = 0;
		// Runs at least once, even with no units, and at most maxPasses + 1 times (5 with the
		// default of 4), stopping early when expand returns an empty collection.
		do {
			updateProgress(currentItems.size());
			this.filter.process(currentItems);
			currentItems = this.filter.expand(currentItems);
			passes++;
		} while (passes <= this.maxPasses && !currentItems.isEmpty());
		this.filter.reset();
		this.progress = 1f;
	}

	public final Processor getFilter() {
		return this.filter;
	}

	public final void setNation(Nation nation) {
		this.nation = nation;
	}

	public final float getProgress() {
		return this.progress;
	}

	/**
	 * Share already handled, clamped to 0.01..1; with 10 units and 4 remaining it is 0.6. No units
	 * gives 0.01 and avoids dividing by zero.
	 */
	public final void updateProgress(int remaining) {
		if (this.totalCount <= 0) {
			this.progress = 0.01f;
			return;
		}
		this.progress = (this.totalCount - (float) remaining) / ((float) this.totalCount);
		if (this.progress < 0.01f)
			this.progress = 0.01f;
		if (this.progress > 1f)
			this.progress = 1f;
	}

}
