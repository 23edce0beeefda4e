package com.ixnerex.cars.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.cars.domain.CarSearch;

import java.util.Date;

/**
 * The pick-up and drop-off dates part of the car search form.
 */
public interface CarDatesViewInterface {

	public void init(Fragment fragment, CarSearch carSearch);

	public void updatePickUpDateView(Date pickUpDate);

	public void updateDropOffDateView(Date dropOffDate);

	public void updatePickUpAndDropOffDateView(Date pickUpDate, Date dropOffDate);

	public boolean validate();

	public void updateModelFromView();
}
