/*
 * Builds the query parameters that the inherited use case requests for filters, sorting, paging
 * and currency, turning each into name-value pairs. Each method appends to the caller's list
 * instead of creating a new one. The filter and sorting builders return whether they added
 * anything.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBusquetsMultiResponseUseCase extends AbstractFlightAvailabilityUseCase {

    private static final long serialVersionUID = -4366081811057800157L;

    @Override
    protected boolean addFilterParams(List<NameValuePair> params) {
        boolean filtered = false;
        if (hasFilterFacets()) {
            List<NameValuePair> filterParams = new ArrayList<NameValuePair>();
            Facet.extractFilterParameters(filterParams, getFilterFacets());
            params.addAll(filterParams);
            // Reports true only when the facets actually produced parameters, so facets that are
            // present but yield no parameters still count as unfiltered.
            filtered = !filterParams.isEmpty();
        }
        return filtered;
    }

    @Override
    protected boolean addSortingParams(List<NameValuePair> params) {
        boolean sorted = false;
        SortingValue selectedSortingValue = getSortingValue();
        if (selectedSortingValue != null) {
            params.add(new BasicNameValuePair("orderBy", selectedSortingValue.getValue()));
            sorted = true;
        }
        return sorted;
    }

    @Override
    protected void addPagingParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
        // The page is 1-based, so the offset is (page - 1) * size; for example, page 3 with a page
        // size of 20 sends limit=20 and offset=40, and page 1 sends offset=0.
        params.add(new BasicNameValuePair("offset", Integer.toString((getPage() - 1) * getPageSize())));
    }
    
    @Override
    protected void addCurrencyParams(List<NameValuePair> params) {
        if (hasCurrencyFilter()) {
            // A currency filter with no selected value adds nothing, so the server chooses the
            // currency.
            if(getCurrencyFilterValue() != null) {
                params.add(new BasicNameValuePair("currency", getCurrencyFilterValue().getValue()));
            }
        }
    }
}
