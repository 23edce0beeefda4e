/*
 * Holds the criteria of a hotel search: the destination, dates, nights, rooms and guests, sorting,
 * currency and search type. Checkin, checkout and nights are linked: setNights moves checkout from
 * the current checkin, and setCheckout recomputes nights. setCheckin moves neither of them. The
 * allowed checkin window comes from updateRangeDates. reloadDefaultValues and sanitizeDates call
 * it, then pull an out-of-range checkin back to the earliest date. reloadDefaultValues also clears
 * sorting and narrows the search type. Most methods expect checkin and searchType to be set, which
 * the configuration constructors do and the no-argument constructor does not.
 */
package com.ixnerex.domain.hotel;

import android.location.Location;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.places.City;
import com.ixnerex.ui.RoomSearch;

import java.io.Serializable;
import java.util.Date;

/**
 * Filtros principales de la b&uacute;squeda de hoteles
 */
public class HotelSearch extends Entity implements Serializable, RoomSearch {

	/**
	 * The latest checkin is today plus this many days, computed in updateRangeDates.
	 */
	private static final int MAX_CHECKIN_DAYS = 549;
	public static final int MAX_GUEST_FOR_ROOM = 8;

	private static final long serialVersionUID = 7292764227728723057L;

	private String destinationId;
	private String destinationOid;
	private GeoLocation geoLocation;
	private Date checkin;
	private Date checkout;
	/**
	 * The defaults describe one room, two adults, no minors and one night. distribution starts as
	 * "2" and is not derived from the counts.
	 */
	private Integer nights = 1;
	private Integer roomCount = 1;
	private String distribution = "2";
	private Integer adultCount = 2;
	private Integer minorCount = 0;
	private Date minCheckinDate;
	private Date maxCheckinDate;
	private HotelSearchType searchType;
	private String destinationName;
	private City destinationCity;
	private Long hotelId;
	private SortingValue sortingValue;
	private String destinationCountryId;
	private Currency currency;
	private Airport nearAirport;
	private Boolean hasDestinationAirport = Boolean.FALSE;

	public HotelSearch() {

	}

	/**
	 * updateRangeDates must run first, because checkin is taken from minCheckinDate. Checkout is
	 * then one day later, matching the default of one night.
	 */
	public HotelSearch(CurrentConfiguration currentConfiguration, HotelSearchType searchType) {
		updateRangeDates(currentConfiguration);
		this.checkin = minCheckinDate;
		this.checkout = DateUtils.addDays(this.minCheckinDate, 1);
		this.searchType = searchType;
	}

	public HotelSearch(CurrentConfiguration currentConfiguration) {
		this(currentConfiguration, HotelSearchType.NORMAL_SEARCH);
	}

	
	/**
	 * A checkin outside the window is reset to the earliest date, and checkout is moved by the
	 * current nights so the stay length is kept. For example, with 3 nights and a checkin before
	 * the minimum, the stay becomes min to min+3.
	 */
	public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
		updateRangeDates(currentConfiguration);
		if (checkin.before(minCheckinDate) || checkin.after(maxCheckinDate)) {
			checkin = minCheckinDate;
			checkout = DateUtils.addDays(minCheckinDate, nights);
		}
		sortingValue = null;
		
