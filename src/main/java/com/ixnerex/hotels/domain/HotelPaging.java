/*
 * Adds the current page and the total number of hotels in the city, mapped from total_in_city, to
 * the shared paging data.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.shopping.domain.commons.Paging;
import com.fasterxml.jackson.annotation.JsonProperty;

public class HotelPaging extends Paging {

	@JsonProperty("total_in_city")
	private int totalInCity;
	private int page;

	public int getTotalInCity() {
		return totalInCity;
	}

	public void setTotalInCity(int totalInCity) {
		this.totalInCity = totalInCity;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public String toString() {
		// Labels itself Paging and pulls limit and total from the superclass.
		return "Paging [limit=" + getLimit() + ", page=" + page + ", total=" + getTotal() + ", totalInCity=" + totalInCity + "]";
	}

}
