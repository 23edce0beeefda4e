/*
 * Shared base for hotel availability use cases. It holds the current configuration and the user's
 * location, and leaves the list of availabilities and the hotel search to subclasses.
 */
package com.ixnerex.usecase.hotel;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.usecase.BaseMapiMultiResponseUseCase;

import java.util.List;

public abstract class HotelAvailabilityBaseUseCase extends BaseMapiMultiResponseUseCase {

    private static final long serialVersionUID = 5067417535358728892L;

    private CurrentConfiguration currentConfiguration;
    
    private Location location;
    
    protected CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }
    
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Refreshes the stored location from the localization manager. When the manager has no fix and
     * returns null, the earlier value is kept, so this method never clears a known location.
     */
    protected void updateLocationIfAvailable() {
        Location newLocation = LocalizationManager.get().getLocation();
        if (newLocation != null) {
            location = newLocation;
        }
    }
    
    public abstract List<HotelAvailabilityMapi> getAvailabilities();
    
    public abstract HotelSearch getHotelSearch();
}
