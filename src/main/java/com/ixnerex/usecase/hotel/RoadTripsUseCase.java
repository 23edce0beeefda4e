/*
 * Searches road-trip hotel availability around the device's current location. From the dates in
 * the response it builds a road-trip HotelSearch, takes the response's sorting, and takes its
 * facets the first time. Radius, after and long-weekend settings are sent as given. If no radius
 * was set, the server's current radius is kept for later executions. Availabilities are gathered
 * from every road-trip item.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.domain.commons.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.hotel.RoadTripItem;
import com.ixnerex.domain.hotel.RoadTripResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RoadTripsUseCase extends HotelAvailabilityBaseUseCase{

	private static final long serialVersionUID = 6721523210089610022L;

	private HotelSearch hotelSearch;
	private String after;
	private RoadTripResponse roadTripResponse;
	/**
	 * Null until it is set or until the first execution fills it from the response.
	 */
	private Integer radius;
	private SortingValue sortingValue;
	private boolean longWeekend;
	
	public RoadTripResponse getRoadTripResponse(){
		return roadTripResponse;
	}
	
	public void setSortingValue(SortingValue sortingValue){
		this.sortingValue = sortingValue;
	}
	
	public void setAfter(String after){
		this.after = after;
	}
	
	public void setRadius(Integer radius){
		this.radius = radius;
	}
	
	public Integer getRadius(){
		return this.radius;
	}
	
	public void setLongWeekend(boolean isLongWeekend){
		this.longWeekend = isLongWeekend;
	}
	
	@Override
	protected void doExecute() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		addSortingParams(params);
		addFilterParams(params);
		
		// Refreshed on every execution, before the coordinates are read.
		updateLocationIfAvailable();
		
		roadTripResponse = AndroidApplication.getMobileApiService().getRoadTripsAvailability(getLocation().getLatitude(), getLocation().getLongitude(), 
				radius, after, params, longWeekend);
		
		// A new search is built on each execution. Only its dates, currencies and search type are
		// set.
		this.hotelSearch = new HotelSearch();		
		hotelSearch.setCheckin(roadTripResponse.getSearch().getCheckin());
		hotelSearch.setCheckout(roadTripResponse.getSearch().getCheckout());
		hotelSearch.calculateCurrencies(getCurrentConfiguration());
		hotelSearch.setSearchType(HotelSearchType.ROAD_TRIP);
		
		Sorting sorting = roadTripResponse.getSorting();
		// Without sorting values the stored sortingValue is cleared, so a value from
		// setSortingValue does not survive an execution.
		if (sorting != null && sorting.hasSortingValues()) {
			sortingValue = sorting.getSelectedSortingValue();
		}else{
			sortingValue= null;
		}
		setSorting(sorting);
		
		// Facets are taken only when none are stored yet.
		if (!hasFilterFacets() && roadTripResponse.getFacets()!=null && !roadTripResponse.getFacets().isEmpty()) {
			setFilterFacets(roadTripResponse.getFacets());
		}
		
		if (radius==null){
			radius = roadTripResponse.getSearch().getRadius().getCurrent();			
		}
		
		// Sends the radius actually used, which is the server's value when none was set.
		DespegarAnalyticsSender.get().trackRoadTripResults(getCurrentConfiguration(), radius, getFilterFacets(), sortingValue);
		
	}

	@Override
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}
	
	/**
	 * This getter and getAvailabilities need a prior execution, because roadTripResponse stays
	 * null until then.
	 */
	public List<RoadTripItem> getRoadTripItems(){
		return roadTripResponse.getItems();
	}
	
	@Override
	public List<HotelAvailabilityMapi> getAvailabilities(){
		List<HotelAvailabilityMapi> hotelAvailabilities = new ArrayList<HotelAvailabilityMapi>();
		// Items whose availability list is null are skipped. The rest are added in item order.
		for(RoadTripItem roadTripItem: roadTripResponse.getItems()){
			if (roadTripItem.getAvailability()!=null)
				hotelAvailabilities.addAll(roadTripItem.getAvailability());
		}
		return hotelAvailabilities;
	}
	
	@Override
	public SortingValue getSortingValue() {
		return sortingValue;
	}
	
	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {		
		return null;
	}

}
