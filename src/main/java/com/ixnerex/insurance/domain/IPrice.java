/*
 * Read-only price figures held as whole integers: base, best, discount percentage, per-passenger
 * amounts, plus their currency.
 */
package com.ixnerex.insurance.domain;

import com.ixnerex.core.domain.commons.CurrencyInfo;

public interface IPrice {
	int getBase();

	int getBest();

	int getDiscountPercentage();

	CurrencyInfo getCurrency();

	int getPriceByPassenger();

	int getBasePriceByPassenger();

}
