/*
 * Shows the destination section of the package re-search dialog: an origin-and-destination search
 * view and an other-city view, both bound to one PackageSearch2. The constructor inflates the
 * layout, and init must run next to find the children, initialise them and set the other-city
 * view's visibility. updateModelFromView and validate then forward to both children, the
 * other-city view first.
 */
package com.ixnerex.packages.ui.research;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.PackagesOtherCityView;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

import java.util.ArrayList;

public class PackagesDestinationDialogView extends LinearLayout implements ReSearchComponent {
    
    private PackagesOtherCityView packagesOtherCityView;
    private FromAndDestinationSearchView fromAndDestinationSearchView;
    private PackageSearch2 packageSearch;

    public PackagesDestinationDialogView(Context context) {
        this(context, null);
    }

    public PackagesDestinationDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this layout makes the child views reachable through findViewById in init.
        inflater.inflate(getResourceLayoutId(), this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * An overriding layout must still contain fromAndDestinationSearchView and
     * packagesOtherCityView with these types.
     */
    protected int getResourceLayoutId() {
        return R.layout.pkg_destination_dialog_view;
    }
    
    /**
     * The same search object fills two parameters of the origin-and-destination view's init. The
     * recent cities list is passed through as given.
     */
    public void init(Fragment parentFragment, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration, ArrayList<AutocompleteItem> latestSearchedcities) {
        this.packageSearch = packageSearch;
        fromAndDestinationSearchView = (FromAndDestinationSearchView) findViewById(R.id.fromAndDestinationSearchView);
        packagesOtherCityView = (PackagesOtherCityView) findViewById(R.id.packagesOtherCityView);
        fromAndDestinationSearchView.init(parentFragment, currentConfiguration, packageSearch, packageSearch, ProductType.PACKAGE);
        fromAndDestinationSearchView.setLatestSearchedCities(latestSearchedcities);
        packagesOtherCityView.init(parentFragment, packageSearch);
        // Visibility is decided only here, so if the search's no-dates state changes after init,
        // this view does not follow it.
        if(packageSearch.isSearchWithoutDates()) {
            packagesOtherCityView.setVisibility(View.GONE);
        } else {
            packagesOtherCityView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns null until init has run.
     */
    public FromAndDestinationSearchView getFromAndDestinationSearchView() {
        return fromAndDestinationSearchView;
    }
    
    @Override
    public void updateModelFromView() {
        packagesOtherCityView.updateModelFromView();
        // The other-city view writes into the search before the origin-and-destination view does.
        fromAndDestinationSearchView.updateModelFromView();
    }

    @Override
    public boolean validate() {
        // If the other-city check fails, the origin-and-destination check is skipped.
        return packagesOtherCityView.validate() && fromAndDestinationSearchView.validate();
    }

}
