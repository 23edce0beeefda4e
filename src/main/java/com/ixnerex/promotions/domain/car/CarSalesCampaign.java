package com.ixnerex.promotions.domain.car;

import com.ixnerex.promotions.domain.LandingSalesCampaign;

/**
 * A sales campaign for a car rental; the campaign's period gives the pick-up and drop-off dates.
 */
public class CarSalesCampaign extends LandingSalesCampaign<CarSalesItem> {

	private static final long serialVersionUID = 1L;
}
