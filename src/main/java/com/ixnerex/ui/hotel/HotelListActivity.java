package com.ixnerex.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;

import java.util.List;

public class HotelListActivity extends AbstractHotelListActivity {

    /**
     * Creates and starts an instance
     * 
     * @param context
     * @param configuration
     * @param hotelSearch to be used as search parameters
     */
    public static void start(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch) {
        start(context, configuration, hotelSearch, null);
    }

    /**
     * Creates and starts an instance
     * 
     * @param context
     * @param configuration
     * @param hotelSearch to be used as search parameters
     */
    public static void start(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch,
            Location location) {
        Intent intent = getStartIntent(context, configuration, hotelSearch, location);
        context.startActivity(intent);
    }

    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration,
            HotelSearch hotelSearch, Location location, int requestCode) {
        // An id search off 10-inch landscape skips the list and opens the details screen directly.
        if (hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_ID_SEARCH) && !ScreenUtils.is10InchesLand()) {
            // getStartIntent converts currencies itself, but this branch bypasses it, so it is
            // done here.
            hotelSearch.calculateCurrencies(currentConfiguration);
            HotelDetailsActivity.startForResult(fragment, currentConfiguration, hotelSearch,
                    createHotelAvailabilityMapi(hotelSearch), requestCode);
        } else {
            Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, hotelSearch, location);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch,
            Location location) {
        // Changes the passed search in place before it is put into the intent.
        hotelSearch.calculateCurrencies(configuration);

        Intent intent = new Intent(context, HotelListActivity.class);
        intent.putExtra("currentConfiguration", configuration);
        intent.putExtra("hotelSearchExtra", hotelSearch);
        // The location extra is absent rather than null when no location is given.
        if (location != null) {
            intent.putExtra("locationExtra", location);
        }
        return intent;
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch) {
        return getStartIntent(context, configuration, hotelSearch, null);
    }

    /**
     * Creates and starts an instance. If the device is a 10 inches tablet, creates and starts an instance of
     * HotelListActivity, and an HotelDetailsActivity otherwise.
     * 
     * @param context
     * @param configuration
     * @param hotelSearch to be used as search parameters
     */
    public static void startWithDetails(Context context, CurrentConfiguration configuration, HotelSearch hotelSearch) {
        if (ScreenUtils.is10InchesLand()) {
            Intent intent = getStartIntent(context, configuration, hotelSearch);
            context.startActivity(intent);
        } else {
            hotelSearch.calculateCurrencies(configuration);
            HotelDetailsActivity.start(context, configuration, hotelSearch, createHotelAvailabilityMapi(hotelSearch));
        }
    }

    /**
     * Creates and returns the intent to start an instance. If the device is a 10 inches tablet, creates and returns an
     * intent to start an instance of HotelListActivity, and an intent to start an instance of HotelDetailsActivity
     * otherwise.
     * 
     * @param context
     * @param configuration
     * @param hotelSearch to be used as search parameters
     */
    public static Intent getStartIntentWithDetails(Context context, CurrentConfiguration configuration,
            HotelSearch hotelSearch) {
        Intent startIntent;
        if (ScreenUtils.is10InchesLand()) {
            startIntent = getStartIntent(context, configuration, hotelSearch);
        } else {
            hotelSearch.calculateCurrencies(configuration);
            startIntent = HotelDetailsActivity.getStartIntent(context, configuration, hotelSearch,
                    createHotelAvailabilityMapi(hotelSearch), ProductType.PRODUCTS_HOTEL);
        }
        return startIntent;
    }

    /**
     * The availability carries only the hotel id, as a string. No other field is set.
     */
    private static HotelAvailabilityMapi createHotelAvailabilityMapi(HotelSearch hotelSearch) {
        HotelMapi hotelAvailable = new HotelMapi();
        HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
        hotelSearch.setHotelId(hotelSearch.getHotelId());
        hotelAvailable.setId(Long.toString(hotelSearch.getHotelId()));
        hotelAvailability.setHotel(hotelAvailable);
        return hotelAvailability;
    }

    @Override
    protected Fragment createListFragment() {
        return new HotelListFragment();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL;
    }

    @Override
    protected Boolean isAvailabilityButtonEnabled() {
        return true;
    }

}
