package com.ixnerex.promotions.domain.hotel;

import com.ixnerex.promotions.domain.LandingSalesCampaign;

/**
 * A sales campaign for a hotel stay.
 */
public class HotelSalesCampaign extends LandingSalesCampaign<HotelSalesItem> {

	private static final long serialVersionUID = 1L;
}
