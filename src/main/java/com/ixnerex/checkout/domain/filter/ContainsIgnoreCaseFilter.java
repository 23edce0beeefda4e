/*
 * Passes when the context string equals any configured value regardless of case, e.g. values AR
 * and br accept BR; an empty value list passes nothing.
 */
package com.ixnerex.checkout.domain.filter;

import java.util.List;

public class ContainsIgnoreCaseFilter extends Filter {

    private static final long serialVersionUID = -4141851854054553124L;

    public ContainsIgnoreCaseFilter(FilterType key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        // Passes if any stored string equals the context string, ignoring case.
        for (Object each : values) {
            // Every value and the context value must be Strings, or the casts throw
            // ClassCastException.
            if (((String) each).equalsIgnoreCase((String) contextValue)) {
                return true;
            }
        }
        return false;
    }
}
