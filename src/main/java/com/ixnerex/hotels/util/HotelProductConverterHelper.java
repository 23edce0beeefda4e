/*
 * Builds a cross-selling hotel search from a flight cross-selling context, copying the destination
 * city and dates and deriving a room distribution string from the travelling party.
 * setRoomDistribution places travellers into at most two rooms of up to four people each, and
 * counts minors aged 12 or more as adults. Each room is written as its adult count followed by
 * "-age" for each child, with "!" between rooms.
 */
package com.ixnerex.hotels.util;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;

import java.util.List;

public class HotelProductConverterHelper {

    public static HotelSearch createHotelSearchFromCrossSelling(ICrossSellingContext crossSellingItem, CurrentConfiguration currentConfiguration) {
        // Complete Destination data
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.CROSS_SELLING_FROM_FLIGHT);
        hotelSearch.setDestinationId(crossSellingItem.getDestinationCity().getCode());
        hotelSearch.setDestinationName(crossSellingItem.getDestinationCity().getName());
        hotelSearch.setDestinationCountryId(crossSellingItem.getDestinationCity().getCountryId());
        hotelSearch.setDestinationCity(crossSellingItem.getDestinationCity());

        hotelSearch.setCheckin(crossSellingItem.getCheckin());
        hotelSearch.setCheckout(crossSellingItem.getCheckout());

        setRoomDistribution(hotelSearch, crossSellingItem);
        return hotelSearch;
    }

    private static void setRoomDistribution(HotelSearch hotelSearch, ICrossSellingContext crossSellingItem) {
        int adultsCount = crossSellingItem.getAdultCount();
        List<Integer> minorsAges = crossSellingItem.getMinorAges();
        int minorsCount = minorsAges.size();
        int adultsToAccomodate = adultsCount;
        int minorsToAccomodate = minorsCount;
        int roomCount = 0;
        Integer adultsCountInRoom = 0;
        Integer minorsCountInRoom = 0;
        String actualRoomDistribution = "";

        // A room opens only while adults remain and starts with one adult; minors are placed
        // before the remaining adults. Example: 2 adults with minors [5, 13] gives one room with
        // an adult, the 5-year-old, the 13-year-old counted as an adult, and the last adult,
        // written "3-5". Five adults with no minors gives "4!1", and no adults leaves the string
        // empty.
        for (int roomNumber = 1; roomNumber < 3 && adultsToAccomodate > 0; roomNumber++) {
            adultsToAccomodate--;
            adultsCountInRoom++;
            roomCount++;
            String minorsDistribution = "";

            // Carga de menores......
            while (roomCount < 4 && minorsToAccomodate > 0) {
                // Minors are taken in list order, because minorsCount minus the remaining count
                // steps forward from index 0.
                Integer actualMinorAge = minorsAges.get(minorsCount - minorsToAccomodate);
                if (isAdult(actualMinorAge)) {
                    adultsCountInRoom++;
                } else {
                    minorsDistribution += "-" + actualMinorAge.toString();
                    minorsCountInRoom++;
                }
                minorsToAccomodate--;
                roomCount++;
            }
            // Carga de adultos restantes......
            while (roomCount < 4 && adultsToAccomodate > 0) {
                adultsToAccomodate--;
                adultsCountInRoom++;
                roomCount++;
            }
            actualRoomDistribution += adultsCountInRoom.toString() + minorsDistribution;
            // A second room opens only when adults remain after the first; any minors still
            // unplaced then go into it before the remaining adults.
            if (roomNumber < 2 && adultsToAccomodate > 0) {
                actualRoomDistribution += "!"; // Inicializa habitacion nueva
                adultsCountInRoom = 0;
                minorsCountInRoom = 0;
                roomCount = 0;
            }
        }
        hotelSearch.setDistribution(actualRoomDistribution);
        // Minors aged 12 or more move into the adult total, so 2 adults with minors [5, 13] give 3
        // adults and 1 minor.
        hotelSearch.setAdultCount(adultsCount + minorsOlderThanElevenYears(minorsAges));
        hotelSearch.setMinorCount(minorsCount - minorsOlderThanElevenYears(minorsAges));
    }

    private static boolean isAdult(Integer actualMinorAge) {
        return actualMinorAge >= 12;
    }

    private static int minorsOlderThanElevenYears(List<Integer> minorsAges) {
        int minorsOlderThanElevenYears = 0;
        for (Integer minorAge : minorsAges) {
            if (isAdult(minorAge)) {
                minorsOlderThanElevenYears++;
            }
        }
        return minorsOlderThanElevenYears;
    }

}
