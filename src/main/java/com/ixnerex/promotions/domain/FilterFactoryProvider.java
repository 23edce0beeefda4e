package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterFactory;

/**
 * Hands promotions the filter factory of checkout, which builds the filters and contexts that
 * decide where a promotion applies.
 */
public class FilterFactoryProvider {

	private static final FilterFactoryProvider INSTANCE = new FilterFactoryProvider();

	private FilterFactoryProvider() {
	}

	public static FilterFactoryProvider get() {
		return INSTANCE;
	}

	public IFilterFactory getFilterFactory() {
		return FilterFactory.get();
	}
}
