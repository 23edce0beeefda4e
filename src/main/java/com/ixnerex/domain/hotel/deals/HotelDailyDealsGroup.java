/*
 * Holds two lists of destination deals, one domestic and one international, each starting empty
 * and replaceable through its setter; the getters return the live lists, so callers can add to
 * them directly.
 */
package com.ixnerex.domain.hotel.deals;

import java.util.ArrayList;
import java.util.List;

public class HotelDailyDealsGroup {

	private List<HotelDestinationDeal>	domestic		= new ArrayList<HotelDestinationDeal>();
	private List<HotelDestinationDeal>	international	= new ArrayList<HotelDestinationDeal>();

	public List<HotelDestinationDeal> getDomestic() {
		return domestic;
	}
	public void setDomestic(List<HotelDestinationDeal> domestic) {
		this.domestic = domestic;
	}
	public List<HotelDestinationDeal> getInternational() {
		return international;
	}
	public void setInternational(List<HotelDestinationDeal> international) {
		this.international = international;
	}

}
