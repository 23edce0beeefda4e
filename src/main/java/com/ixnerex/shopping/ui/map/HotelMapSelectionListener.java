/*
 * Receives a hotel chosen on the map together with the search it belongs to.
 */
package com.ixnerex.shopping.ui.map;

import java.io.Serializable;

public interface HotelMapSelectionListener<T extends Serializable> {

	void onHotelSelected(HotelItem item, boolean zoom, T search, Integer position);
	
}
