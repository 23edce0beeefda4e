/*
 * Fetches every insurance destination and flattens the regions of all of them into one list. The
 * list keeps destination order, then each destination's region order.
 */
package com.ixnerex.insurance.usecase;

import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.Destination;
import com.ixnerex.insurance.domain.Region;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.ArrayList;
import java.util.List;

public class InsuranceDestinationUseCase extends BaseMapiMultiResponseUseCase {
	
	private List<Destination> insuranceDestinationsResponse;
	/**
	 * Starts empty, so getRegions returns an empty list before execution. doExecute appends
	 * without clearing, so running it again on the same instance adds the regions a second time.
	 */
	private List<Region> regions = new ArrayList<Region>();
	
	@Override
	protected void doExecute() {
		// The full destination list is also kept for getInsuranceDestinationsResponse.
		insuranceDestinationsResponse = InsuranceAppModule.getInsuranceMobileApiService().getDestinations();
		for (int i = 0; i < insuranceDestinationsResponse.size(); i++) {
			List<Region> auxRegions = insuranceDestinationsResponse.get(i).getRegions();
			for (int j = 0; j < auxRegions.size(); j++) {
				regions.add(auxRegions.get(j));	
			}		
		}
	}

	@Override
	public SortingValue getSortingValue() {
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}

	public List<Destination> getInsuranceDestinationsResponse() {
		return insuranceDestinationsResponse;
	}

	public void setInsuranceDestinationsResponse(
			List<Destination> insuranceDestinationsResponse) {
		this.insuranceDestinationsResponse = insuranceDestinationsResponse;
	}

	public List<Region> getRegions() {
		return regions;
	}

	public void setRegions(List<Region> regions) {
		this.regions = regions;
	}
}
