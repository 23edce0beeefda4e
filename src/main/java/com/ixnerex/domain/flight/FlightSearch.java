/*
 * Holds the criteria for a flight search between one origin and one destination. Each place may be
 * a city or an airport, and an airport carries its city code and name. The search also holds
 * departure and return dates and a trip type that defaults to round trip. The configuration
 * constructors take the allowed departure window from the base class and start both dates at its
 * earliest day. updateWith copies another search's places and dates into this one, clamping the
 * departure into that window while keeping the trip length.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.DestinationSearch;
import com.ixnerex.ui.FromSearch;

import java.util.Date;

public class FlightSearch extends FlightSearchBase implements FromSearch, DestinationSearch {

    private static final long serialVersionUID = -8479399613397769060L;
	
	private String fromId;
	private String fromName;
	private String fromCountryId;
	private String fromAirportCityCode;
	private String fromAirportCityName;
	/**
	 * The origin's airport city fields are copied only when this flag is true. The matching flag
	 * for the destination is kept in the base class.
	 */
	private boolean fromIsAirport;

	private String destinationId;
	private String destinationName;
	private String destinationCountryId;
	private String destinationAirportCityCode;
	private String destinationAirportCityName;
	/**
	 * Reset to destinationId whenever updateWith copies from another FlightSearch.
	 */
	private String firstDestinationCityId;

	private Date departureDate;
	private Date backDate;
	private TripType tripType = TripType.ROUND_TRIP;


	public FlightSearch() {
		super();
	}

	public FlightSearch(CurrentConfiguration currentConfiguration) {
		this(currentConfiguration, FlightSearchType.NORMAL_SEARCH);
	}

	/**
	 * The super call must run first, because it fills the minimum date read here. The no-argument
	 * constructor skips this, so there both dates stay null.
	 */
	public FlightSearch(CurrentConfiguration currentConfiguration, FlightSearchType flightSearchType) {
		super(currentConfiguration, flightSearchType);
        this.departureDate = getMinDepartureDate();
        this.backDate = getMinDepartureDate();
	}

    /**
     * The return window is the same as the departure window, so a return date uses the same
     * minimum and maximum.
     */
    public Date getMinBackDate() {
    	return this.getMinDepartureDate();
    }

    public Date getMaxBackDate() {
    	return this.getMaxDepartureDate();
    }
    
    @Override
	public Boolean isDomestic( CurrentConfiguration currentConfig) {
		// True only when both the origin and destination countries count as domestic in the
		// configured country settings. The configuration must be non-null.
		return (currentConfig.getCountryConfiguration().isDomestic(fromCountryId) && currentConfig.getCountryConfiguration().isDomestic(
				destinationCountryId));
	}

	@Override
	public String getFromId() {
		return fromId;
	}

	@Override
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	@Override
	public String getFromName() {
		return fromName;
	}

	@Override
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	@Override
	public String getFromCountryId() {
		return fromCountryId;
	}

	@Override
	public void setFromCountryId(String fromCountryId) {
		this.fromCountryId = fromCountryId;
	}

	@Override
	public String getDestinationId() {
		return destinationId;
	}

	@Override
	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	@Override
	public String getDestinationName() {
		return destinationName;
	}

	public String getDestinationCityName() {
		return StringUtils.getFirstToken(getDestinationName());
	}

	@Override
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	@Override
	public String getDestinationCountryId() {
		return destinationCountryId;
	}

	@Override
	public void setDestinationCountryId(String destinationCountryId) {
		this.destinationCountryId = destinationCountryId;
	}

	@Override
	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	@Override
	public Date getBackDate() {
		return backDate;
	}

	public void setBackDate(Date backDate) {
		this.backDate = backDate;
	}

	@Override
	public TripType getTripType() {
		return tripType;
	}

	public void setTripType(TripType tripType) {
		this.tripType = tripType;
	}


	/**
	 * Counts each minor once, whatever its age range; unlike getTotalAdultCount, it does not add
	 * age-range-3 minors to the adults.
	 */
	public Integer getPassengersCount() {
		return (getAdultCount() + getMinorCount());
	}

	/**
	 * Uses both dates; right after a configuration constructor, both hold the window's minimum
	 * date.
	 */
	public Integer getTotalDays() {
		return DateUtils.differenceInDays(getDepartureDate(), getBackDate());
	}

	/**
	 * Copies passengers first, through the base class, then places and dates. The search type is
	 * forced to a normal search, whatever the source's type is.
	 */
	@Override
	public void updateWith(FlightSearchBase flightSearchBase){
		super.updateWith(flightSearchBase);

		if (flightSearchBase instanceof FlightSearch){
			FlightSearch sourceFlightSearch = (FlightSearch) flightSearchBase;
			searchType = FlightSearchType.NORMAL_SEARCH;
			fromId = sourceFlightSearch.fromId;
			fromName = sourceFlightSearch.fromName;
			fromCountryId = sourceFlightSearch.fromCountryId;

			destinationId = sourceFlightSearch.destinationId;
			// The first destination city restarts at the copied destination id, replacing any
			// earlier value.
			firstDestinationCityId = destinationId;
			destinationName = sourceFlightSearch.destinationName;
			destinationCountryId = sourceFlightSearch.destinationCountryId;
			setDestinationIsAirport(sourceFlightSearch.isDestinationAirport());

			fromIsAirport = sourceFlightSearch.fromIsAirport;
			// When the source origin is not an airport, this search keeps its own airport city
			// fields rather than clearing them.
			if (fromIsAirport) {
				fromAirportCityCode = sourceFlightSearch.fromAirportCityCode;
				fromAirportCityName = sourceFlightSearch.fromAirportCityName;
			}
			
			if (sourceFlightSearch.isDestinationAirport()) {
				destinationAirportCityCode = sourceFlightSearch.destinationAirportCityCode;
				destinationAirportCityName = sourceFlightSearch.destinationAirportCityName;
			}

			// Dates change only when the source has both of them; otherwise this search keeps its
			// own dates, subject to the final check below.
			if (sourceFlightSearch.departureDate != null && sourceFlightSearch.backDate != null) {
				// Cloned so that later changes to the source's Date object do not show up in this
				// search.
				departureDate = (Date)sourceFlightSearch.departureDate.clone();

				// Out-of-range departures move to the earliest allowed date, keeping the trip length
				if (departureDate.before(getMinDepartureDate()) || departureDate.after(getMaxDepartureDate())){
				    // For example, if the helper reports 7 days between the source's dates, the
				    // departure becomes the window minimum and the return becomes that minimum
				    // plus 7 days.
				    int differenceDays = DateUtils.differenceInDays(departureDate, sourceFlightSearch.backDate);
					departureDate = getMinDepartureDate();
					backDate = DateUtils.addDays(departureDate, differenceDays);
				} else {
					if (sourceFlightSearch.backDate != null){
                        backDate = (Date)sourceFlightSearch.backDate.clone();
                    }
				}
			}

			// Any path that leaves the return earlier than the departure, such as a source whose
			// return came before its departure, ends as a same-day return.
			if (backDate != null && departureDate != null && backDate.before(departureDate)){
				backDate = departureDate;
			}
		}
	}

	@Override
	public String getFirstDestinationCityId() {
		return firstDestinationCityId;
	}

	public void setFirstDestinationCityId(String firstDestinationCityId) {
		this.firstDestinationCityId = firstDestinationCityId;
	}

	@Override
	public void setFirstDestinationId(String cityId) {
		setFirstDestinationCityId(cityId);
	}

	@Override
	public void setDestinationAirportCityName(String cityName) {
		this.destinationAirportCityName = cityName;
	}

	@Override
	public String getDestinationAirportCityName() {
		return this.destinationAirportCityName;
	}

	@Override
	public void setFromIsAirport(boolean airport) {
		this.fromIsAirport = airport;
	}

	@Override
	public boolean IsFromAirport() {
		return this.fromIsAirport;
	}

	@Override
	public void setFromAirportCityName(String name) {
		this.fromAirportCityName = name;
	}

	@Override
	public String getFromAirportCityName() {
		return this.fromAirportCityName;
	}

    @Override
    public void setDestinationAirportCityCode(String code) {
        this.destinationAirportCityCode = code;
    }

    @Override
    public String getDestinationAirportCityCode() {
        return this.destinationAirportCityCode;
    }

	@Override
	public void setFromAirportCityCode(String code) {
		this.fromAirportCityCode = code;
	}

	@Override
	public String getFromAirportCityCode() {
		return this.fromAirportCityCode;
	}
	
}
