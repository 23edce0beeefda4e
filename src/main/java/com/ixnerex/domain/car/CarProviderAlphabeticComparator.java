/*
 * Orders car providers by description, which is the provider name, using case-sensitive String
 * ordering.
 */
package com.ixnerex.domain.car;

import java.util.Comparator;

public class CarProviderAlphabeticComparator implements Comparator<CarProvider> {

	@Override
	public int compare(CarProvider firstCarProvider, CarProvider secondCarProvider) {
		return firstCarProvider.getDescription().compareTo(secondCarProvider.getDescription());
	}

}
