/*
 * Callbacks from PackagesDateView for calendar-row taps and changes to the without-dates checkbox.
 */
package com.ixnerex.packages.ui;

public interface PackagesDateViewListener {

	void toggle(boolean flag);
	
	void onClickCalendar();
}
