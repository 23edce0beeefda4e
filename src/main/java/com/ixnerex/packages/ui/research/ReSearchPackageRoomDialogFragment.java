/*
 * A re-search dialog for package travellers. It shows a SearchRoomView bound to the search and
 * asks the base dialog to wrap that view in a scroll view.
 */
package com.ixnerex.packages.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.ui.search.SearchRoomView;

public class ReSearchPackageRoomDialogFragment extends ReSearchPackageBaseDialogFragment {

   
    private SearchRoomView roomHotelView;

    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2>> void show(T targetFragment, PackageSearch2 search) {
        // Passes a null configuration, since createContentView does not use it.
        show(targetFragment, search, null, new ReSearchPackageRoomDialogFragment());
    }
    
    @Override
    protected View createContentView(PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        roomHotelView = new SearchRoomView(getActivity());
        // The boolean depends on the device's screen size. The fragment itself is passed as the
        // last argument.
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
