/*
 * The callback contract for a load that starts and then finishes by delivering the user together
 * with a list of currencies.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.shopping.domain.pricealerts.Currency;

import java.util.List;

public interface CreatePriceAlertLoadUserAndCurrenciesListener {

		void onLoadFinish(IUser user, List<Currency> currency);

		void onLoadStart();

	}
