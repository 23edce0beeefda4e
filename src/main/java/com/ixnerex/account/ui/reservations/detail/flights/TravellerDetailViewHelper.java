/*
 * Builds an ordered map from label to name for a booking's passengers, numbering each passenger
 * within its own type, so each label is the type's localized label followed by 1, 2 and so on.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.PassengerType;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.List;
import java.util.Map;

public class TravellerDetailViewHelper {

    /**
     * A null list gives an empty map. The linked map keeps passengers in list order, so the types
     * ADULT, CHILD, ADULT give the labels adult 1, child 1, adult 2.
     */
    public static Map<String, String> formatPassengersList(List<Passenger> passengers) {
            int adultCount = 0;
            int childCount = 0;
            int infantCount = 0;
            Map<String, String> travellersMap = Maps.newLinkedHashMap();
            if (passengers != null) {
                    for (Passenger passenger : passengers) {
                            // Stays 0 for a type outside the three cases below, which gives a
                            // label ending in 0.
                            int count = 0;
                            PassengerType passengerType = passenger.getPassengerType();
                            switch (passengerType) {
                                    case ADULT:
                                            count = ++adultCount;
                                            break;
                                    case CHILD:
                                            count = ++childCount;
                                            break;
                                    case INFANT:
                                            count = ++infantCount;
                                            break;
                            }
                            String label = CoreAndroidApplication.get().getResources().getString(passengerType.getLabelResId()) + " " + count;
                            travellersMap.put(label, passenger.getFullName());
                    }
            }
            return travellersMap;
    }
}
