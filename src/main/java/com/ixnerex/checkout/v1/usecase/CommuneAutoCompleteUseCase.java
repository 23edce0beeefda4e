/*
 * Runs the typed search text through the checkout service and hands the matching communes to the
 * autocomplete base as its items.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.Commune;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;

/**
 * Suggests the communes (fiscal locations) that match the typed text.
 */
public class CommuneAutoCompleteUseCase extends AbstractAutoCompleteUseCase<Commune> {

	private static final long serialVersionUID = 2875408128845734117L;

	@Override
	protected void doExecute() {
		setItems(CheckoutAppModule.getCheckoutCrosssApiService().getCommunes(getSearch()));
	}
}
