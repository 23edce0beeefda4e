/*
 * Holds one date as its only value and matches a context date on or before it, so an equal instant
 * passes; the cast means the context value must be a Date.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.commons.java.collections.Lists;

import java.util.Date;

public class BeforeDateFilter extends Filter {

    private static final long serialVersionUID = 7733795119226119519L;

    public BeforeDateFilter(FilterType key, Date value) {
        super(key, Lists.newArrayList(value));
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        return ((Date) contextValue).compareTo(getFilterValue()) <= 0;
    }

    private Date getFilterValue() {
        return (Date) this.values.get(0);
    }

}
