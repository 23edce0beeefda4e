/*
 * Holds one Integer bound and matches a context Integer equal to or above it; for example, bound 3
 * accepts 3 and 12 but rejects 2.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.commons.java.collections.Lists;

public class GreaterOrEqualFilter extends Filter {

	private static final long serialVersionUID = 2546662477634156917L;

	public GreaterOrEqualFilter(FilterType key, Integer value) {
		super(key, Lists.newArrayList(value));
	}

	@Override
	protected boolean doApplies(Object contextValue) {
		Integer filterValue = getFilterValue();
		return ((Integer)contextValue).compareTo(filterValue) >= 0;
	}

	private Integer getFilterValue() {
		return (Integer) this.values.get(0);
	}
}
