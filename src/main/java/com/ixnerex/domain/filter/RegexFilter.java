/*
 * Passes a context string that matches any of the filter's regular expressions;
 * CARD_NUMBER_REGEXES builds it.
 */
package com.ixnerex.domain.filter;

import java.util.List;

public class RegexFilter extends Filter {

    private static final long serialVersionUID = -382299288837239627L;

    public RegexFilter(FilterField key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        String text = (String) contextValue;

        for (Object each : values) {
            String regex = (String) each;

            // String.matches must match the whole text, not a part of it, and a malformed pattern
            // throws PatternSyntaxException.
            if (text.matches(regex)) {
                return true;
            }
        }

        return false;
    }

}
