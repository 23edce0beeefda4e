/*
 * Passes when the context value equals one of the filter values by equals(); FilterField builds it
 * for any constant that does not override buildFilter.
 */
package com.ixnerex.domain.filter;

import java.util.List;

public class ContainsFilter extends Filter {

    private static final long serialVersionUID = 5679041680546678572L;

    public ContainsFilter(FilterField key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        return values.contains(contextValue);
    }

}
