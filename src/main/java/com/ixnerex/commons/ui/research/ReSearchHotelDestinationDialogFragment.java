/*
 * Hotel re-search dialog for changing the destination, built on a SearchAutoCompleteHotelView
 * labelled with the upper-case destination string. It reports RESEARCH_DESTINATIONS as its search
 * type and asks for soft-input resizing.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.hotel.SearchAutoCompleteHotelView;
import com.gm.despegar.R;

public class ReSearchHotelDestinationDialogFragment extends ReSearchHotelBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T caller, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
        // Unlike the hotel date and room dialogs, this one forwards the configuration, because the
        // autocomplete view's init takes it.
        show(caller, hotelSearch, currentConfiguration, new ReSearchHotelDestinationDialogFragment());
    }
    
    @Override
    protected View createContentView(HotelSearch search, CurrentConfiguration currentConfiguration) {
        SearchAutoCompleteHotelView searchAutoCompleteHotelView = new SearchAutoCompleteHotelView(getActivity());
        searchAutoCompleteHotelView.init(currentConfiguration, search);
        searchAutoCompleteHotelView.setLabelText(R.string.destinationUpperCase);
        searchAutoCompleteHotelView.setBackgroundResource(R.drawable.white_bottom_stroke_selector);
        return searchAutoCompleteHotelView;
    }
    
    /**
     * Returns true to the base class hook for soft-input resizing, since this view takes typed
     * text.
     */
    @Override
    protected boolean shouldSoftInputAdjustResize() {
        return true;
    }
    
    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS;
    }
    
}
