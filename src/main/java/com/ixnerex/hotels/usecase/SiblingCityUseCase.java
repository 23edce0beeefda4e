/*
 * Fetches sibling-city information for a hotel search's destination, dates and distribution with
 * one hotels API call, and keeps it for getSiblingCityInfo. The HotelSearch must be set before
 * execution.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.list.SiblingCityInfo;
import com.ixnerex.shopping.util.ShoppingDateUtils;

public class SiblingCityUseCase extends DefaultAbstractUseCase{

    private boolean isInitialLoad;
    private HotelSearch hotelSearch;
    private SiblingCityInfo siblingCityInfo;
    @Override
    protected void doExecute() {
        String checkin = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckin());
        String checkout = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckout());
        String distribution = hotelSearch.getDistribution();
        siblingCityInfo = HotelsAppModule.getHotelsApiService().getHotelSiblingCityInfo(hotelSearch.getDestinationOid(),
                hotelSearch.getDestinationId(), checkin, checkout, distribution);
    }

    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    public void setHotelSearch(HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    public SiblingCityInfo getSiblingCityInfo() {
        return siblingCityInfo;
    }

    public void setSiblingCityInfo(SiblingCityInfo siblingCityInfo) {
        this.siblingCityInfo = siblingCityInfo;
    }
}
