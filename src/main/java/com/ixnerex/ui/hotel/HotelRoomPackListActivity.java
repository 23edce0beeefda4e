/*
 * Hosts HotelRoomPackListFragment to list the room packs of one hotel. start puts the
 * configuration, availability detail, search and room pack list into the intent under keys that
 * the fragment looks up by the same names. On 10-inch landscape screens the window is resized to
 * fixed dimensions. On other screens the fragment turns on the up arrow, which
 * onOptionsItemSelected handles by finishing.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoomPack;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class HotelRoomPackListActivity extends DespegarFragmentContainerActivity {

    public HotelRoomPackListActivity() {
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration, HotelAvailabilityDetailMapi hotelAvailabilityDetail, HotelSearch hotelSearch, List<RoomPack> roomPackList ) {
        Intent intent = getStartIntent(context, currentConfiguration, hotelAvailabilityDetail, hotelSearch, roomPackList);
        context.startActivity(intent);
    }

    /**
     * The list is cast to Serializable to use the Serializable putExtra overload. The list passed
     * in must therefore be a Serializable implementation, or the cast throws ClassCastException.
     */
    private static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelAvailabilityDetailMapi hotelAvailabilityDetail, HotelSearch hotelSearch, List<RoomPack> roomPackList) {
        Intent intent = new Intent(context, HotelRoomPackListActivity.class);
        // This plain string key must match the literal the fragment reads in its onCreate.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(HotelRoomPackListFragment.HOTEL_AVAILABILITY_DETAIL, hotelAvailabilityDetail);
        intent.putExtra(HotelRoomPackListFragment.HOTEL_SEARCH, hotelSearch);
        intent.putExtra(HotelRoomPackListFragment.ROOMPACK_LIST, (Serializable) roomPackList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only 10-inch landscape screens get the fixed roomSelectionDialog width and height;
        // elsewhere the window keeps its default size.
        if (ScreenUtils.is10InchesLand()) {
            getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.roomSelectionDialogWidth), getResources().getDimensionPixelSize(R.dimen.roomSelectionDialogHeight));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelRoomPackListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this activity and returns to whatever started it. Every other item returns
        // false without calling the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

}
