/*
 * Holds a multi-destination flight search as an ordered list of legs, and answers the base
 * search's questions from that list. Origin and first departure come from the first leg; the final
 * destination and the back date come from the last leg. The comma-joined getters flatten the legs
 * into parallel strings, one entry per leg in list order, so the origin, destination and date
 * lists line up by index. updateDates moves every leg by the same number of days when the first
 * leg falls outside the allowed departure range. On an empty list getFirstRoute and getLastRoute
 * return null, and the getters that dereference them throw.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.IdGenerator;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A FlightSearch represents the data sets required to make a search, in this
 * case, flights. Contains destinations and passenger information. This
 * particular search is for multiple destinations (Types)
 */
public class FlightSearchMulti extends FlightSearchBase {

	private static final long	serialVersionUID	= 1976969729426402037L;

	/**
	 * Legs in travel order: index 0 is the first leg and the last index is the final leg, which
	 * the first and last route getters rely on.
	 */
	private List<MultiRoute> routes = new ArrayList<MultiRoute>();

	public FlightSearchMulti() {
	}

	public FlightSearchMulti(CurrentConfiguration currentConfiguration) {
		// This constructor tags the multi-destination search with the NORMAL_SEARCH type.
		super(currentConfiguration, FlightSearchType.NORMAL_SEARCH);
	}


