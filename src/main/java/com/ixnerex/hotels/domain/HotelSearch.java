/*
 * Keeps the state of one hotel search: dates, guests and room distribution, destination, sorting,
 * search type and location. It answers the questions the search and cross-selling interfaces ask
 * of it. Check-in limits come from updateRangeDates, which the configuration constructor,
 * reloadDefaultValues and sanitizeDates each call before comparing dates. Nights and checkout are
 * kept in step: setNights moves checkout relative to checkin and setCheckout recomputes nights, so
 * checkin should be set before either. The fillDestinationCity overloads copy a city into
 * destinationCity only when its code differs from the current one.
 */
package com.ixnerex.hotels.domain;

import android.location.Location;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.hotels.domain.details.HotelDestination;
import com.ixnerex.hotels.util.HotelDomainUtils;
import com.ixnerex.shopping.api.domain.cross.ICrossSellingAirport;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.search.RoomSearch;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HotelSearch extends Entity implements Serializable, RoomSearch, ICrossSellingContext {

	private static final long serialVersionUID = 7292764227728723057L;

	public static final int MAX_GUEST_FOR_ROOM = 8;

	private static final int MAX_CHECKIN_DAYS = 549; // Máximo de días a partir de hoy para el checkin

	/**
	 * The defaults describe one night and one room with two adults and no minors; distribution "2"
	 * matches that single room.
	 */
	private Integer nights = 1;
	private Integer roomCount = 1;
	private String distribution = "2";
	private Integer adultCount = 2;
	private Integer minorCount = 0;

	private Date minCheckinDate;
	private Date maxCheckinDate;
	private Date checkin;
	private Date checkout;

	private String destinationId;
	private String destinationOid;
	private String destinationName;
	private ICity destinationCity;
	private String destinationCountryId;

	private SortingValue sortingValue;

	private HotelSearchType searchType;
	
	private Long hotelId;

	private Boolean hasDestinationAirport = Boolean.FALSE;
	private ICrossSellingAirport nearAirport;

	private boolean searchWithoutDates = false;

	private GeoLocation geoLocation;

	/**
	 * Starts on the earliest allowed check-in and checks out one day later, matching the default
	 * of 1 night.
	 */
	public HotelSearch(CurrentConfiguration currentConfiguration, HotelSearchType hotelSearchType) {
		this.updateRangeDates(currentConfiguration);

		checkin = minCheckinDate;
		checkout = DateUtils.addDays(minCheckinDate, 1);
		this.searchType = hotelSearchType;
	}

	/**
	 * Leaves every date null, so the date checks here need updateRangeDates and a checkin first;
	 * sanitizeDates can fill in a null checkin.
	 */
	public HotelSearch(HotelSearchType hotelSearchType) {
		this.searchType = hotelSearchType;
	}

	public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
		this.updateRangeDates(currentConfiguration);

		// An out-of-range checkin moves to the minimum but keeps the stay length: with 3 nights,
		// checkout becomes the minimum plus 3 days. A checkin in range is left as is, but sorting
		// is cleared either way.
		if (checkin.before(minCheckinDate) || checkin.after(maxCheckinDate)) {
			checkin = minCheckinDate;
			checkout = DateUtils.addDays(minCheckinDate, nights);
		}

		sortingValue = null;
	}

	public void updateRangeDates(CurrentConfiguration currentConfiguration) {
		Date now = DateUtils.truncateTime(DateUtils.now());

		// The minimum comes from the configuration's anticipation for hotels, while the maximum
		// counts from today with the time removed.
		minCheckinDate = currentConfiguration.getMinAnticipationForProduct(ProductType.HOTEL);
		maxCheckinDate = DateUtils.addDays(now, MAX_CHECKIN_DAYS);

	}

	public void resetSorting() {
		this.sortingValue = null;
	}

	public boolean areDatesValid(Date checkinDate, Date checkoutDate) {
		// Check-in may equal the minimum, and check-out may fall on maxCheckinDate but not after
		// it. Check-out must be strictly after check-in, so zero nights is rejected. A dateless
		// search (the wishlist's) has no valid dates.
		return checkinDate != null && checkoutDate != null && !checkinDate.before(minCheckinDate) && !checkoutDate.after(maxCheckinDate) && checkoutDate.after(checkinDate);
	}

	public boolean isTodaySearch() {
		// Date.equals compares exact instants, so this holds only when checkin carries the same
		// time of day as DateUtils.today().
		return checkin.equals(DateUtils.today()) && getNights() == 1;
	}

	public Date getMinCheckinDate() {
		return minCheckinDate;
	}

	public Date getMaxCheckinDate() {
		return maxCheckinDate;
	}

	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		return currentConfiguration.isDomestic(destinationCountryId);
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
		return StringUtils.getFirstToken(this.getDestinationName());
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

	public void setNights(Integer nights) {
		// Checkout follows from checkin, so setting nights to 2 puts checkout two days after
		// checkin; checkin must already be set.
		this.nights = nights;
		this.checkout = DateUtils.addDays(checkin, nights);
	}

	public Integer getRoomCount() {
		return roomCount;
	}

	public boolean isMultipleRooms() {
		// Compares the stored count only; distribution is not consulted.
		return roomCount > 1;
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

	@Override
	public boolean isSearchWithoutDates() {
		return this.searchWithoutDates;
	}

	@Override
	public Integer getAdultCount() {
		return adultCount;
	}
	
	@Override
	public List<Integer> getMinorAges() {
		// With distribution "2-5-8!1" the rooms are "2-5-8" and "1", which gives minor ages [5,
		// 8]; the default "2" gives an empty list. A non-numeric age makes Integer.valueOf throw
		// NumberFormatException.
		Collection<String> roomDistributions = StringUtils.splitToCollection(distribution, "!");
		List<Integer> minorAges = Lists.newArrayList();
		
		for (String rooms : roomDistributions) {
			List<String> roomDistribution = (List<String>) StringUtils.splitToCollection(rooms, "-");
			
			// El primer elemento son los adultos, el resto las edades de los menores
			for (int i = 1; i < roomDistribution.size(); i++) {
				minorAges.add(Integer.valueOf(roomDistribution.get(i)));
			}
		}
		
		return minorAges;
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

	@Override
	public Date getCheckin() {
		return checkin;
	}

	public void setCheckin(Date checkin) {
		this.checkin = checkin;
	}

	@Override
	public Date getCheckout() {
		return checkout;
	}

	public void setCheckout(Date checkout) {
		this.checkout = checkout;
		// Nights are recomputed from checkin to the new checkout, so when both change, checkin has
		// to be set first.
		this.nights = DateUtils.differenceInDays(this.checkin, this.checkout);
	}

	public String getDestinationCountryId() {
		return destinationCountryId;
	}

	public void setDestinationCountryId(String destinationCountryId) {
		this.destinationCountryId = destinationCountryId;
	}
	
	@Override
    public Integer getTravellersCount() {
	    // Sums the stored counts; neither count is derived from distribution.
	    return getAdultCount() + getMinorCount();
    }
	
	public boolean isLocationSearch() {
	    // True only when neither destination id nor oid is set and the search type is not an id
	    // search, which leaves location as the basis of the search.
	    return getDestinationId() == null && getDestinationOid() == null && !this.searchType.isIdSearch();
	}
	
	public boolean isIdSearch() {
	    return this.searchType.isIdSearch();
	}

	public SortingValue getSortingValue() {
		return sortingValue;
	}

	public void setSortingValue(SortingValue sorting) {
		this.sortingValue = sorting;
	}

	public HotelSearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(HotelSearchType searchType) {
		this.searchType = searchType;
	}

	public void setGeoLocation(Location location) {
		// A null Location leaves the previous geoLocation untouched, unlike the GeoLocation
		// overload, which stores null.
		if (location != null) {
			geoLocation = new GeoLocation(location);
		}
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	@Override
	public ICity getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(ICity destinationCity) {
		this.destinationCity = destinationCity;
	}

	public Long getHotelId() {
	    return hotelId;
	}

	public void setHotelId(Long hotelId) {
	    this.hotelId = hotelId;
	}
	
	@Override
	public ICrossSellingAirport getNearAirport() {
		return nearAirport;
	}
	
	public void setNearAirport(ICrossSellingAirport nearAirport) {
		this.nearAirport = nearAirport;
	}
	
	@Override
	public Boolean hasDestinationAirport() {
		return hasDestinationAirport;
	}
	
	public void setHasDestinationAirport(Boolean hasDestinationAirport) {
		this.hasDestinationAirport = hasDestinationAirport;
	}

    public void sanitizeDates(CurrentConfiguration currentConfiguration) {
        updateRangeDates(currentConfiguration);
        // Unlike reloadDefaultValues, a missing or out-of-range checkin resets the stay to one
        // night starting at the minimum.
        if(this.checkin == null || !DateUtils.isBetween(this.checkin, minCheckinDate, maxCheckinDate)) {
            this.checkin = minCheckinDate;
            setNights(1);
        }
    }

    public void fillDestinationCity(CityMapi city) {
        // Replaces the city only when the incoming code is set and differs from the current city's
        // code. The name is filled only inside that branch, and only when it is blank.
        if (city != null && city.getCode() != null
                && (getDestinationCity() == null || !city.getCode().equals(getDestinationCity().getCode()))) {
            setDestinationCity(City.getCityFromCityMapi(city));
            if (StringUtils.isBlank(getDestinationName())) {
                setDestinationName(city.getName());
            }
        }
    }

    public void fillDestinationCity(HotelDestination destination) {
        // Compares the destination city's id with the current city's code before rebuilding the
        // city through HotelDomainUtils.
        if (destination != null && destination.getCity() != null && destination.getCity().getId() != null
                && (getDestinationCity() == null || !destination.getCity().getId().equals(getDestinationCity().getCode()))) {
            setDestinationCity(City.getCityFromCityMapi(HotelDomainUtils.createCityMapi(destination)));
        }
        // Runs separately from the replacement above, so a blank name is filled from the
        // destination even when the city was already current.
        if (destination != null && destination.getCity() != null && StringUtils.isBlank(getDestinationName())) {
            setDestinationName(destination.getCity().getName());
        }
    }

}
