/*
 * Holds an ordered list of filters and accepts a context only when every filter passes, stopping
 * and logging at the first failure; an empty list accepts everything. The list is filled with
 * addFilter, replaced by setFilters, or rebuilt from FilterResponse names and string values by
 * setFiltersInfo through FilterField parsing and buildFilter.
 */
package com.ixnerex.domain.filter;

import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.promotions.service.response.FilterResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class FilterContainer implements Serializable {

    private static final long serialVersionUID = 1155302781749978349L;

    private static final Logger LOGGER = LoggerUtils.getLogger(FilterContainer.class);

    private List<Filter> filters = new ArrayList<Filter>();

    public boolean applies(FilterContext filterContext) {
        for (Filter filter : filters) {
            if (!filter.applies(filterContext)) {
                LOGGER.debug("filter.applies(): " + filter.getFilterField() + " [FAILED]");
                return false;
            }
        }
        return true;
    }

    /**
     * Same walk as applies but through contextApplies, so a filter whose field is missing from the
     * context passes; the debug log shows the expected values beside the actual context value.
     */
    public boolean contextApplies(FilterContext filterContext) {
        for (Filter filter : filters) {
            if (!filter.contextApplies(filterContext)) {
                FilterField filterField = filter.getFilterField();
                LOGGER.debug("filter.contextApplies(): " + filterField + " Expected Values: " + filter.getValues()
                        + " but was :[" + filterContext.getContextValue(filterField) + "] [FAILED]");
                return false;
            }
        }
        return true;
    }

    public void addFilter(Filter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    /**
     * Builds a fresh list and swaps it in only after the loop, discarding earlier filters; names
     * findByName does not know are skipped, and a value that fails to parse throws before the
     * swap, leaving the old list in place.
     */
    public void setFiltersInfo(List<FilterResponse> filterResponses) {
        List<Filter> filters = new ArrayList<Filter>();
        for (FilterResponse filterResponse : filterResponses) {
            FilterField filterField = FilterField.findByName(filterResponse.getName());
            if (filterField != null) {
                List<Object> values = filterField.getValues(filterResponse.getValues());
                filters.add(filterField.buildFilter(values));
            }
        }
        this.filters = filters;
    }

    public boolean hasFilter(FilterField key) {
        for (Filter filter : filters) {
            if (filter.getFilterField().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the values of the first filter on that field, or null when no filter uses it.
     */
    public List<? extends Object> getValuesForFilter(FilterField key) {
        for (Filter filter : filters) {
            if (filter.getFilterField().equals(key)) {
                return filter.getValues();
            }
        }
        return null;
    }

}
