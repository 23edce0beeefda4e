/*
 * Landing-page version of the hotel date dialog that reuses its calendar view and result handling.
 * It differs only in its title (htlChooseYourDates) and in reporting LANDING_SELECT_HOTEL as the
 * analytics search type.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.analytics.SearchType;

public class HotelLandingDateDialogFragment extends ReSearchHotelDateDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T targetFragment, HotelSearch hotelSearch){
        // Calls the five-argument show directly so it can pass its own title, skipping the
        // overload that would use htlHotels; no configuration is passed.
        show(targetFragment, hotelSearch, null, new HotelLandingDateDialogFragment(), targetFragment.getString(R.string.htlChooseYourDates));
    }
    
    @Override
    protected SearchType getSearchType() {
        return SearchType.LANDING_SELECT_HOTEL;
    }
    
}
