/*
 * Shows a hotel room's amenity categories through the shared amenities screen, logging an
 * analytics event before the normal back handling runs.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;
import com.ixnerex.shopping.ui.amenities.HotelAmenitiesActivity;

import java.io.Serializable;
import java.util.List;

public class HotelRoomListAmenitiesActivity extends HotelAmenitiesActivity {

    public static void start(final Context context, final List<? extends IAmenityCategory> amenityRoomCategories) {
        Intent intent = new Intent(context, HotelRoomListAmenitiesActivity.class);
        // The cast to Serializable requires the caller's list implementation to be serializable,
        // or it throws at launch.
        intent.putExtra("amenity_categories_extra", (Serializable) amenityRoomCategories);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The event is sent first so it is recorded before the default back handling leaves the
        // screen.
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListAmenitiesGoBack();
        super.onBackPressed();
    }

}
