/*
 * Callback receiving a driver's number and that driver's new age.
 */
package com.ixnerex.ui.car.booking;

public interface OnDriverAgeChange {
	void onDriverAgeChange(int driverNumber, int age);
}
