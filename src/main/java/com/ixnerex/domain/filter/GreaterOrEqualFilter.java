/*
 * Passes an Integer context value at or above the first filter value; MIN_APP_VERSION builds it.
 */
package com.ixnerex.domain.filter;

import java.util.List;

public class GreaterOrEqualFilter extends Filter {

    private static final long serialVersionUID = 2546662477634156917L;

    public GreaterOrEqualFilter(FilterField key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        Integer filterValue = getFilterValue();
        // Inclusive: with a filter value of 5, context 5 passes and 4 fails.
        return ((Integer) contextValue).compareTo(filterValue) >= 0;
    }

    private Integer getFilterValue() {
        return (Integer) values.get(0);
    }

}
