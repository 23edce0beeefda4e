/*
 * Builds an ordered map from a room owner label to that room's passenger name, for the guests
 * section of the hotel detail screen.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.RoomReservationDetail;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.List;
import java.util.Map;

public class TravellerDetailViewHelper {

    public static Map<String, String> formatGuestsList(List<RoomReservationDetail> rooms) {
        Map<String, String> travellersMap = Maps.newLinkedHashMap();
        // Rooms are numbered from 1 in list order, so two rooms give labels formatted with 1 and
        // 2.
        int count = 1;
        for (RoomReservationDetail room : rooms) {
            String label = CoreAndroidApplication.get().getString(R.string.accHotelRoomOwner, count);
            travellersMap.put(label, room.getPassengerName());
            count++;
        }
        return travellersMap;
    }
}
