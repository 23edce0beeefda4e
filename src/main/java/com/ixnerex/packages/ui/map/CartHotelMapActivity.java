/*
 * Shows the hotel map for a package search. The start variants put a hotel list and an optional
 * search into the Intent, under keys the fragment reads as arguments. When an info window is
 * tapped, the fragment calls onShowHotelDetail on this activity, which opens the hotel detail
 * screen.
 */
package com.ixnerex.packages.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.HotelMapItemDTO;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.ui.PackagesShowHotelDetailListener;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;

import java.io.Serializable;
import java.util.List;

public class CartHotelMapActivity extends DespegarFragmentContainerActivity implements PackagesShowHotelDetailListener {

    /**
     * The list-based startDetail passes the hotel list through Lists.trim with this bound before
     * launching.
     */
    public static final int MAX_HOTEL_COUNT = 150;

    public static void start(Context context, List<HotelMapItemDTO> hotelAvailabilities, PackageSearch2 search) {
        Intent intent = new Intent(context, CartHotelMapActivity.class);
        // This literal must match the string CartHotelMapFragment reads in onCreate. Nothing
        // shares it as a constant.
        intent.putExtra("packagesSearchExtra", search);
        // The cast is needed because putExtra has no List overload. The runtime list must really
        // be Serializable for the Intent to carry it.
        intent.putExtra(CartHotelMapFragment.AVAILABILITIES_EXTRA, (Serializable) hotelAvailabilities);
        context.startActivity(intent);
    }

    public static void startDetail(Context context, List<HotelMapItemDTO> hotelAvailabilities, PackageSearch2 search) {
        CartHotelMapActivity.start(context, Lists.trim(hotelAvailabilities, MAX_HOTEL_COUNT), search);
    }

    /**
     * This opens a one-hotel map with no search. The fragment then installs no info-window click
     * listener and zooms to the single point rather than fitting bounds.
     */
    public static void startDetail(Context context, HotelMapItemDTO hotelAvailability) {
        CartHotelMapActivity.start(context, Lists.newArrayList(hotelAvailability), null);
    }


    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CartHotelMapFragment.class;
    }


    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }


    /**
     * The fragment reaches this through a cast of getActivity(), so any activity that hosts the
     * fragment must implement PackagesShowHotelDetailListener.
     */
    @Override
    public void onShowHotelDetail(Context context, Form hotelForm, PackageSearch2 packageSearch) {
        CartHotelDetailActivity.start(context, hotelForm, packageSearch);
    }
}
