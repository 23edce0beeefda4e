/*
 * Provides the confirm action of an error dialog: it clears the sorting on the stored search and
 * restarts the cart list with the clear-top flag.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.packages.domain.PackageSearch2;

public class CartListLauncherErrorDialogStrategy implements ErrorDialogStrategy {

    private static final long serialVersionUID = -7360548055022539733L;

    private PackageSearch2 packageSearch;

    public CartListLauncherErrorDialogStrategy(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }

    @Override
    public void onPositiveClick(Activity activity) {
        // Does nothing when no activity is given.
        if (activity != null) {
            // Clears the sort value before relaunching, so the list restarts unsorted.
            packageSearch.setSortingValue(null);
            CartListActivity.startWithClearTop(activity, packageSearch);
        }
    }
}
