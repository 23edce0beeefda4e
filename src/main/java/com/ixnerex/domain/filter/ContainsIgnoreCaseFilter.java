/*
 * Passes when the context string equals any filter value ignoring case, so a filter holding two
 * codes accepts either one written in any letter case.
 */
package com.ixnerex.domain.filter;

import java.util.List;

public class ContainsIgnoreCaseFilter extends Filter {

    private static final long serialVersionUID = -4141851854054553124L;

    public ContainsIgnoreCaseFilter(FilterField key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        // An empty value list matches nothing, and the loop falls through to false.
        for (Object each : values) {
            String value = (String) each;
            if (value.equalsIgnoreCase((String) contextValue)) {
                return true;
            }
        }

        return false;
    }

}