	/**
	 * Return true if ALL routes are domestic.
	 */
	@Override
	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		// Starts true, so an empty route list counts as domestic; the first non-domestic leg ends
		// the loop with false.
		Boolean isDomestic = true;
		for (MultiRoute route : routes) {
			if (!route.isDomestic(currentConfiguration)) {
				isDomestic = false;
				break;
			}
		}
		return isDomestic;
	}

	public List<MultiRoute> getRoutes() {
		return routes;
	}

	public void setRoutes(List<MultiRoute> routes) {
		this.routes = routes;
	}

	public String getRoutesFromValues() {
		StringBuilder builder = new StringBuilder();
		// The separator goes only between entries, so legs A to B and B to C give "A,B" here. A
		// null id is appended as the text null.
		for (int i = 0; i < routes.size(); i++) {
			builder.append(routes.get(i).getFromId());
			if (i < routes.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public String getRoutesDestinationValues() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < routes.size(); i++) {
			builder.append(routes.get(i).getDestinationId());
			if (i < routes.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public String getRoutesDepartureValues() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < routes.size(); i++) {
			// Each leg's date goes through the API date format, in the same order as the origin
			// and destination lists.
			builder.append(DateUtils.getApiFormat(routes.get(i).getDepartureDate()));
			if (i < routes.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public MultiRoute getLastRoute() {
		return !routes.isEmpty() ? routes.get(routes.size() - 1) : null;
	}

	public MultiRoute getFirstRoute() {
		return !routes.isEmpty() ? routes.get(0) : null;
	}

    /**
     * Method returning the first departure.
     */
    @Override
    public Date getDepartureDate() {
        // Throws NullPointerException when there are no routes, because getFirstRoute returns null
        // then.
        return getFirstRoute().getDepartureDate();
    }

    /**
     * Method returning the last departure.
     */
    @Override
    public Date getBackDate() {
        // The back date is the last leg's departure, so with a single leg it equals
        // getDepartureDate.
        return getLastRoute().getDepartureDate();
    }

	public int getPassengersCount() {
		// Adds adults and minors; minors of every age range count, infants included.
		return getAdultCount() + getMinorCount();
	}

	@Override
	public TripType getTripType() {
		return TripType.MULTIPLE_DESTINATION;
	}

	/**
	 * Update the multi destinations dates {@link #getRoutes()} coping the same
	 * difference between the first route departure date and
	 * {@link #getMinDepartureDate()} if the first destination departure date
	 * doesn't belong to the accepted range {@link #getMinDepartureDate()} -
	 * {@link #getMaxDepartureDate()}.
	 */
	public void updateDates() {
		// Precondition: at least one route. The shift happens only when the first leg is before
		// the minimum or after the maximum departure date.
		if (getFirstRoute().getDepartureDate().before(getMinDepartureDate())
				|| getFirstRoute().getDepartureDate().after(getMaxDepartureDate())) {

			// One day count, taken between the first leg and the minimum date, is applied to every
			// leg so the spacing is kept. Legs 3 and 7 days after the first stay 3 and 7 days
			// after it.
			int differenceDays = com.ixnerex.commons.utils.DateUtils.differenceInDays(getFirstRoute().getDepartureDate(), getMinDepartureDate());
			for (MultiRoute multiRoute : getRoutes()) {
				multiRoute.setDepartureDate(com.ixnerex.commons.utils.DateUtils.addDays(multiRoute.getDepartureDate(), differenceDays));
			}
		}
	}

	
	@Override
    public String getFirstDestinationCityId() {
        // Uses the first leg's destinationId, not the MultiRoute firstDestinationCityId field.
        return getFirstRoute().getDestinationId();
    }

    @Override
    public String getFromId() {
    	return getFirstRoute().getFromId();
    }

    @Override
    public String getDestinationId() {
        // The search's destination is where the last leg ends, not the first leg's destination.
        return getLastRoute().getDestinationId();
    }

	public static class MultiRoute extends Entity {

		private static final long	serialVersionUID	= -895972988650982122L;

		private String fromId;
		private String fromName;
		private String firstDestinationCityId;
		private String destinationId;
		private String destinationName;
		private Date departureDate;
		private String fromCountry;
		private String destinationCountry;
		private boolean destinationIsAirport;

		public MultiRoute() {
			// Each new leg gets a fresh generated id, and its departure defaults to the truncated
			// current date plus one day.
			this.id = Long.toString(IdGenerator.getLongId());
			this.departureDate = com.ixnerex.commons.utils.DateUtils
					.addDays(com.ixnerex.commons.utils.DateUtils.truncate(com.ixnerex.commons.utils.DateUtils.now()), 1);
		}

		/**
		 * A leg is domestic only when the current country configuration treats both its origin and
		 * its destination country as domestic.
		 */
		public boolean isDomestic(CurrentConfiguration currentConfiguration) {
			return currentConfiguration.getCountryConfiguration().isDomestic(fromCountry)
							&& currentConfiguration.getCountryConfiguration().isDomestic(destinationCountry);
		}

		/**
		 * Only destinationId decides whether the leg counts as filled in; the origin and date are
		 * not checked. JsonIgnore keeps this derived flag out of JSON.
		 */
		@JsonIgnore
		public boolean isPopulated() {
			return destinationId != null;
		}

		public String getFromId() {
			return fromId;
		}

		public void setFromId(String fromId) {
			this.fromId = fromId;
		}

		public String getFromName() {
			return fromName;
		}

		public void setFromName(String fromName) {
			this.fromName = fromName;
		}

		public String getFirstDestinationCityId() {
			return firstDestinationCityId;
		}

		public void setFirstDestinationCityId(String firstDestinationCityId) {
			this.firstDestinationCityId = firstDestinationCityId;
		}

		public String getDestinationId() {
			return destinationId;
		}

		public void setDestinationId(String destinationId) {
			this.destinationId = destinationId;
		}

		public String getDestinationName() {
			return destinationName;
		}

		public void setDestinationName(String destinationName) {
			this.destinationName = destinationName;
		}

		public Date getDepartureDate() {
			return departureDate;
		}

		public void setDepartureDate(Date departureDate) {
			// A null argument is ignored and the previous date is kept, so the constructor's
			// default cannot be cleared through this setter.
			if (departureDate != null) {
				this.departureDate = departureDate;
			}
		}

		public String getFromCountry() {
			return fromCountry;
		}

		public void setFromCountry(String fromCountry) {
			this.fromCountry = fromCountry;
		}

		public String getDestinationCountry() {
			return destinationCountry;
		}

		public void setDestinationCountry(String destinationCountry) {
			this.destinationCountry = destinationCountry;
		}

		@Override
		public String toString() {
			return fromId + " - " + destinationId + " - " + DateUtils.formatFormLabel(departureDate);
		}

        public boolean isDestinationIsAirport() {
            return destinationIsAirport;
        }

        public void setDestinationIsAirport(boolean destinationIsAirport) {
            this.destinationIsAirport = destinationIsAirport;
        }
	}

}
