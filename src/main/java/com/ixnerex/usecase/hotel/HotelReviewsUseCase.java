/*
 * Loads one page of reviews for a hotel and tracks whether more pages remain. On its first
 * execution it also builds a lookup of all stored countries keyed by country id. Callers set the
 * hotel id and page, execute, and then read the reviews, the total and the last-page flag.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.service.HotelsApiService;
import com.ixnerex.service.response.HotelReviewsResponse;

import java.util.List;
import java.util.Map;

public class HotelReviewsUseCase extends AbstractApiUseCase<HotelsApiService> {

	private static final long serialVersionUID = 2412836170917923816L;

	private long hotelId;
	private int page = 1;
	private int pageSize = 15;
	private Boolean isLastPage = false;
	private int totalCount =0;
	private List<Review> reviews;
	private Map<String,Country> countriesMap;
	
	public HotelReviewsUseCase() {
		super(AndroidApplication.getHotelsApiService());
	}

	@Override
	protected void doExecute() {
		HotelReviewsResponse response = getApiService().getHotelReviews(hotelId, page, pageSize);
		reviews = response.getReviews();
		// The total is read only from page 1. Running a later page first leaves totalCount at 0,
		// so that page is marked as the last one.
		if (page==1){
			totalCount = response.getMetadata().getTotal();
			
		}
		// With 15 per page and 40 reviews, page 2 gives 30 >= 40, which is false, so more pages
		// remain. Page 3 gives 45 >= 40, which is true.
		isLastPage = (page*pageSize>=totalCount);
		// An empty page ends paging even when the total suggests more pages.
		if (reviews.isEmpty())
			isLastPage=true;
		
		//countries are loaded only once and kept for later executions
		if (countriesMap==null){
			countriesMap = Maps.newHashMap();
			List<Country> countries = AndroidApplication.get().getRepositoryInstance(Country.class).getAll();
			for (Country country : countries) {
				countriesMap.put(country.getId(), country);
			}
		}
	}

	
	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	public Boolean isLastPage() {
		return isLastPage;
	}

	public List<Review> getReviews() {
		return reviews;
	}

	public int getPage() {
		return page;
	}

	public Map<String, Country> getCountriesMap() {
		return countriesMap;
	}

	public int getTotalCount() {
		return totalCount;
	}

	

}
