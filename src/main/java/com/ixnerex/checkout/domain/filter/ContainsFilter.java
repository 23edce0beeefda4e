/*
 * Matches when the context value is equal, by equals, to any of the filter's values; one
 * constructor wraps a single value into a one-element list.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public class ContainsFilter extends Filter {

    private static final long serialVersionUID = 5679041680546678572L;

    public ContainsFilter(FilterType key, Object value) {
        super(key, Lists.newArrayList(value));
    }

    public ContainsFilter(FilterType key, List<?extends Object> values) {
        super(key, values);
    }
    
    @Override
    protected boolean doApplies(Object contextValue) {
        return this.values.contains(contextValue);

    }

}
