/*
 * Keeps the filter facets, sorting, currency filter and 1-based page number that a list request is
 * built from, and turns them into name/value query parameters. Subclasses supply the selected
 * sorting and currency values through the two abstract getters. A subclass builds its request by
 * calling the protected add*Params helpers it needs, each of which appends to a list the caller
 * owns. The has* checks treat a null field and a field holding no values alike, and the clear*
 * methods reset a field to null. Page size is ten unless getPageSize is overridden.
 */
package com.ixnerex.shopping.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapiMultiResponseUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -4366081811057800157L;
	protected static final int DEFAULT_PAGE_SIZE = 10;

	private List<Facet> filterFacets;
	private Sorting sorting;
	private CurrencyFilter currencies;
	/**
	 * Pages are numbered from 1, and both isFirstPage and the offset arithmetic in addPagingParams
	 * rely on that.
	 */
	private int page = 1;

	public int getPage() {
		return this.page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isFirstPage() {
		return page == 1;
	}

	public List<Facet> getFilterFacets() {
		return this.filterFacets;
	}

	public void setFilterFacets(List<Facet> filterFacets) {
		this.filterFacets = filterFacets;
	}

	public void clearFacets() {
		this.filterFacets = null;
	}

	public Sorting getSorting() {
		return sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	public void clearSorting() {
		sorting = null;
	}

	public void clearCurrencies() {
		currencies = null;
	}

	public boolean hasFilterFacets() {
		return this.filterFacets != null && !this.filterFacets.isEmpty();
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

	public int getPageSize() {
		return DEFAULT_PAGE_SIZE;
	}

	/**
	 * Facets are first extracted into a scratch list so the result shows whether any parameter was
	 * actually produced, not just whether facets exist. It returns false when there are no facets
	 * or when the facets yield no parameters.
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
	 * Returns true whenever a sorting value is selected. order_type is added only when that value
	 * carries a type, so order_by can be sent on its own.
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
	 * offset = (page - 1) * pageSize. For example, page 3 with size 10 sends limit=10 and
	 * offset=20, and page 1 sends offset=0.
	 */
	protected void addPagingParams(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
		params.add(new BasicNameValuePair("offset", Integer.toString((getPage() - 1) * getPageSize())));
	}

	/**
	 * currency_code is sent only when the filter holds values and the subclass has picked one of
	 * them.
	 */
	protected void addCurrencyParams(List<NameValuePair> params) {
		if (hasCurrencyFilter() && getCurrencyFilterValue() != null) {
			params.add(new BasicNameValuePair("currency_code", getCurrencyFilterValue().getValue()));
		}
	}

	@Override
	public void markAsInProgress() {
		super.markAsInProgress();
	}

	/**
	 * A null result makes addCurrencyParams add nothing.
	 */
	public abstract CurrencyFilterValue getCurrencyFilterValue();

	/**
	 * A null result makes addSortingParams add nothing and return false.
	 */
	public abstract SortingValue getSortingValue();

}
