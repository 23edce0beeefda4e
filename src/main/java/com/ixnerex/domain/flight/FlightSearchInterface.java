/*
 * A callback for reacting when a search's adult or minor count changes.
 */
package com.ixnerex.domain.flight;

public interface FlightSearchInterface {
	
	public void onAdultChange(int count);
	
	public void onMinorChange(int count);

}
