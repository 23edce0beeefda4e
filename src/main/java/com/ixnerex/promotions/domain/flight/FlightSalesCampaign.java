package com.ixnerex.promotions.domain.flight;

import com.ixnerex.promotions.domain.LandingSalesCampaign;

/**
 * A sales campaign for a flight.
 */
public class FlightSalesCampaign extends LandingSalesCampaign<FlightSalesItem> {

	private static final long serialVersionUID = 1L;
}
