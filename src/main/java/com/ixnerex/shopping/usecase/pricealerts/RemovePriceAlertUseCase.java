/*
 * Deletes the given price alert through the subscriptions service by its id and then reports the
 * removal, with the alert's type, to analytics.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

public class RemovePriceAlertUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -4022060405156473420L;
	private PriceAlert priceAlert;

	public PriceAlert getPriceAlert() {
		return priceAlert;
	}

	public void setPriceAlert(PriceAlert alert) {
		this.priceAlert = alert;
	}

	@Override
	protected void doExecute() {
		// The alert must be set before execution. Analytics is sent only after the remove call
		// returns without throwing.
		ShoppingAppModule.get().getShoppingMapiSubscriptionsService().removeAlert(priceAlert.getId());
		ShoppingAppModule.get().getAnalyticsSender().trackRemoveAlert(this.priceAlert.getType());
	}

}
