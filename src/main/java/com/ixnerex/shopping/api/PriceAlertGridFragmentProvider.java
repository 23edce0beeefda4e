package com.ixnerex.shopping.api;

/**
 * A product module that has a price alerts tab: it names the fragment class of that tab (a
 * BasePriceAlertsGridFragment).
 */
public interface PriceAlertGridFragmentProvider {

	Class getPriceAlertGridFragment();
}
