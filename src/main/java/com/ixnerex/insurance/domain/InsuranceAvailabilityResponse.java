/*
 * Availability result that stores insurances as the items of a multiple-result base response and
 * also carries the region they apply to.
 */
package com.ixnerex.insurance.domain;

import com.ixnerex.shopping.domain.BaseMultipleResponse;

import java.util.List;

public class InsuranceAvailabilityResponse extends BaseMultipleResponse<InsuranceAvailability> {

	public void setInsurances(List<InsuranceAvailability> insurances) {
		setItems(insurances);
	}

	private Region region;


	public Region getRegion() {
		return region;
	}


	public void setRegion(Region region) {
		this.region = region;
	}
}
