package com.ixnerex.cars.usecase;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Resolves the rental company a landing link names by its description, so the landing header can
 * show its name and logo. The rental stays null until the use case runs.
 */
public class CarLandingUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2813640094781553370L;

	private String carRentalToIdentify;

	private CarRental carRental;

	@Override
	protected void doExecute() {
		carRental = CarAppModule.getMobileCarsApiService().getCarRentalByDescription(carRentalToIdentify);
	}

	public void setCarRentalToIdentify(String carRentalToIdentify) {
		this.carRentalToIdentify = carRentalToIdentify;
	}

	public CarRental getCarRental() {
		return carRental;
	}
}
