/*
 * Hotel variant of the shared search-box activity. It supplies the hotel fragment to host, the
 * HOTEL product type, the default location update frequency and a hotel URI handler for incoming
 * links, plus a factory for an intent that opens this screen.
 */
package com.ixnerex.sbox.ui.hotels;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.ui.SearchBoxActivity;
import com.ixnerex.sbox.uri.HotelSearchBoxUriHandler;

public final class HotelSearchBoxActivity extends SearchBoxActivity {
    
    /**
     * The intent has no extras, so the screen starts with whatever state the fragment restores or
     * loads.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, HotelSearchBoxActivity.class);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelSearchBoxFragment.class;
    }

    @Override
    public Long getLocationFrequency() {
        return LocalizationManager.DEFAULT_FREQUENCY;
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.HOTEL;
    }

    @Override
    public UriHandler createUriHandler() {
        return new HotelSearchBoxUriHandler();
    }

}
