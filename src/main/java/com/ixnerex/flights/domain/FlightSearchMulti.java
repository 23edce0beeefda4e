/*
 * A multi-city flight search that keeps an ordered list of MultiRoute legs on top of the shared
 * FlightSearchBase settings, where each leg has an origin, a destination and a departure date. The
 * single-trip accessors of the base type are answered from the legs. Origin, first destination and
 * departure date come from the first leg, while final destination and back date come from the last
 * leg. The comma-joined getters turn the legs into parallel value lists, one entry per leg in list
 * order. These first/last lookups call getFirstRoute or getLastRoute without a null check, so
 * routes must hold at least one leg before they are used.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.IdGenerator;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.api.domain.search.IProductMultiSearch;
import com.ixnerex.shopping.api.domain.search.IProductSearch;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightSearchMulti extends FlightSearchBase implements IProductMultiSearch{

	private static final long	serialVersionUID	= 1976969729426402037L;

	/**
	 * One leg of the search. Several of its IProductSearch getters return a fixed null or false
	 * instead of stored data.
	 */
	public static class MultiRoute extends Entity implements IProductSearch{

		private static final long	serialVersionUID	= -895972988650982122L;

		private String				fromId;
		private String				fromName;
		private String				fromCountryId;
		private String				destinationId;
		private String				destinationName;
		private String				destinationCountryId;
		private String				firstDestinationCityId;
		private Date				departureDate;
		private boolean				destinationIsAirport;

		public MultiRoute(){
			super();
			id = Long.toString(IdGenerator.getLongId());
			// The default departure is today's date with the time cut off, plus one day, so a leg
			// created at 15:30 starts at midnight of the next day.
			departureDate = DateUtils.addDays(DateUtils.truncateTime(DateUtils.now()), 1);
		}

		public void updateDepartureDateToMinimun(CurrentConfiguration currentConfig){
			// Takes the configuration's minimum anticipation date for flights. Unlike
			// setDepartureDate, this has no null guard.
			departureDate = currentConfig.getMinAnticipationForProduct(ProductType.FLIGHT);
		}

		public boolean isDomestic(CurrentConfiguration currentConfig){
			// A leg is domestic only when both its origin and destination country ids are domestic
			// for the configuration.
			return currentConfig.isDomestic(fromCountryId) && currentConfig.isDomestic(destinationCountryId);
		}

		@JsonIgnore
		public boolean isPopulated(){
			// Only the destination is checked, because the departure date always gets a default in
			// the constructor.
			return destinationId != null;
		}

		public String getFromId(){
			return fromId;
		}

		public String getFromAirportCityName(){
			return null;
		}

		public String getFromAirportCityCode(){
			return null;
		}

		public String getFromOid(){
			return null;
		}
		
		public String getFromGid(){
			return null;
		}

		public boolean isFromAirport(){
			return false;
		}

		public void setFromId(String fromId){
			this.fromId = fromId;
		}

		public String getFromName(){
			return fromName;
		}

		public void setFromName(String fromName){
			this.fromName = fromName;
		}

		public String getFirstDestinationCityId(){
			return firstDestinationCityId;
		}

		public void setFirstDestinationCityId(String firstDestinationCityId){
			this.firstDestinationCityId = firstDestinationCityId;
		}

		public String getDestinationId(){
			return destinationId;
		}

		public void setDestinationId(String destinationId){
			this.destinationId = destinationId;
		}

		public String getDestinationName(){
			return destinationName;
		}

		public String getDestinationAirportCityName(){
			// The name is returned only when the destination is flagged as an airport; otherwise
			// the result is null.
			return isDestinationAirport() ? destinationName : null;
		}

		public String getDestinationAirportCityCode(){
			return null;
		}

		public String getDestinationOid(){
			return null;
		}

		public String getDestinationGid(){
			return null;
		}

		public void setDestinationName(String destinationName){
			this.destinationName = destinationName;
		}

		public Date getDepartureDate(){
			return departureDate;
		}

		public void setDepartureDate(Date departureDate){
			// A null argument is ignored, so the leg keeps its current date.
			if(departureDate != null){
				this.departureDate = departureDate;
			}
		}

		public String getFromCountryId(){
			return fromCountryId;
		}

		public void setFromCountryId(String fromCountryId){
			this.fromCountryId = fromCountryId;
		}

		public String getDestinationCountryId(){
			return destinationCountryId;
		}

		public void setDestinationCountryId(String destinationCountryId){
			this.destinationCountryId = destinationCountryId;
		}

		public String toString(){
			return this.fromId + " - " + this.destinationId + " - " + CoreDateUtils.formatFormLabel(this.departureDate);
		}

		public boolean isDestinationAirport(){
			return destinationIsAirport;
		}

		public void setDestinationIsAirport(boolean destinationIsAirport){
			this.destinationIsAirport = destinationIsAirport;
		}

		public boolean isSameRoute(MultiRoute otherRoute){
			// Each of date, destination and origin matches when both legs hold equal values, or
			// when this leg's value is null, which acts as a wildcard. The check is one-sided: a
			// null on otherRoute against a set value here fails. Example: this leg has fromId null
			// and destination X, and the other has A to X on the same date, giving true.
			return (((otherRoute.departureDate != null && otherRoute.departureDate.equals(departureDate)) || departureDate == null) && ((otherRoute.destinationId != null && otherRoute.destinationId
					.equals(destinationId)) || destinationId == null) && ((otherRoute.fromId != null && otherRoute.fromId.equals(fromId)) || fromId == null));
		}

		@Override
		public Date getFromDate(){
			return departureDate;
		}

		@Override
		public Date getToDate(){
			// A leg carries a single date, so it has no end date.
			return null;
		}

	}

	/**
	 * The list starts empty, and setRoutes replaces the list reference itself.
	 */
	private List<MultiRoute>	routes = new ArrayList<FlightSearchMulti.MultiRoute>();

	public FlightSearchMulti(){
		super();
	}

	public FlightSearchMulti(CurrentConfiguration config){
		super(config, FlightSearchType.NORMAL_SEARCH);
	}
	public FlightSearchMulti(CurrentConfiguration config, FlightSearchType searchType){
		super(config, searchType);
	}

	public Boolean isDomestic(CurrentConfiguration currentConfig){
		// An empty route list counts as domestic. The loop stops at the first leg that is not
		// domestic.
		Boolean isDomestic = true;
		for(MultiRoute route : routes){
			if(!route.isDomestic(currentConfig)){
				isDomestic = false;
				break;
			}
		}
		return isDomestic;
	}

	public List<MultiRoute> getRoutes(){
		return routes;
	}

	public void setRoutes(List<MultiRoute> routes){
		this.routes = routes;
	}

	public String getRoutesFromValues(){
		StringBuilder builder = new StringBuilder();
		// Legs A to B and B to C give "A,B". The comma goes only between entries, and no legs give
		// an empty string.
		for(int i = 0; i < routes.size(); i++){
			builder.append(routes.get(i).getFromId());
			if(i < routes.size() - 1){
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public String getRoutesDestinationValues(){
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < routes.size(); i++){
			builder.append(routes.get(i).getDestinationId());
			if(i < routes.size() - 1){
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public String getRoutesDepartureValues(){
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < routes.size(); i++){
			// Dates use ShoppingDateUtils.getApiFormat, in the same leg order as the from and
			// destination lists.
			builder.append(ShoppingDateUtils.getApiFormat(routes.get(i).getDepartureDate()));
			if(i < routes.size() - 1){
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public MultiRoute getLastRoute(){
		// Returns null when there are no legs, and the same holds for getFirstRoute below.
		return !routes.isEmpty() ? routes.get(routes.size() - 1) : null;
	}

	public MultiRoute getFirstRoute(){
		return !routes.isEmpty() ? routes.get(0) : null;
	}

	public String getDestinationName(){
		return "";
	}

	public List<? extends IProductSearch> getProductSearchList(){
		return routes;
	}

	public Date getDepartureDate(){
		return getFirstRoute().getDepartureDate();
	}

	public Date getBackDate(){
		// With a single leg, this equals getDepartureDate.
		return getLastRoute().getDepartureDate();
	}

	public int getPassengersCount(){
		// Counts adults plus minors from the base search.
		return this.getAdultCount() + this.getMinorCount();
	}

	public TripType getTripType(){
		return TripType.MULTIPLE_DESTINATION;
	}

	public void updateDates(){
		// When the first leg's date falls before the minimum or after the maximum departure date,
		// every leg is moved by the same day count. That count comes from
		// DateUtils.differenceInDays between the first leg's date and the minimum date, so the
		// spacing between legs is kept.
		if(this.getFirstRoute().getDepartureDate().before(this.getMinDepartureDate())
				|| this.getFirstRoute().getDepartureDate().after(this.getMaxDepartureDate())){
			int differenceDays = DateUtils.differenceInDays(this.getFirstRoute().getDepartureDate(), this.getMinDepartureDate());
			for(MultiRoute multiRoute : this.getRoutes()){
				multiRoute.setDepartureDate(DateUtils.addDays(multiRoute.getDepartureDate(), differenceDays));
			}
		}

	}

	@Override
	public String getFirstDestinationCityId(){
		return this.getFirstRoute().getDestinationId();
	}

	@Override
	public String getFromId(){
		return this.getFirstRoute().getFromId();
	}

	@Override
	public String getDestinationId(){
		// The trip's destination is where the last leg ends, not the first.
		return this.getLastRoute().getDestinationId();
	}

}
