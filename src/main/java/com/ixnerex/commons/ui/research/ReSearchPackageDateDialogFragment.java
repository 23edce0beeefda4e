/*
 * Package re-search dialog for dates, built on a PackagesDateView. When a date-picker result
 * arrives in onActivityResult, it is handed to the view as exact from and to dates.
 */
package com.ixnerex.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.ui.packages.PackagesDateView;

import java.util.Date;

public class ReSearchPackageDateDialogFragment extends ReSearchPackageBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T caller, PackageSearch2 packageSearch) {
        show(caller, packageSearch, null, new ReSearchPackageDateDialogFragment());
    }
    
    @Override
    protected View createContentView(PackageSearch2 search, CurrentConfiguration currentConfiguration) {
        PackagesDateView packageFromAndDestinationSearchView = new PackagesDateView(getActivity());
        // show passes a null configuration, which init receives alongside this fragment and the
        // search.
        packageFromAndDestinationSearchView.init(this, currentConfiguration, search);
        return packageFromAndDestinationSearchView;
    }
    
    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Handled only for RESULT_OK with request code 2, and the extras must then hold both
        // dates.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 2)) {
            Date fromDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date toDate = (Date) data.getExtras().get("resultToDateExtra");
            
            ((PackagesDateView) getContentView()).updateExactDates(fromDate, toDate);
        }
        // Always forwarded to the base class, whether or not the result was handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
