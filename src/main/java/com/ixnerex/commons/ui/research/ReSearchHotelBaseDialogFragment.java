/*
 * Binds the generic re-search dialog to HotelSearch and supplies one title that all hotel dialogs
 * share.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.gm.despegar.R;

public abstract class ReSearchHotelBaseDialogFragment extends ReSearchBaseDialogFragment<HotelSearch> {
    
    /**
     * Reads the title from the caller's hotels string, then hands off to the inherited
     * five-argument show.
     */
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T caller, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> dialogFragment) {
        String title = caller.getString(R.string.hotels);
        show(caller, hotelSearch, currentConfiguration, dialogFragment, title);
    }

}
