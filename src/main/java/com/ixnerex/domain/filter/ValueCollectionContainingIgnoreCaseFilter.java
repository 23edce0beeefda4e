/*
 * Passes when a Set of context strings holds the filter's first value, ignoring case;
 * DISCOUNT_TOKEN builds it, and any further filter values are not consulted.
 */
package com.ixnerex.domain.filter;

import java.util.List;
import java.util.Set;

public class ValueCollectionContainingIgnoreCaseFilter extends Filter {

    private static final long serialVersionUID = -4141851854054553124L;

    public ValueCollectionContainingIgnoreCaseFilter(FilterField key, List<? extends Object> values) {
        super(key, values);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean doApplies(Object contextValue) {
        Set<String> contextValues = (Set<String>) contextValue;
        String filterValue = getFilterValue();

        // An empty context set returns false, and the first element that matches ignoring case
        // returns true at once.
        for (String each : contextValues) {
            if (each.equalsIgnoreCase(filterValue)) {
                return true;
            }
        }

        return false;
    }
    
    private String getFilterValue(){
        return (String) values.get(0);
    }

}
