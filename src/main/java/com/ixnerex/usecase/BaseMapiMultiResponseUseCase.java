/*
 * Base for paged search use cases that keep filter facets, sorting and a currency filter between
 * requests. The protected add methods turn this state into HTTP name-value parameters appended to
 * the caller's list. Subclasses supply the chosen sorting and currency values. The filter and
 * sorting methods report whether they added anything.
 */
package com.ixnerex.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.domain.commons.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseMapiMultiResponseUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -4366081811057800157L;
	private CurrencyFilter currencies;

	private List<Facet> filterFacets;
	private Sorting sorting;
	/**
	 * Pages are numbered from 1, and both isFirstPage and the offset in addPagingParams rely on
	 * this.
	 */
	private int page = 1;
	
	public abstract CurrencyFilterValue getCurrencyFilterValue();
	public abstract SortingValue getSortingValue();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isFirstPage() {
		return page == 1;
	}

	public final List<Facet> getFilterFacets() {
		return filterFacets;
	}
	
	public void setFilterFacets(List<Facet> filterFacets) {
		this.filterFacets = filterFacets;
	}
	
	public final void clearFacets() {
		this.filterFacets = null;
	}
	
	public final Sorting getSorting() {
		return sorting;
	}
	
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}
	
	public final void clearSorting(){
		this.sorting = null;
	}
	
	public final void clearCurrencies(){
		this.currencies = null;
	}

	public boolean hasFilterFacets() {
		return filterFacets != null && ! filterFacets.isEmpty();
	}
	
	public boolean hasSorting() {
		return sorting != null && sorting.hasSortingValues();
	}
	
	public boolean hasCurrencyFilter() {
		return this.currencies != null && this.currencies.hasCurrencyFilterValues();
	}

	/**
	 * True only when a currency filter with values exists and that filter says it should be shown.
	 */
	public boolean hasAlternativeCurrency() {
		return hasCurrencyFilter() && getCurrencyFilter().shouldShowCurrencyFilter();
	}

	public CurrencyFilter getCurrencyFilter() {
		return this.currencies;
	}

	public void setCurrencyFilter( CurrencyFilter currencies ) {
		this.currencies = currencies;
	}
	
	public int getPageSize() {
		return 15;
	}
	
	/**
	 * Converts the facets' own name-value pairs into Apache BasicNameValuePair entries. Returns
	 * true only when at least one pair was added, and false when there are no facets.
	 */
	protected boolean addFilterParams(List<NameValuePair> params) {
		boolean changed = false;
		if (hasFilterFacets()) {
			List<com.ixnerex.shopping.api.NameValuePair> aux = new ArrayList<com.ixnerex.shopping.api.NameValuePair>();
			Facet.extractFilterParameters(aux, getFilterFacets());
			for (com.ixnerex.shopping.api.NameValuePair each : aux) {
				params.add(new BasicNameValuePair(each.getName(), each.getValue()));
			}
			changed = !aux.isEmpty();
		}
		return changed;
	}
	
	/**
	 * Reads the subclass's getSortingValue, not the stored sorting. order_type is added only when
	 * the value has a type. Any non-null value counts as a change.
	 */
	protected boolean addSortingParams(List<NameValuePair> params) {
		boolean changed = false;
		SortingValue sortingValue = getSortingValue();
		if (sortingValue != null) {
			params.add(new BasicNameValuePair("order_by", sortingValue.getValue()));
			
			String type = sortingValue.getType();
			if (type != null) {
				params.add(new BasicNameValuePair("order_type", sortingValue.getType()));
			}
			changed = true;
		}
		return changed;
	}
	
	protected void addPagingParams(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
		// The offset is (page - 1) times the page size. For example, page 3 with size 15 gives 30,
		// and page 1 gives 0.
		params.add(new BasicNameValuePair("offset", Integer.toString((getPage() - 1) * getPageSize())));
	}
	
	protected void addCurrencyParams(List<NameValuePair> params) {
		// currency_code is added only when a filter with values exists and the subclass returns a
		// value.
		if( hasCurrencyFilter() && getCurrencyFilterValue() != null ) {
			params.add( new BasicNameValuePair("currency_code", getCurrencyFilterValue().getValue()) );
		}
	}
}
