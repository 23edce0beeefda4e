/*
 * Holds one date as its only value and matches a context date on or after it, so an equal instant
 * passes; the cast means the context value must be a Date.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.commons.java.collections.Lists;

import java.util.Date;

public class AfterDateFilter extends Filter {

    private static final long serialVersionUID = -7095228503260001184L;

    public AfterDateFilter(FilterType key, Date value) {
        super(key, Lists.newArrayList(value));
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        return ((Date) contextValue).compareTo(getFilterValue()) >= 0;
    }

    private Date getFilterValue() {
        return (Date) this.values.get(0);
    }

}
