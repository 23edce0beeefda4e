/*
 * Hosts HotelReviewsFragment in a fragment container screen, tagged with the hotel product types.
 * The two start methods launch it with either a full hotel object or just its id, under the extra
 * keys the fragment reads back. Promotions loading is switched on during creation when the
 * promotions module reports itself available.
 */
package com.ixnerex.hotels.ui.reviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class HotelReviewsActivity extends DespegarFragmentContainerActivity {

    /**
     * Only the hotel goes into the intent, under "hotelExtra"; the fragment takes the review id
     * from it and uses its name as the screen title.
     */
    public static void start(Context context, HotelMapi hotel, boolean hasUserReviews) {
        Intent intent = new Intent(context, HotelReviewsActivity.class);
        intent.putExtra("hotelExtra", hotel);
        context.startActivity(intent);
    }
    
    /**
     * With only an id string, the fragment must parse it as a long and has no hotel name to use as
     * a title.
     */
    public static void start(Context context, String hotelId) {
        Intent intent = new Intent(context, HotelReviewsActivity.class);
        intent.putExtra("hotelIdExtra", hotelId);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelReviewsFragment.class;
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // The availability check comes first so get() is never called when the promotions module
        // is absent.
        if (PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
        }
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }
}
