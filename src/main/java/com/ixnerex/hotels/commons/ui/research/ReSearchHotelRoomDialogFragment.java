/*
 * Travellers re-search dialog that shows a SearchRoomView built from the current search. The
 * content is wrapped in a scroll view, and the dialog reports RESEARCH_TRAVELERS as its search
 * type.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.search.SearchRoomView;

public class ReSearchHotelRoomDialogFragment extends ReSearchHotelBaseDialogFragment {
    
    /**
     * Replaced each time createContentView runs, so it always refers to the latest content view.
     */
    private SearchRoomView roomHotelView;

    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T targetFragment, HotelSearch hotelSearch) {
        show(targetFragment, hotelSearch, null, new ReSearchHotelRoomDialogFragment());
    }
    
    @Override
    protected View createContentView(HotelSearch object, CurrentConfiguration configuration) {
        roomHotelView = new SearchRoomView(getActivity());
        // The screen-size flag is evaluated once, when the view is created.
        roomHotelView.init(object, 8, ScreenUtils.isLessThan7Inches());
        return roomHotelView;
    }

    @Override
    protected boolean addContentScrollView() {
        // Asks the base dialog to wrap the room view in a scroll view so that tall content can
        // scroll.
        return true;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_TRAVELERS;
    }
    
}
