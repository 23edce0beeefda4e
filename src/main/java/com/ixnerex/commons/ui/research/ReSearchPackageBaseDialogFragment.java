/*
 * Binds the generic re-search dialog to PackageSearch2 and supplies one title that all package
 * dialogs share.
 */
package com.ixnerex.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.gm.despegar.R;

import java.io.Serializable;

public abstract class ReSearchPackageBaseDialogFragment extends ReSearchBaseDialogFragment<PackageSearch2> {
    
    /**
     * Takes the search as any Serializable, not only PackageSearch2, and titles the dialog with
     * the caller's packages string.
     */
    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T caller, Serializable search, CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> dialogFragment) {
        String title = caller.getString(R.string.packages);
        show(caller, search, currentConfiguration, dialogFragment, title);
    }
}
