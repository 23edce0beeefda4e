package com.ixnerex.ui.hotel;

import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;

/**
 * Implemented by screens that react to a hotel being picked, along with its price mode and the
 * search used.
 */
public interface HotelSelectionListener {
    
    /**
     * Se llama cuando un hotel fue seleccionado
     */
    public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean finalPrice, HotelSearch hotelSearch);

}
