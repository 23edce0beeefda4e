package com.ixnerex.promotions.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.promotions.domain.LandingSalesCampaignItem;

/**
 * The car rental of a sales campaign: the agency and the city where the car is picked up.
 */
public class CarSalesItem extends LandingSalesCampaignItem {

	private static final long serialVersionUID = 1L;

	@JsonProperty("car_agency")
	private String carAgency;

	@JsonProperty("destination_city_code")
	private String destinationCityCode;

	public String getCarAgency() {
		return carAgency;
	}

	public void setCarAgency(String carAgency) {
		this.carAgency = carAgency;
	}

	public String getDestinationCityCode() {
		return destinationCityCode;
	}

	public void setDestinationCityCode(String destinationCityCode) {
		this.destinationCityCode = destinationCityCode;
	}
}
