package com.ixnerex.cars.ui.booking;

/**
 * Told when the selected driver changes, with that driver's age and the minimum age to rent.
 */
public interface CarOnDriverAgeChange {

	public void onDriverAgeChange(int age, int minimumAge);
}
