/*
 * Car variant of the shared re-search dialog base. Both static show overloads forward to the
 * inherited five-argument show and add the cars string resource as its last argument. getAppModule
 * supplies the car application module to the base.
 */
package com.ixnerex.cars.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.io.Serializable;

public abstract class CarReSearchBaseDialogFragment extends ReSearchBaseDialogFragment<CarSearch> {

    @Deprecated
    public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment, Serializable originalSearch, CurrentConfiguration currentConfiguration,
            ReSearchBaseDialogFragment<?> reSearchDialogFragment) {
        // This overload keeps the caller's configuration, while the other overload passes null in
        // its place.
        show(targetFragment, originalSearch, currentConfiguration, reSearchDialogFragment, targetFragment.getString(R.string.cars));
    }

    public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T targetFragment, Serializable originalSearch, ReSearchBaseDialogFragment<?> reSearchDialogFragment) {
        show(targetFragment, originalSearch, null, reSearchDialogFragment, targetFragment.getString(R.string.cars));
    }

    @Override
    protected AppModule getAppModule() {
        // Subclasses inherit this, so every car re-search dialog resolves the same module.
        return CarAppModule.get();
    }

}
