/*
 * Converts between travel searches: wishlist hotel and flight products into searches, a hotel
 * search into a matching flight search, and a flight search plus its chosen availability into a
 * hotel search. The hotel-from-flight path derives check-in and check-out from segment times and
 * packs travellers into rooms, encoded as a distribution string that separates rooms with "!" and
 * the entries within a room with "-". The hotel-to-flight path parses that same format back into
 * minors. Every method is static and keeps no state.
 */
package com.ixnerex.domain;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.Itinerary;
import com.ixnerex.domain.flight.Minor;
import com.ixnerex.domain.flight.Route;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.shopping.domain.wishlist.WishlistDistribution;
import com.ixnerex.domain.mydespegar.flights.FlightWishlistProduct;
import com.ixnerex.domain.mydespegar.hotels.HotelWishlistProduct;
import com.ixnerex.domain.places.City;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ProductConverterHelper {

    public static HotelSearch createHotelSearchFromWishlistProduct(CurrentConfiguration currentConfiguration, HotelWishlistProduct hotelWishlistProduct) {
        // Only the destination country and the hotel id are copied; the search type marks the
        // search as coming from the wishlist.
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.ID_SEARCH_FROM_WISHLIST);
        hotelSearch.setDestinationCountryId(hotelWishlistProduct.getCity().getCountryCode());
        hotelSearch.setHotelId(hotelWishlistProduct.getHotelId());

        return hotelSearch;
    }

    public static FlightSearch createFlightSearchFromWishlistProduct(CurrentConfiguration currentConfiguration, FlightWishlistProduct flightWishlistProduct) {
        FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.ID_SEARCH);
        flightSearch.setDepartureDate(flightWishlistProduct.getDepartureDate());
        flightSearch.setBackDate(flightWishlistProduct.getReturnDate());
        flightSearch.setAdultCount(flightWishlistProduct.getDistribution().getAdults());
        // The wishlist distribution carries only counts, so minors are rebuilt with fixed age
        // ranges by the overload below.
        flightSearch.setMinors(getMinorList(flightWishlistProduct.getDistribution()));
        flightSearch.setFromCountryId(flightWishlistProduct.getDepartureCity().getCountryCode());
        flightSearch.setFromId(flightWishlistProduct.getDepartureCity().getCode());
        flightSearch.setFromName(flightWishlistProduct.getDepartureCity().getName());

        flightSearch.setDestinationCountryId(flightWishlistProduct.getDestinationCity().getCountryCode());
        flightSearch.setDestinationId(flightWishlistProduct.getDestinationCity().getCode());
        flightSearch.setDestinationName(flightWishlistProduct.getDestinationCity().getName());
        flightSearch.setFirstDestinationCity(City.getCityFromCityMapi(flightWishlistProduct.getDestinationCity()));
        flightSearch.setFirstDestinationCityId(flightWishlistProduct.getDestinationCity().getCode());
        flightSearch.setTripType(flightWishlistProduct.getTripType());

        return flightSearch;
    }

    /**
     * Each child gets age range 2 and each infant without a seat gets age range 0, children first;
     * for example, 2 children and 1 infant give ranges [2, 2, 0].
     */
    private static List<Minor> getMinorList(WishlistDistribution distribution) {
        List<Minor> minorList = new ArrayList<Minor>();
        int i;
        for (i = 0; i < distribution.getChildren(); i++) {
            Minor minor = new Minor();
            minor.setAgeRange(2);
            minorList.add(minor);
        }
        for (i = 0; i < distribution.getInfantsWithoutSeat(); i++) {
            Minor minor = new Minor();
            minor.setAgeRange(0);
            minorList.add(minor);
        }
        return minorList;
    }

    public static FlightSearch createFlightSearchFromHotelSearch(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        FlightSearch flightSearch = new FlightSearch(currentConfiguration);
        // The nearby airport is used only when the hotel search has no destination airport of its
        // own and a near airport is known; otherwise the destination city id is used.
        if (!hotelSearch.hasDestinationAirport() && hotelSearch.getNearAirport() != null) {
            flightSearch.setDestinationId(hotelSearch.getNearAirport().getCode());
            flightSearch.setDestinationName(hotelSearch.getNearAirport().getName());
        } else {
            flightSearch.setDestinationId(hotelSearch.getDestinationCity().getId());
            flightSearch.setDestinationName(hotelSearch.getDestinationCity().getName());
        }
        flightSearch.setDestinationCountryId(hotelSearch.getDestinationCity().getCountryId());
        flightSearch.setDepartureDate(hotelSearch.getCheckin());
        flightSearch.setBackDate(hotelSearch.getCheckout());
        // More than 8 guests: only adults are carried over, capped at 8
        if (hotelSearch.getGuestCount() > 8) {
            // For example, 10 adults give 8 adults, and 6 adults with 4 minors give 6 adults; in
            // this branch minors are never set.
            flightSearch.setAdultCount(hotelSearch.getAdultCount() <= 8 ? hotelSearch.getAdultCount() : 8);
        } else {
            flightSearch.setAdultCount(hotelSearch.getAdultCount());
            flightSearch.setMinors(getMinorList(hotelSearch.getDistribution()));
        }
        return flightSearch;
    }

    /**
     * Parses a distribution such as "2-5-8!1-3": rooms split on "!", and within each room the
     * first field (the adult count) is skipped while the rest become minors, here aged 5, 8 and 3.
     * A non-numeric field makes Integer.valueOf throw NumberFormatException.
     */
    private static List<Minor> getMinorList(String distribution) {
        List<Minor> minors = new ArrayList<Minor>();
        Collection<String> roomDistributions = StringUtils.splitToCollection(distribution, "!");
        for (String s : roomDistributions) {
            List<String> roomDistribution = (List<String>) StringUtils.splitToCollection(s, "-");
            for (int i = 1; i < roomDistribution.size(); ++i) {
                minors.add(new Minor(Integer.valueOf(roomDistribution.get(i))));
            }
        }
        return minors;
    }

    public static HotelSearch createHotelSearchFromFlightSearchBase(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase,
            BaseFlightAvailability flightAvailabilityBase, Integer itineraryIndex) {
        // The hotel destination comes entirely from the flight search's first destination city.
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration);
        hotelSearch.setDestinationId(flightSearchBase.getFirstDestinationCity().getId());
        hotelSearch.setDestinationName(flightSearchBase.getFirstDestinationCity().getName());
        hotelSearch.setDestinationCountryId(flightSearchBase.getFirstDestinationCity().getCountryId());
        hotelSearch.setDestinationCity(flightSearchBase.getFirstDestinationCity());

        setCheckinAndCheckoutDates(hotelSearch, flightSearchBase, flightAvailabilityBase, itineraryIndex);
        setRoomDistribution(hotelSearch, flightSearchBase);
        return hotelSearch;
    }

    private static void setCheckinAndCheckoutDates(HotelSearch hotelSearch, FlightSearchBase flightSearchBase,
            BaseFlightAvailability flightAvailabilityBase, Integer itineraryIndex) {
        TripType tripType = flightSearchBase.getTripType();
        // Multi-destination searches require a FlightAvailabilityMulti and ignore itineraryIndex;
        // any other trip type requires a FlightAvailability, and a mismatch throws
        // ClassCastException on the cast.
        if (tripType.equals(TripType.MULTIPLE_DESTINATION)) {
            getMultiFlightCheckinAndCheckoutDate(((FlightAvailabilityMulti) flightAvailabilityBase).getRoutes(), hotelSearch);
        } else {
            getFlightCheckinAndCheckoutDate((FlightAvailability) flightAvailabilityBase, tripType, hotelSearch, itineraryIndex);
        }
    }

    private static void getMultiFlightCheckinAndCheckoutDate(List<Route> list, HotelSearch hotelSearch) {
        // Only the first two routes are read, so the list must hold at least two.
        Route firstRoute = list.get(0);
        Route secondRoute = list.get(1);

        // When the first route lands where the second departs, the stay spans the gap between
        // them; otherwise it is a single night after the first arrival.
        if (areTwoRoutesConnected(firstRoute, secondRoute)) {
            getDate(firstRoute, secondRoute, hotelSearch);
        } else {
            getDate(firstRoute, null, hotelSearch);
        }
    }

    /**
     * Moves the date one day earlier when it falls before limitTime o'clock on its own day; with
     * limit 7, a 05:30 time moves to the previous day while 07:30 stays.
     */
    private static Date checkLimitTime(Date date, int limitTime) {
        if (isBeforeLimitTime(date, limitTime)) {
            date = DateUtils.addDays(date, -1);
        }
        return date;
    }

    private static void getDate(Route firstRoute, Route secondRoute, HotelSearch hotelSearch) {
        Date checkinDate = new Date();
        Date checkoutDate = new Date();

        // Check-in is the arrival of the route's last segment, converted to the local timezone.
        checkinDate = com.ixnerex.util.DateUtils.changeToLocalTimezone(firstRoute.getSegments().get(firstRoute.getSegments().size() - 1).getArrivalDateTime());
        if (secondRoute != null) {
            // A return departure before 07:00 ends the stay a day earlier; for example, a
            // departure at 06:00 on the 15th gives check-out on the 14th.
            checkoutDate = checkLimitTime(com.ixnerex.util.DateUtils.changeToLocalTimezone(secondRoute.getSegments().get(0).getDepartureDateTime()), 7);
            Date maxCheckoutDate = DateUtils.addDays(checkinDate, 30);
            // Stays longer than 30 days collapse to one night; for example, check-in on March 1
            // with check-out on April 5 becomes check-out on March 2.
            if (checkoutDate.after(maxCheckoutDate)) {
                checkoutDate = DateUtils.addDays(checkinDate, 1);
            }
        } else {
            // Check-out is taken from the unadjusted arrival before check-in is moved, so an
            // arrival at 02:00 on the 10th gives check-in on the 9th and check-out on the 11th.
            checkoutDate = DateUtils.addDays(checkinDate, 1);
            checkinDate = checkLimitTime(checkinDate, 4);
        }
        hotelSearch.setCheckin(checkinDate);
        hotelSearch.setCheckout(checkoutDate);

    }

    private static void getFlightCheckinAndCheckoutDate(FlightAvailability flightAvailability, TripType tripType, HotelSearch hotelSearch, Integer itineraryIndex) {
        // itineraryIndex is unboxed for List.get, so it must be non-null and within the itinerary
        // list.
        Itinerary itinerary = flightAvailability.getItineraries().get(itineraryIndex);
        Route outboundRoute = itinerary.getOutbound();
        if (tripType.equals(TripType.ONE_WAY)) {
            getDate(outboundRoute, null, hotelSearch);
        } else {
            Route inboundRoute = itinerary.getInbound();
            getDate(outboundRoute, inboundRoute, hotelSearch);
        }
    }

    private static boolean areTwoRoutesConnected(Route firstRoute, Route secondRoute) {
        // Connection is judged by matching airport codes only, not by times.
        return firstRoute.getTo().getCode().equals(secondRoute.getFrom().getCode());
    }

    private static boolean isBeforeLimitTime(Date arrivalDate, int limitHour) {
        Calendar hourLimitCalendar = Calendar.getInstance();
        hourLimitCalendar.setTime(arrivalDate);
        // The limit is built on the same calendar day as the date, so the comparison only depends
        // on the time of day.
        hourLimitCalendar.set(Calendar.HOUR_OF_DAY, limitHour);
        hourLimitCalendar.set(Calendar.MINUTE, 0);

        return DateUtils.isBefore(arrivalDate, hourLimitCalendar.getTime());

    }

    /**
     * Packs travellers into rooms of at most four, each room starting with one adult, then taking
     * minors in list order, then filling up with the remaining adults. For example, 3 adults and
     * two minors aged 5 and 8 without adult rate give "2-5-8!1": room one holds an adult, both
     * minors and a second adult, and room two holds the last adult. With no adults the loop never
     * runs and the distribution stays empty.
     */
    private static void setRoomDistribution(HotelSearch hotelSearch, FlightSearchBase flightSearchBase) {
        int adultsCount = flightSearchBase.getAdultCount();
        List<Minor> minors = flightSearchBase.getMinors();
        int minorsCount = minors.size();
        int adultsToAccomodate = adultsCount;
        int minorsToAccomodate = minorsCount;

        int roomCount = 0;
        Integer adultsCountInRoom = 0;
        Integer minorsCountInRoom = 0;

        Minor actualMinor;
        String minorsDistribution;
        String actualRoomDistribution = "";

        // At most 2 rooms with up to 4 guests each
        for (int roomNumber = 1; roomNumber < 3 && adultsToAccomodate > 0; ++roomNumber) {
            --adultsToAccomodate;
            ++adultsCountInRoom;
            ++roomCount;

            minorsDistribution = "";

            while (roomCount < 4 && minorsToAccomodate > 0) {
                // The index minorsCount - minorsToAccomodate walks the minors from the front,
                // since each placement lowers minorsToAccomodate by one.
                actualMinor = minors.get(minorsCount - minorsToAccomodate);
                // A minor with an adult rate counts toward the room's adults and does not appear
                // as an age in the string.
                if (actualMinor.hasAdultRate()) {
                    ++adultsCountInRoom;
                } else {
                    minorsDistribution += "-" + actualMinor.getMinorMinimumAge().toString();
                    ++minorsCountInRoom;
                }
                --minorsToAccomodate;
                ++roomCount;
            }

            while (roomCount < 4 && adultsToAccomodate > 0) {
                --adultsToAccomodate;
                ++adultsCountInRoom;
                ++roomCount;
            }

            actualRoomDistribution += adultsCountInRoom.toString() + minorsDistribution;

            // A "!" and a fresh room appear only while adults remain, so a second room always
            // starts with an adult; minors left over when the adults run out are not written into
            // the string.
            if (roomNumber < 2 && adultsToAccomodate > 0) {
                actualRoomDistribution += "!";
                roomCount = adultsCountInRoom = minorsCountInRoom = 0;
            }
        }

        hotelSearch.setDistribution(actualRoomDistribution);
        // Minors with age range 3 move from the minor count to the adult count; for example, 2
        // adults with age ranges [3, 1] give 3 adults and 1 minor, independent of how the string
        // was built.
        hotelSearch.setAdultCount(minorsOlderThanElevenYears(minors) + adultsCount);
        hotelSearch.setMinorCount(minorsCount - minorsOlderThanElevenYears(minors));
    }

    /**
     * Counts minors whose age range is exactly 3; setRoomDistribution calls it once for each of
     * the two counts it adjusts.
     */
    private static int minorsOlderThanElevenYears(List<Minor> minors) {
        int minorsOlderThanElevenYears = 0;
        for (Minor minor : minors) {
            if (minor.getAgeRange().intValue() == 3) {
                minorsOlderThanElevenYears++;
            }
        }
        return minorsOlderThanElevenYears;
    }

}
