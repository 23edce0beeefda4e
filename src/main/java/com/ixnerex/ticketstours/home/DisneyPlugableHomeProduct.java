/*
 * Adds a home-screen entry that skips the search screen and opens the destination service details
 * screen straight away. It opens with a preset ticket search, tagged with a fixed tracking id and
 * screen origin. The entry is hidden when the configured country is ESTADOS_UNIDOS.
 */
package com.ixnerex.ticketstours.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.DestinationServiceType;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;

class DisneyPlugableHomeProduct extends AbstractPlugableHomeProduct {

    private static String DISNEY = "disney";
    private static String TRACKING_ID = "DY_ORL";
    private static String HOME_DISNEY = "HOME_DISNEY";

    DisneyPlugableHomeProduct() {
        // Registers under the destination service product type with the DISNEY key, its label and
        // a selector drawable.
        super(ProductType.DESTINATION_SERVICE, DISNEY, R.string.tktHmDisney, R.drawable.tkt_hm_disney_selector);
    }

    @Override
    public boolean onItemSelected(Context context) {
        // Builds a new search on each tap with no city or stored search, so the details screen
        // gets only the type, tracking id and origin.
        DestinationServiceSearch destinationServiceSearch = new DestinationServiceSearch();
        destinationServiceSearch.setTrackingId(TRACKING_ID);
        destinationServiceSearch.setDestinationServiceType(new DestinationServiceType(DestinationServiceType.TICKET));
        destinationServiceSearch.setScreenOrigin(HOME_DISNEY);
        DestinationServiceDetailsActivity.start(context, destinationServiceSearch, null, null);
        return true;
    }
    
    @Override
    public boolean isEnabled(CurrentConfiguration currentConfiguration) {
        // The country test runs first, so the base check is skipped for ESTADOS_UNIDOS. Calling
        // equals on the constant means a null country type yields false here and the decision goes
        // to the base class.
        return !CountryType.ESTADOS_UNIDOS.equals(currentConfiguration.getCountryType()) && super.isEnabled(currentConfiguration);
    }
}
