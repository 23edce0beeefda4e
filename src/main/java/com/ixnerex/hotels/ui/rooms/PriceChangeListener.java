/*
 * Callback that receives the new HotelPrice when a room price changes.
 */
package com.ixnerex.hotels.ui.rooms;

import com.ixnerex.hotels.domain.HotelPrice;

public interface PriceChangeListener {

    public void onPriceChanged(HotelPrice newHotelPrice);

}
