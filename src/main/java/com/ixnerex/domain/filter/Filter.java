/*
 * Base of every filter: holds one FilterField and its values, looks that field up in a
 * FilterContext and hands a non-null context value to the subclass's doApplies. The two public
 * entry points differ only when the context lacks the field.
 */
package com.ixnerex.domain.filter;

import com.ixnerex.commons.repository.Entity;

import java.util.ArrayList;
import java.util.List;

public abstract class Filter extends Entity {

    private static final long serialVersionUID = 967945196081317564L;

    protected List<? extends Object> values = new ArrayList<Object>();
    protected FilterField filterField;

    public Filter(FilterField filterField, List<? extends Object> values) {
        this.filterField = filterField;
        this.values = values;
    }

    public boolean applies(FilterContext filterContext) {
        return applies(filterContext, false);
    }

    public boolean contextApplies(FilterContext filterContext) {
        return applies(filterContext, true);
    }

    /**
     * defaultValue is returned only when the field is absent, so applies gives false and
     * contextApplies gives true; a field present with a null value fails both, and doApplies never
     * receives null.
     */
    private boolean applies(FilterContext filterContext, boolean defaultValue) {
        if (filterContext.contains(filterField)) {
            Object contextValue = filterContext.getContextValue(filterField);
            defaultValue = contextValue != null ? doApplies(contextValue) : false;
        }
        return defaultValue;
    }

    protected abstract boolean doApplies(Object value);

    public void setFilterfield(String filterFilterName) {
        this.filterField = FilterField.findByName(filterFilterName);
    }

    public void setValues(List<? extends Object> values) {
        this.values = values;
    }

    public FilterField getFilterField() {
        return filterField;
    }

    public List<? extends Object> getValues() {
        return this.values;
    }

}
