/*
 * Callback receiving a selected hotel item together with the search it belongs to.
 */
package com.ixnerex.hotels.ui;

import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.map.HotelItem;

public interface HotelSelectionListener {

	void onHotelSelected(final HotelItem hotelItem, final HotelSearch hotelSearch);

}
