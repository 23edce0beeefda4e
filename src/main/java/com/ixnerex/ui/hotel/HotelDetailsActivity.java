/*
 * Hosts HotelDetailsFragment for one hotel. All starters go through getStartIntent, which packs
 * the configuration, an optional search, the availability and a related-product list as
 * string-keyed extras that onCreate reads back under the same keys. When a search is present, a
 * PromotionsLoaderFragment is added once. Back press returns RESULT_OK with a flag so a caller
 * started through startForResult can tell the user came back.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;

import java.io.Serializable;
import java.util.List;

public class HotelDetailsActivity extends DespegarFragmentContainerActivity {

    private List<ProductType> relatedProductTypeList;

    public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
                             HotelAvailabilityMapi hotelAvailabilityMapi) {
        // PRODUCTS_HOTEL is itself a List<ProductType>, used as the default related products.
        start(context, currentConfiguration, hotelSearch, hotelAvailabilityMapi, ProductType.PRODUCTS_HOTEL);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration,
            HotelAvailabilityMapi hotelAvailabilityMapi, List<ProductType> relatedProductTypeList) {
        // With no search, onCreate adds no promotions loader.
        start(context, currentConfiguration, null, hotelAvailabilityMapi, relatedProductTypeList);
    }

   public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration,
                                            HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailabilityMapi,
                                                                                                     int requestCode) {

        // Starting from the fragment routes the result back to that fragment's onActivityResult
        // under requestCode.
        Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, hotelSearch, hotelAvailabilityMapi,  ProductType.PRODUCTS_HOTEL);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
            HotelAvailabilityMapi hotelAvailabilityMapi, List<ProductType> relatedProductTypeList) {

        Intent intent = getStartIntent(context, currentConfiguration, hotelSearch, hotelAvailabilityMapi, relatedProductTypeList);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
                                        HotelAvailabilityMapi hotelAvailabilityMapi, List<ProductType> relatedProductTypeList) {
        Intent actIntent = new Intent(context, HotelDetailsActivity.class);
        // These keys must match the getExtra calls in onCreate exactly, or the values read back
        // are missing.
        actIntent.putExtra("currentConfiguration", currentConfiguration);
        actIntent.putExtra("hotelSearchExtra", hotelSearch);
        actIntent.putExtra("hotelAvailabilityExtra", hotelAvailabilityMapi);
        // The cast selects the Serializable putExtra overload; a list implementation that isn't
        // Serializable throws ClassCastException here.
        actIntent.putExtra("relatedProductsExtra", (Serializable) relatedProductTypeList);
        return actIntent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        HotelSearch hotelSearch = (HotelSearch) getExtra("hotelSearchExtra");
        relatedProductTypeList = (List<ProductType>) getExtra("relatedProductsExtra");

        // Promotions are loaded only when the detail was opened with a search.
        if (hotelSearch != null) {
            PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
            // The lookup stops a recreated activity, whose fragments are restored with it, from
            // adding a second loader.
            if (discountsLoaderFragment == null) {
                discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
                addFragment(discountsLoaderFragment, 0, false);
            }
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelDetailsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return relatedProductTypeList;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // The flag is set only on the back-press path, so it tells the caller the user backed out
        // of this screen.
        returnIntent.putExtra("hotelListActivityBack", true);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
