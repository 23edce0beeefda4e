/*
 * A filter whose values are regex strings, tested against the context value with String.matches.
 */
package com.ixnerex.checkout.domain.filter;

import java.util.List;

public class RegexFilter extends Filter {

    private static final long serialVersionUID = -382299288837239627L;

    public RegexFilter(FilterType key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        // The context value and every value must be Strings, and a null text throws. With no
        // patterns the loop ends and false is returned.
        String text = (String) contextValue;
        // The whole text must match one of the patterns.
        for (Object each : values) {
            if (text.matches((String) each)) {
                return true;
            }
        }
        return false;
    }
}
