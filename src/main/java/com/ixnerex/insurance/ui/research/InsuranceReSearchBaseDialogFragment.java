/*
 * Base for the insurance re-search dialogs. It binds them to the insurance app module and adds
 * show helpers that supply the insurance title string before delegating to the shared
 * ReSearchBaseDialogFragment show. Subclasses add only their content view and search type.
 */
package com.ixnerex.insurance.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.io.Serializable;

public abstract class InsuranceReSearchBaseDialogFragment extends ReSearchBaseDialogFragment<InsuranceSearch> {

    @Override
    protected AppModule getAppModule() {
        return InsuranceAppModule.get();
    }

    /**
     * This overload also forwards a configuration; the one below passes null in its place.
     */
    @Deprecated
    public static <T extends Fragment & ReSearchListener<InsuranceSearch>> void show(T hostFragment, Serializable number, CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> dialogFragment) {
        show(hostFragment, number, currentConfiguration, dialogFragment, hostFragment.getString(R.string.insInsurance));
    }

    /**
     * The host must be a Fragment that also listens for the updated InsuranceSearch; number is
     * forwarded unchanged as the search being edited.
     */
    public static <T extends Fragment & ReSearchListener<InsuranceSearch>> void show(T hostFragment, Serializable number, ReSearchBaseDialogFragment<?> dialogFragment) {
        show(hostFragment, number, null, dialogFragment, hostFragment.getString(R.string.insInsurance));
    }

}
