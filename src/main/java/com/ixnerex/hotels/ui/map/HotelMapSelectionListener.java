/*
 * Callback a host receives when the user picks a hotel, with its search object.
 */
package com.ixnerex.hotels.ui.map;

import java.io.Serializable;

public interface HotelMapSelectionListener<T extends Serializable> {

    void onHotelSelected(HotelItem hotelItem, T searchObject);

}
