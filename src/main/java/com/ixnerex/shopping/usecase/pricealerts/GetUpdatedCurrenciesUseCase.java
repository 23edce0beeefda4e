/*
 * Fetches one currency from the subscriptions service for each code given at construction and
 * exposes them in the same order as the codes.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.Currency;

import java.util.List;

public class GetUpdatedCurrenciesUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1208048080349028478L;
	private List<String> currencyCodes;
	private List<Currency> currencies;
	
	public GetUpdatedCurrenciesUseCase(List<String> currencyCodes) {
		this.currencyCodes = currencyCodes;
		// The result list starts empty here, and each execution replaces it with a new one.
		this.currencies = Lists.newArrayList();
	}
	
	@Override
	protected void doExecute() {
		this.currencies = Lists.newArrayList();
		for (String currencyCode : currencyCodes) {
			// Each code triggers its own service call, so n codes mean n requests. Duplicate codes
			// are fetched again and appear more than once in the result.
			Currency currency = ShoppingAppModule.get().getShoppingMapiSubscriptionsService().getCurrency(currencyCode);
			this.currencies.add(currency);
		}
	}

	public List<Currency> getCurrencies() {
		return this.currencies;
	}

}
