/*
 * Hosts the hotel reviews screen, shown by HotelReviewsFragment through the container base class.
 * start packs the configuration, search and hotel into extras under the same key names the
 * fragment reads with getArgument. On creation the activity also attaches a promotions loader
 * fragment built from the configuration, unless one is already attached.
 */
package com.ixnerex.ui.hotel.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;

import java.util.List;

public class HotelReviewsActivity extends DespegarFragmentContainerActivity{

    /**
     * The extra keys must stay in step with the getArgument calls in HotelReviewsFragment. The
     * fragment checks hotelSearch for null and shows its write-review header only when a search
     * was passed.
     */
    public static void start(Context c,CurrentConfiguration conf, HotelSearch hotelSearch, HotelMapi hotel) {
        Intent intent = new Intent(c, HotelReviewsActivity.class);
        intent.putExtra("currentConfiguration",conf);
        intent.putExtra("hotelSearchExtra",hotelSearch);
        intent.putExtra("hotelExtra", hotel);
        c.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelReviewsFragment.class;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");
        PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
        // The loader is added only when getFragment finds none, so repeated onCreate calls do not
        // stack duplicate loaders.
        if (discountsLoaderFragment == null) {
            discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
            addFragment(discountsLoaderFragment, 0, false);
        }
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes(){
        return ProductType.PRODUCTS_HOTEL;
    }
}
