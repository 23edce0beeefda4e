/*
 * Hosts HotelRoomsListFragment, launched for a result with request code 3, and returns the user's
 * room choice on leaving. Each selection arrives through onRoomSelected, which overwrites the
 * stored option and position. onBackPressed then always finishes with RESULT_OK, adding the option
 * and position extras only if a room was picked.
 */
package com.ixnerex.hotels.ui.rooms;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.rooms.RoomOption;

import java.util.List;

public class HotelRoomsListActivity extends DespegarFragmentContainerActivity implements HotelRoomsListFragment.OnUserInteractionListener {

    public static final int REQUEST_CODE = 3;
    public static final String ROOM_OPTION_SELECTED="roomOptionSelected";
    public static final String ROOM_OPTION_POS="roomOptionPos";
    
    private RoomOption optionSelected;
    private int optionSelectedPos;

    /**
     * A flags value of 0 launches with the intent's default flags.
     */
    public static void startForResult(Fragment fragment, HotelSearch hotelSearch,HotelSummary hotelSummary, String hotelId, List<String> defaultRoomChoices, int intentFlags) {
        Intent intent = buildIntent(fragment, hotelSearch, hotelSummary, hotelId, defaultRoomChoices, intentFlags);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    private static Intent buildIntent(Fragment fragment, HotelSearch hotelSearch, HotelSummary hotelSummary,  String hotelId, List<String> defaultRoomChoices, int intentFlags) {
        Intent intent = new Intent(fragment.getActivity(), HotelRoomsListActivity.class);
        intent.putExtra("hotelSearchExtra", hotelSearch);
        intent.putExtra("hotelIdExtra", hotelId);
        intent.putExtra("hotelSummaryExtra", hotelSummary);
        // The default room choices are flattened into one comma-separated string, so the reader
        // must split on commas; a choice that itself contains a comma would not come back intact.
        intent.putExtra("defaultRoomChoicesExtra", StringUtils.join(defaultRoomChoices, ","));
        // Zero means no flags were requested, so setFlags is skipped and the intent's flags stay
        // untouched.
        if (intentFlags != 0) {
            intent.setFlags(intentFlags);
        }
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelRoomsListFragment.class;
    }

    @Override
    public void onBackPressed() {
        HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListGoBack();
        Intent resultIntent = new Intent();
        // Without a selection the result carries no extras, so the caller must check for
        // ROOM_OPTION_SELECTED before trusting the position.
        if(optionSelected!=null){
            resultIntent.putExtra(ROOM_OPTION_SELECTED, optionSelected);
            resultIntent.putExtra(ROOM_OPTION_POS, optionSelectedPos);
        }
        // RESULT_OK is set even when nothing was chosen, so the result code alone does not signal
        // a selection.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onRoomSelected(RoomOption optionSelected, int optionSelectedPos) {
        this.optionSelected = optionSelected;
        this.optionSelectedPos = optionSelectedPos;
    }
}
