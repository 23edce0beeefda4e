/*
 * Looks up a car rental by a description string through the mobile API service; set the
 * description with setCarRentalToIdentify before execution, and getCarRental returns null until
 * doExecute has run.
 */
package com.ixnerex.usecase.car;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.cars.domain.CarRental;

public class CarLandingUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -1244178936951707460L;
	
	private String carRentalToIdentify;
	private CarRental carRental;
	
	@Override
	protected void doExecute() {
		carRental = AndroidApplication.getMobileApiService().getCarRentalByDescription(carRentalToIdentify);
	}

	public void setCarRentalToIdentify(String carRentalToIdentify) {
		this.carRentalToIdentify = carRentalToIdentify;
	}
	
	public CarRental getCarRental(){
		return carRental;
	}

}
