/*
 * Passes the autocomplete's current search text to the checkout service and stores the economic
 * activities it returns as the suggestion items.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.EconomicActivities;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;

/**
 * Suggests the economic activities that match the typed text.
 */
public class EconomicActivitiesAutoCompleteUseCase extends AbstractAutoCompleteUseCase<EconomicActivities> {

	private static final long serialVersionUID = -3360815146470474335L;

	@Override
	protected void doExecute() {
		setItems(CheckoutAppModule.getCheckoutCrosssApiService().getEconomicActivities(getSearch()));
	}
}
