package com.ixnerex.checkout.domain.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter on one context value. A context that lacks the value passes, a null value fails, and
 * otherwise the subclass decides.
 */
public abstract class Filter implements Serializable {

    private static final long serialVersionUID = 967945196081317564L;

    protected List<? extends Object> values = new ArrayList<Object>();
    protected FilterType filterType;

    public Filter(FilterType filterType, List<? extends Object> values) {
        this.filterType = filterType;
        this.values = values;
    }

    public boolean contextApplies(FilterContext filterContext) {
        boolean applies = true;
        if (filterContext.contains(filterType)) {
            Object contextValue = filterContext.getContextValue(filterType);
            applies = contextValue != null && doApplies(contextValue);
        }
        return applies;
    }

    /**
     * Only called with a non-null context value.
     */
    protected abstract boolean doApplies(Object value);

    public FilterType getFilterType() {
        return filterType;
    }

    public List<? extends Object> getValues() {
        return values;
    }
}
