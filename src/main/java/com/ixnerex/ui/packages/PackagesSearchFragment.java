/*
 * Fragment for the package search form. onCreate settles on one PackageSearch2, taken from saved
 * state, the argument, the configuration's default, or a new instance. The destination, date and
 * room views all edit that one object. Pressing search validates the form, copies the views into
 * the model, makes it the configuration's default and opens the package list with request code 1.
 * The activity calls onBackPressed, which returns RESULT_OK with the configuration only if the
 * list reported a back navigation.
 */
package com.ixnerex.ui.packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.ui.FromAndDestinationSearchView;
import com.ixnerex.ui.SearchRoomView;
import com.gm.despegar.R;

import java.util.Date;

public class PackagesSearchFragment extends AbstractFragment {

    public static final String PACKAGE_SEARCH_EXTRA = "packageSearchExtra";

    private FromAndDestinationSearchView fromAndDestinationSearchView;
    private PackagesDateView dateView;
    private SearchRoomView roomsView;

    private CurrentConfiguration currentConfiguration;
    private PackageSearch2 packageSearch;
    /**
     * Set from the list activity's result, and read when the user leaves, to decide whether a
     * result is returned.
     */
    private Boolean backFromList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
        // A null savedInstanceState means first creation, so analytics track the package home only
        // once.
        if (savedInstanceState == null) {
            packageSearch = (PackageSearch2)getArgument(PACKAGE_SEARCH_EXTRA);
            if (packageSearch == null) {
                if (currentConfiguration.getDefaultPackageSearch() == null) {
                    packageSearch = new PackageSearch2(currentConfiguration);
                } else {
                    // The stored default is reused as-is; reloadDefaultValues is applied to it
                    // before the views bind to it.
                    packageSearch = currentConfiguration.getDefaultPackageSearch();
                    packageSearch.reloadDefaultValues(currentConfiguration);
                }
            }
            DespegarAnalyticsSender.get().trackPackageHome(currentConfiguration);
        } else {
            // Restores the model written by onSaveInstanceState, which syncs the views first.
            packageSearch = (PackageSearch2)savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.package_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fromAndDestinationSearchView = (FromAndDestinationSearchView)findView(R.id.fromAndDestinationSearchView);
        dateView =  (PackagesDateView)findView(R.id.searchDateView);
        roomsView = (SearchRoomView)findView(R.id.searchRoomView);

        // The same search object is passed twice, so both roles of the view read and write one
        // model.
        fromAndDestinationSearchView.init(this, currentConfiguration, packageSearch, packageSearch, ProductType.PACKAGE);
        dateView.init(this, currentConfiguration, packageSearch);
        roomsView.init(packageSearch, 7, 8,  false, this);

        findView(R.id.searchButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The && chain stops at the first invalid view, so the later views are not
                // validated.
                if (validate()) {
                    updateModelFromView();
                    // Storing the search as the default means a later search screen with no search
                    // argument starts from it.
                    currentConfiguration.setDefaultPackageSearch(packageSearch);
                    PackagesListActivity.startForResult(PackagesSearchFragment.this, currentConfiguration, packageSearch, 1);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the current view input into the model, so unsaved edits survive recreation.
        updateModelFromView();
        outState.putSerializable(PACKAGE_SEARCH_EXTRA, packageSearch);
    }

    private boolean validate() {
        return fromAndDestinationSearchView.validate()
                && dateView.validate()
                && roomsView.validate();
    }

    private void updateModelFromView() {
        fromAndDestinationSearchView.updateModelFromView();
        dateView.updateModelFromView();
        roomsView.updateModelFromView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == FragmentActivity.RESULT_OK) {
            // Request code 1 is the one used when starting PackagesListActivity from the search
            // button.
            if (requestCode == 1) {
                backFromList = data.getBooleanExtra("packageListActivityBack", Boolean.FALSE);
            } else if (requestCode == 2) {
                Date checkinDate =  (Date) data.getExtras().get("resultFromDateExtra");
                Date checkoutDate =  (Date) data.getExtras().get("resultToDateExtra");
                dateView.updateExactDates(checkinDate, checkoutDate);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(){
        Intent returnIntent = new Intent();
        // When the list did not report a back navigation, no result is set, and the activity keeps
        // whatever result it already had.
        if (backFromList){
            returnIntent.putExtra("currentConfiguration", currentConfiguration);
            getActivity().setResult(FragmentActivity.RESULT_OK,returnIntent);
        }
    }
}
