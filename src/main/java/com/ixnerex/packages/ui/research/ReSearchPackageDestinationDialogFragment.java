/*
 * A re-search dialog for package origin and destination. It shows a PackagesDestinationDialogView,
 * fed with a list of recently searched cities. show stores that list as a fragment parameter,
 * onCreate reads it back from saved state or arguments, and createContentView passes it to the
 * view. onSaveInstanceState writes it under the same key so it survives recreation.
 */
package com.ixnerex.packages.ui.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.ArrayList;

public class ReSearchPackageDestinationDialogFragment extends ReSearchPackageBaseDialogFragment {
    
    private PackagesDestinationDialogView packagesDestinationDialogView;
    private ArrayList<AutocompleteItem> latestSearchedCities;
    
    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2>> void show(T targetFragment, PackageSearch2 search, CurrentConfiguration configuration, ArrayList<AutocompleteItem> latestSearchedcities) {
        ReSearchPackageDestinationDialogFragment reSearchPackageDestinationDialogFragment = new ReSearchPackageDestinationDialogFragment();
        // The key must match the one read in onCreate and written in onSaveInstanceState.
        reSearchPackageDestinationDialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedcities);
        ReSearchPackageDestinationDialogFragment.show(targetFragment, search, configuration, reSearchPackageDestinationDialogFragment);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated, the saved copy is used instead of the original argument.
        if (savedInstanceState != null) {
            latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        } else {
            latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument("latestSearchedCitiesExtra");
        }
    }

    @Override
    protected View createContentView(PackageSearch2 search, CurrentConfiguration currentConfiguration) {
        packagesDestinationDialogView = new PackagesDestinationDialogView(getActivity());
        // Uses the list loaded in onCreate; it may be null if no list was passed to show.
        packagesDestinationDialogView.init(this, search, currentConfiguration, latestSearchedCities);
        return packagesDestinationDialogView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
    }

    @Override
    protected boolean shouldSoftInputAdjustResize() {
        return true;
    }

    @Override
    protected SearchType getSearchType() {
        // Tags this dialog as a destinations re-search for analytics.
        return SearchType.RESEARCH_DESTINATIONS;
    }

}
