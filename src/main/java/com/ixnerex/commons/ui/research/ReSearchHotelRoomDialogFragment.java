/*
 * Hotel re-search dialog for rooms and travellers. It shows a SearchRoomView, reports
 * RESEARCH_TRAVELERS and answers true to addContentScrollView.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.SearchRoomView;

public class ReSearchHotelRoomDialogFragment extends ReSearchHotelBaseDialogFragment {
    
    /**
     * Holds the view built in createContentView and stays null until that method runs.
     */
    private SearchRoomView roomHotelView;
    
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T caller, HotelSearch hotelSearch) {
        show(caller, hotelSearch, null, new ReSearchHotelRoomDialogFragment());
    }
    
    @Override
    protected View createContentView(HotelSearch search, CurrentConfiguration currentConfiguration) {
        roomHotelView = new SearchRoomView(getActivity());
        // The small-screen flag is read once, here, when the view is built, and not again on later
        // configuration changes within this view.
        roomHotelView.init(search, 8, ScreenUtils.isLessThan7Inches());
        return roomHotelView;
    }
    
    @Override
    protected boolean addContentScrollView() {
        return true;
    }
    
    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_TRAVELERS;
    }
    
}
