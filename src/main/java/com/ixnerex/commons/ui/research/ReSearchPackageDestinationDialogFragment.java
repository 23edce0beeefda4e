/*
 * Package re-search dialog for origin and destination, using a FromAndDestinationSearchView set up
 * for the package product. It reports RESEARCH_DESTINATIONS and asks for soft-input resizing.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.ui.FromAndDestinationSearchView;

public class ReSearchPackageDestinationDialogFragment extends ReSearchPackageBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T caller, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        show(caller, packageSearch, currentConfiguration, new ReSearchPackageDestinationDialogFragment());
    }
    
    @Override
    protected View createContentView(PackageSearch2 search, CurrentConfiguration currentConfiguration) {
        FromAndDestinationSearchView packageFromAndDestinationSearchView = new FromAndDestinationSearchView(getActivity());
        // The same search object fills both search parameters of init, with PACKAGE as the product
        // type.
        packageFromAndDestinationSearchView.init(this, currentConfiguration, search, search, ProductType.PACKAGE);
        return packageFromAndDestinationSearchView;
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
