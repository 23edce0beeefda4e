/*
 * Callbacks for a background load of the local user together with updated currency rates.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.mydespegar.user.User;

import java.util.List;

public interface CreatePriceAlertLoadUserAndCurrenciesListener {
	void onLoadFinish(User user,List<Currency> currencies);
	void onLoadStart();
}
