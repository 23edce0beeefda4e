/*
 * Base for paginated hotel availability use cases over HotelAvailabilityFapi results. It adds an
 * optional device location and a lookup of an item's index by id. Subclasses supply the search and
 * the availability list.
 */
package com.ixnerex.hotels.usecase;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.shopping.usecase.BasePaginatedResponseUseCase;

import java.util.List;

public abstract class AbstractHotelAvailabilityPaginatedUseCase extends BasePaginatedResponseUseCase<HotelAvailabilityFapi> {

    private static final long serialVersionUID = -7826879658327578978L;

    private Location location;

    public abstract HotelSearch getHotelSearch();

    public abstract List<HotelAvailabilityFapi> getAvailabilities();
    
    
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
    
    /**
     * The location is replaced only when the localization manager reports one, so a null reading
     * keeps the previous value.
     */
    protected void updateLocationIfAvailable() {
        final Location obtainedLocation = LocalizationManager.get().getLocation();
        if (obtainedLocation != null) {
            this.location = obtainedLocation;
        }
    }
    
    /**
     * Scans getResults in order and returns the first index whose id equals the item's id, or -1
     * when none match. For example, ids a, b, c with item id b gives 1.
     */
    public int getPositionItem(HotelAvailabilityFapi item) {
        int position = -1;
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getId().equals(item.getId())) {
                position = i;
                break;
            }
        }
        return position;
    }
    
}
