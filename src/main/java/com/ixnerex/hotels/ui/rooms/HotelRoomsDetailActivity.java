/*
 * Hosts HotelRoomsDetailFragment and provides the static launcher that passes the hotel search and
 * the room options to it.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.rooms.RoomOption;

import java.io.Serializable;
import java.util.List;

public class HotelRoomsDetailActivity extends DespegarFragmentContainerActivity {

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelRoomsDetailFragment.class;
    }

    public static void start(final Context context, final HotelSearch hotelSearch, final List<RoomOption> detailRoomOptions) {
        Intent intent = new Intent(context, HotelRoomsDetailActivity.class);
        intent.putExtra("hotelSearchExtra", hotelSearch);
        // The key is the fragment's own constant, and the list must be serializable for the cast
        // to succeed.
        intent.putExtra(HotelRoomsDetailFragment.DETAIL_ROOM_OPTIONS, (Serializable) detailRoomOptions);
        context.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Tags the screen with the hotel product list, the same list the other hotel activities
        // return.
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

}
