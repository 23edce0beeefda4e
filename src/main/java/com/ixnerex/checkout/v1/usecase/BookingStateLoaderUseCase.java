package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

/**
 * Loads the states of the selected country for the address forms. The return type says how the
 * form sends the chosen state (oid, code or name); it travels with the use case so the listener
 * can read it back.
 */
public class BookingStateLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1429006311350573411L;

	private String selectedCountryCode;
	private StateReturnType stateReturnType;
	private List<State> states;

	@Override
	protected void doExecute() {
		states = CheckoutAppModule.getCheckoutCrosssApiService().getStates(selectedCountryCode);
	}

	public List<State> getStates() {
		return states;
	}

	public String getSelectedCountryCode() {
		return selectedCountryCode;
	}

	public void setSelectedCountryCode(String selectedCountryCode) {
		this.selectedCountryCode = selectedCountryCode;
	}

	public StateReturnType getStateReturnType() {
		return stateReturnType;
	}

	public void setStateReturnType(StateReturnType stateReturnType) {
		this.stateReturnType = stateReturnType;
	}
}
