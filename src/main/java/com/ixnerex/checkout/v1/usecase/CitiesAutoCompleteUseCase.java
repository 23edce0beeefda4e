package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;

/**
 * Suggests the cities that match the typed text, within a country and, when set, a state.
 */
public class CitiesAutoCompleteUseCase extends AbstractAutoCompleteUseCase<CityMapi> {

	private static final long serialVersionUID = 6040717398776105766L;

	private String countryCode;
	private String stateId;

	@Override
	protected void doExecute() {
		setItems(CheckoutAppModule.getCheckoutCrosssApiService().getCities(countryCode, stateId, getSearch()));
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
}
