package com.ixnerex.core.domain.commons;

import com.ixnerex.core.domain.currency.ICurrency;

/**
 * A currency's code, mask and ratio. The same class as the older
 * {@link com.ixnerex.domain.commons.CurrencyInfo}, under the name that the modules use.
 */
public class CurrencyInfo extends com.ixnerex.domain.commons.CurrencyInfo {

	private static final long serialVersionUID = 1L;

	public CurrencyInfo() {
	}

	public CurrencyInfo(ICurrency currency) {
		super(currency);
	}
}
