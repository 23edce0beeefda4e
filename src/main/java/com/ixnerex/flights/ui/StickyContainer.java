package com.ixnerex.flights.ui;

/**
 * A container that keeps a sticky view pinned below the given top line.
 */
public interface StickyContainer {

	public void setStickyViewTopLine(int top);
}
