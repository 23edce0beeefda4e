/*
 * Car re-search dialog that edits locations in a CarLocationView. It is the only car dialog given
 * the current configuration, which it passes to the view's init. It asks for resize mode for the
 * soft keyboard, wraps the view in a ScrollView, and reports SearchType.RESEARCH_DESTINATIONS.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.car.CarLocationView;

public class ReSearchCarLocationDialogFragment extends ReSearchCarBaseDialogFragment {

    public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment,
            CarSearch search, CurrentConfiguration currentConfiguration) {
        show(targetFragment, search, currentConfiguration, new ReSearchCarLocationDialogFragment());
    }

    @Override
    protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
        CarLocationView locationsView = new CarLocationView(getActivity());
        locationsView.init(this, currentConfiguration, carSearch);
        return locationsView;
    }

    @Override
    protected boolean shouldSoftInputAdjustResize() {
        return true;
    }

    @Override
	protected SearchType getSearchType() {
	    return SearchType.RESEARCH_DESTINATIONS;
	}
	
	@Override
	protected boolean addContentScrollView() {
		return true;
	}
}
