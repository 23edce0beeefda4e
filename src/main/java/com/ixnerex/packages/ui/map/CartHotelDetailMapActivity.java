/*
 * Shows one hotel on a map screen. start puts the hotel into the launching Intent under the
 * fragment's extra key, and getFragmentClass names the fragment the container builds. The options
 * menu adds a street view item. When tapped, that item reads the same extra back and opens street
 * view at the hotel's latitude and longitude.
 */
package com.ixnerex.packages.ui.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.shapi.HotelItemDetail;

import java.util.List;

public class CartHotelDetailMapActivity extends DespegarFragmentContainerActivity {

    /**
     * The key is CartHotelDetailMapFragment.SELECTED_HOTEL_EXTRA, which the fragment looks up as
     * an argument and onOptionsItemSelected reads as an extra, so renaming it in one place alone
     * loses the hotel.
     */
    public static void start(Context context, HotelItemDetail selectedHotel) {
        Intent intent = new Intent(context, CartHotelDetailMapActivity.class);
        intent.putExtra(CartHotelDetailMapFragment.SELECTED_HOTEL_EXTRA, selectedHotel);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CartHotelDetailMapFragment.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.pkg_cart_hotel_detail_map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // Only the street view item is handled here, and it expects the extra's summary and
        // location to be set. Any other item id goes to the superclass, whose result is returned.
        if (itemId == R.id.streetViewMenu) {
            HotelItemDetail selectedHotel = getExtra(CartHotelDetailMapFragment.SELECTED_HOTEL_EXTRA);
            StreetViewActivity.start(this, selectedHotel.getSummary().getLocation().getLatitude(), selectedHotel.getSummary().getLocation().getLongitude());
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }


    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return true;
    }
}