		// NORMAL_SEARCH and NORMAL_ID_SEARCH are kept, and ID_SEARCH_FROM_URL becomes
		// NORMAL_ID_SEARCH. Every other type becomes NORMAL_SEARCH, including id types such as
		// HOME_HOTEL_OFFER and ID_SEARCH_FROM_WISHLIST.
		if (!searchType.equals(HotelSearchType.NORMAL_SEARCH) && !searchType.equals(HotelSearchType.NORMAL_ID_SEARCH)) {
			if (searchType.equals(HotelSearchType.ID_SEARCH_FROM_URL)) {
				searchType = HotelSearchType.NORMAL_ID_SEARCH;
			} else {
				searchType = HotelSearchType.NORMAL_SEARCH;
			}
		}
	}
	
	/**
	 * The minimum comes from the country configuration's hotel anticipation rather than from
	 * today. The maximum is today truncated, plus 549 days.
	 */
	public void updateRangeDates(CurrentConfiguration currentConfiguration) {

		Date today = DateUtils.truncate(DateUtils.now());
		minCheckinDate = currentConfiguration.getCountryConfiguration().getMinAnticipationForProduct(ProductType.HOTEL);
		maxCheckinDate = DateUtils.addDays(today, MAX_CHECKIN_DAYS);
	}
	
	public void resetSorting() {
		this.sortingValue = null;
	}

	/**
	 * Checkout, not checkin, is compared with the maximum checkin date, so a stay that starts
	 * inside the window but ends after it is rejected.
	 */
	public boolean areDatesValid() {
		return !this.checkin.before(minCheckinDate) && !this.checkout.after(maxCheckinDate);
	}

	/**
	 * Uses exact Date equality, so checkin must hold the same instant that DateUtils.today()
	 * returns, and the stay must be one night.
	 */
	public boolean isTodaySearch() {
	    return checkin.equals(DateUtils.today()) && getNights() == 1;
	}
	
	public Date getMinCheckinDate() {
		return minCheckinDate;
	}

	public Date getMaxCheckinDate() {
		return maxCheckinDate;
	}


	public Currency getCurrency() {
		return currency;
	}
	
	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		return currentConfiguration.getCountryConfiguration().isDomestic(destinationCountryId);
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDestinationOid() {
		return destinationOid;
	}

	public void setDestinationOid(String destinationOid) {
		this.destinationOid = destinationOid;
	}
	
	public String getDestinationNameFirstPart() {
		return StringUtils.getFirstToken(getDestinationName());
	}
	
	public String getDestinationName() {
		return destinationName;
	}
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public Integer getNights() {
		return nights;
	}

	/**
	 * Se setea la nueva cantidad de noches, al igual que el checkout.
	 * Se dejan ambos datos como propiedades independientes,
	 * dada la f&aacute;cil interfaz de los getters y setters
	 * 
	 * @param nights cantidad de noches
	 */
	public void setNights(Integer nights) {
		// Checkout is rebuilt from the current checkin, so set checkin before nights; for example,
		// checkin plus 3 gives a checkout three days later.
		this.nights = nights;
		this.checkout = DateUtils.addDays(this.checkin, nights);
	}

	public Integer getRoomCount() {
		return roomCount;
	}

	@Override
	public void setRoomCount(Integer roomCount) {
		this.roomCount = roomCount;
	}

	@Override
	public String getDistribution() {
		return distribution;
	}

	@Override
	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public Integer getAdultCount() {
		return adultCount;
	}

	@Override
	public void setAdultCount(Integer adultCount) {
		this.adultCount = adultCount;
	}

	public Integer getMinorCount() {
		return minorCount;
	}

	@Override
	public void setMinorCount(Integer minorCount) {
		this.minorCount = minorCount;
	}

	public Date getCheckin() {
		return checkin;
	}
	
	/**
	 * Changes neither checkout nor nights; follow it with setNights or setCheckout to keep the
	 * three values aligned.
	 */
	public void setCheckin(Date checkin) {
		this.checkin = checkin;
	}

	public Date getCheckout() {
		return checkout;
	}
	
	/**
	 * Se setea la nueva fecha de fin, al igual que la cantidad de noches.
	 * Se dejan ambos datos como propiedades independientes,
	 * dada la f&aacute;cil interfaz de los getters y setters
	 * 
	 * @param checkout fecha de egreso del hotel
	 */
	public void setCheckout(Date checkout) {
		// Nights is derived from the stored checkin and the new checkout, so checkin must already
		// be set.
		this.checkout = checkout;
		this.nights = DateUtils.differenceInDays(this.checkin, this.checkout);
	}
	
	public String getDestinationCountryId() {
		return destinationCountryId;
	}
	
	public void setDestinationCountryId(String destinationCountryId) {
		this.destinationCountryId = destinationCountryId;
	}

	/**
	 * Unboxes both counts; with the defaults, 2 + 0 gives 2.
	 */
	public Integer getGuestCount() {
		return this.getAdultCount() + this.getMinorCount();
	}

	/**
	 * True only when no destination id is set and the search type is not an id search.
	 */
	public boolean isLocationSearch() {
		return this.getDestinationId() == null && !this.searchType.isIdSearch();
	}
	
	public boolean isIdSearch() {
		return this.searchType.isIdSearch();
	}

	public SortingValue getSortingValue() {
		return this.sortingValue;
	}

	public void setSortingValue(SortingValue sorting) {
		this.sortingValue = sorting;
	}

	/**
	 * The recommendation depends on destinationCountryId through isDomestic, so set the
	 * destination country before calling this.
	 */
	public void calculateCurrencies(CurrentConfiguration currentConfiguration) {
		this.currency = currentConfiguration.getRecommendedCurrency(ProductType.HOTEL, isDomestic(currentConfiguration));
	}

	public HotelSearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(HotelSearchType searchType) {
		this.searchType = searchType;
	}

	/**
	 * A null platform location is ignored and leaves the previous value in place, while the
	 * GeoLocation overload below does assign null.
	 */
	public void setGeoLocation(Location geoLocation) {
		if(geoLocation != null) {
			this.geoLocation = new GeoLocation(geoLocation);
		}
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public City getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(City destinationCity) {
		this.destinationCity = destinationCity;
	}

	public Long getHotelId() {
		return hotelId;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
	}

	public Airport getNearAirport() {
		return nearAirport;
	}

	public void setNearAirport(Airport nearAirport) {
		this.nearAirport = nearAirport;
	}

	public Boolean hasDestinationAirport() {
		return hasDestinationAirport;
	}

	public void setHasDestinationAirport(Boolean hasDestinationAirport) {
		this.hasDestinationAirport = hasDestinationAirport;
	}
	
	/**
	 * Unlike reloadDefaultValues, a null or out-of-range checkin resets the stay to one night:
	 * setNights(1) places checkout at the earliest date plus one.
	 */
	public void sanitizeDates(CurrentConfiguration currentConfiguration) {
	    updateRangeDates(currentConfiguration);
	    if (this.checkin == null || !DateUtils.isBetween(this.checkin, this.minCheckinDate, this.maxCheckinDate)) {
            this.checkin = this.minCheckinDate;
            this.setNights(1);
	    }
	}
}
