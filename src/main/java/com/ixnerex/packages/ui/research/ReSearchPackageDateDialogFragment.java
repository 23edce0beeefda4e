/*
 * A re-search dialog for package dates. It shows a PackagesDateDialogView as its content and sends
 * calendar results to the right child date view, based on the search's advanced-calendar flag.
 */
package com.ixnerex.packages.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.Date;

public class ReSearchPackageDateDialogFragment extends ReSearchPackageBaseDialogFragment {

    private PackagesDateDialogView packagesDateDialogView;
    private PackageSearch2 packageSearch;
    
    /**
     * No configuration is passed, because the date view's init does not use one.
     */
    public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2>> void show(T targetFragment, PackageSearch2 packageSearch) {
        show(targetFragment, packageSearch, null, new ReSearchPackageDateDialogFragment());
    }

    @Override
    protected View createContentView(PackageSearch2 search, CurrentConfiguration currentConfiguration) {
        // The search is kept so onActivityResult can read its advanced-calendar flag later.
        packageSearch = search;
        packagesDateDialogView = new PackagesDateDialogView(getActivity());
        packagesDateDialogView.init(this, search);
        return packagesDateDialogView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are not applied to either date view.
        if (resultCode == Activity.RESULT_OK) {
            // Result of the dates calendar
            if (requestCode == 2) {
                Date fromDate = (Date) data.getExtras().get("resultFromDateExtra");
                Date toDate = (Date) data.getExtras().get("resultToDateExtra");
                // The flag is false after a click on the exact-dates calendar (see
                // PackagesDateDialogView.onClickCalendar). Otherwise the result goes to the
                // partial-stay date view.
                if (!packageSearch.isAdvancedSearchCalendar()) {
                    packagesDateDialogView.getDateView().updateExactDates(fromDate, toDate);
                } else {
                    packagesDateDialogView.getPackagesPartialStayDateView().getPartialStayDateView().updateExactDates(fromDate, toDate);
                }
            }
        }
        // The superclass gets every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
