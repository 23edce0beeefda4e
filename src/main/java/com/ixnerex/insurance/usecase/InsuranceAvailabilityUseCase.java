/*
 * Runs an insurance availability search for the InsuranceSearch given to the constructor and keeps
 * the items and region returned by the mobile API. It then writes the region's code and
 * description back into that same search object and stores it through the repository. Callers read
 * the results through the getters after execution.
 */
package com.ixnerex.insurance.usecase;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceAvailability;
import com.ixnerex.insurance.domain.InsuranceAvailabilityResponse;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.Region;
import com.ixnerex.insurance.repository.sqlite.InsuranceSearchRepository;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAvailabilityUseCase extends BaseMapiMultiResponseUseCase {

	private List<InsuranceAvailability> items;

	private InsuranceSearch insuranceSearch;
	
	/**
	 * Only the setter writes this; doExecute never reads it.
	 */
	private SearchType searchType = SearchType.FIRST_TIME;

	private InsuranceAvailabilityResponse insuranceAvailabilityResponse;

	private Region region;

	public InsuranceAvailabilityUseCase(InsuranceSearch insuranceSearch) {
		super();
		this.insuranceSearch = insuranceSearch;	
	}

	@Override
	public SortingValue getSortingValue() {
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}
	
	@Override
	protected void doExecute() {		
		// No extra parameters are added, so the request carries only the search fields.
		List <NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The response is expected to carry a region, because its code and description are read
		// just below.
		insuranceAvailabilityResponse =  InsuranceAppModule.getInsuranceMobileApiService().getInsuranceAvailability(insuranceSearch.getDestinationCode(), insuranceSearch.getDestinationId(), insuranceSearch.getFrom(), insuranceSearch.getTo(), insuranceSearch.getDistribution(), params);

		items = Lists.newArrayList();
		items = insuranceAvailabilityResponse.getItems();
		region = insuranceAvailabilityResponse.getRegion();
		
		// Overwrites the caller's destination code, for example one taken from a deep link, with
		// the server's region code. The object passed to the constructor is changed in place, so
		// the caller sees the new values too.
		insuranceSearch.setDestinationCode(region.getCode());
		insuranceSearch.setDestinationName(region.getDescription());
		
		// Saved after the update, so the stored search holds the region code and name returned by
		// the server.
		InsuranceSearchRepository.storePackageSearch(insuranceSearch);
	}
	
	public Region getRegion() {
		return region;
	}
	
	public List<InsuranceAvailability> getItems() {
		return items;
	}

	public void setItems(List<InsuranceAvailability> items) {
		this.items = items;
	}

	public InsuranceSearch getInsuranceSearch() {
		return insuranceSearch;
	}

	public void setInsuranceSearch(InsuranceSearch insuranceSearch) {
		this.insuranceSearch = insuranceSearch;
	}
	
	public InsuranceAvailabilityResponse getInsuranceAvailabilityResponse() {
		return insuranceAvailabilityResponse;
	}

	public void setInsuranceAvailabilityResponse(
			InsuranceAvailabilityResponse insuranceAvailabilityResponse) {
		this.insuranceAvailabilityResponse = insuranceAvailabilityResponse;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}
}
