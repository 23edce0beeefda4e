/*
 * Container activity for the splash screen. It creates a new splash fragment, uses the splash
 * layout as its content, declares no related product types, and returns false for both the
 * maintenance and the forced-update interruption checks.
 */
package com.ixnerex.ui.splash;

import android.support.v4.app.Fragment;

import com.ixnerex.applib.R;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class DespegarSplashActivity extends DespegarFragmentContainerActivity {

    @Override
    protected Fragment createNewFragment() {
        return new DespegarSplashFragment();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.splash_activity;
    }

}
