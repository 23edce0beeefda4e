/*
 * A deprecated fragment container activity base with the same defaults. Any related product
 * suffices, and maintenance and forced updates may interrupt it. It has no app-start update check
 * and no new URL handling, and subclasses must provide getRelatedProductTypes.
 */
package com.ixnerex.core.commons.android.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.ixnerex.commons.android.activity.FragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

@Deprecated
public abstract class DespegarFragmentContainerActivity extends FragmentContainerActivity implements DespegarActivityIf {
    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        return true;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return true;
    }

    @Override
    public boolean isEligibleForOnAppStartUpdate() {
        return false;
    }

    @Override
    public Boolean isNewUrlHandlingEnabled() {
        return false;
    }

    @Override
    @CallSuper
    public void innerOnCreate(Bundle savedInstanceState) {
    }

    @Override
    @CallSuper
    public void innerOnDestroy() {
    }

    @Override
    public abstract List<ProductType> getRelatedProductTypes();
}
