package com.ixnerex.domain.filter;

import java.util.Date;
import java.util.List;

public class AfterDateFilter extends Filter {

    private static final long serialVersionUID = -7095228503260001184L;

    public AfterDateFilter(FilterField key, List<? extends Object> values) {
        super(key, values);
    }

    @Override
    protected boolean doApplies(Object contextValue) {
        // Inclusive: a context date equal to the filter date passes. A filter built without a date
        // passes nothing.
        if (values.isEmpty()) {
            return false;
        }
        return ((Date) contextValue).compareTo(getFilterValue()) >= 0;
    }

    private Date getFilterValue() {
        return (Date) values.get(0);
    }

}
