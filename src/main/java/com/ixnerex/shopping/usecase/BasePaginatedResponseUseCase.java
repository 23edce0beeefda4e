/*
 * Turns filter facets, sorting and a currency filter into name/value query parameters for a list
 * request whose paging state lives in the inherited paginated use case. Subclasses supply the
 * chosen sorting and currency values through the abstract getters. The protected add*Params
 * helpers append to a list the caller owns, and the has* checks treat a null field and one with no
 * values alike. Page size is fixed at fifteen by the getPageSize override.
 */
package com.ixnerex.shopping.usecase;

import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePaginatedResponseUseCase<T> extends AbstractPaginatedUseCase<T> {

	private static final long serialVersionUID = -6155638810476427219L;
	protected static final int DEFAULT_PAGE_SIZE = 15;

	private List<Facet> filterFacets;
	private Sorting sorting;
	private CurrencyFilter currencies;

	/**
	 * The getter and the clear methods are final, but the setters can still be overridden.
	 */
	public final List<Facet> getFilterFacets() {
		return filterFacets;
	}

	public void setFilterFacets(List<Facet> filterFacets) {
		this.filterFacets = filterFacets;
	}

	public final void clearFacets() {
		filterFacets = null;
	}

	public final Sorting getSorting() {
		return sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	public final void clearSorting() {
		sorting = null;
	}

	public final void clearCurrencies() {
		currencies = null;
	}

	public boolean hasFilterFacets() {
		return filterFacets != null && !filterFacets.isEmpty();
	}

	public boolean hasSorting() {
		return sorting != null && sorting.hasSortingValues();
	}

	public boolean hasCurrencyFilter() {
		return currencies != null && currencies.hasCurrencyFilterValues();
	}

	public boolean hasAlternativeCurrency() {
		return hasCurrencyFilter() && getCurrencyFilter().shouldShowCurrencyFilter();
	}

	public CurrencyFilter getCurrencyFilter() {
		return currencies;
	}

	public void setCurrencyFilter(CurrencyFilter currencies) {
		this.currencies = currencies;
	}

	/**
	 * Both the limit parameter and the inherited paging logic read this value.
	 */
	@Override
	public int getPageSize() {
		return DEFAULT_PAGE_SIZE;
	}

	/**
	 * Facets are extracted into a scratch list, so the method returns true only when at least one
	 * parameter was actually appended.
	 */
	protected boolean addFilterParams(List<NameValuePair> params) {
		if (hasFilterFacets()) {
			ArrayList<NameValuePair> filterParams = new ArrayList<NameValuePair>();
			Facet.extractFilterParameters(filterParams, getFilterFacets());
			params.addAll(filterParams);
			return !filterParams.isEmpty();
		}
		return false;
	}

	/**
	 * order_by is always added for a selected value, while order_type is added only when the value
	 * carries a type. Returns true whenever a value is selected.
	 */
	protected boolean addSortingParams(List<NameValuePair> params) {
		SortingValue selectedSortingValue = getSortingValue();
		if (selectedSortingValue != null) {
			params.add(new BasicNameValuePair("order_by", selectedSortingValue.getValue()));

			String type = selectedSortingValue.getType();
			if (type != null) {
				params.add(new BasicNameValuePair("order_type", selectedSortingValue.getType()));
			}
			return true;
		}

		return false;
	}

	/**
	 * limit comes from getPageSize, and offset is whatever the inherited getPageOffset computes
	 * from the parent's paging state.
	 */
	protected void addPagingParams(List<NameValuePair> params, int page) {
		params.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
		params.add(new BasicNameValuePair("offset", Integer.toString(getPageOffset())));
	}

	/**
	 * Adds currency_code only when the filter has values and the subclass picked one.
	 */
	protected void addCurrencyParams(List<NameValuePair> params) {
		if (hasCurrencyFilter() && getCurrencyFilterValue() != null) {
			params.add(new BasicNameValuePair("currency_code", getCurrencyFilterValue().getValue()));
		}
	}

	/**
	 * A null result makes addCurrencyParams add nothing.
	 */
	public abstract CurrencyFilterValue getCurrencyFilterValue();

	/**
	 * A null result makes addSortingParams send no sort parameters and return false.
	 */
	public abstract SortingValue getSortingValue();

}
