/*
 * Package re-search dialog for rooms and travellers. It shows a SearchRoomView, reports
 * RESEARCH_TRAVELERS and answers true to addContentScrollView.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.ui.SearchRoomView;

public class ReSearchPackageRoomDialogFragment extends ReSearchPackageBaseDialogFragment {
    
    /**
     * Holds the view built in createContentView and stays null until that method runs.
     */
    private SearchRoomView roomHotelView;
    
    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T caller, PackageSearch2 packageSearch) {
        show(caller, packageSearch, null, new ReSearchPackageRoomDialogFragment());
    }
    
    @Override
    protected View createContentView(PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        roomHotelView = new SearchRoomView(getActivity());
        // Unlike the hotel room dialog, this init takes two numbers and this fragment. The
        // small-screen flag is read once, when the view is built.
        roomHotelView.init(packageSearch, 7, 8, ScreenUtils.isLessThan7Inches(), this);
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
