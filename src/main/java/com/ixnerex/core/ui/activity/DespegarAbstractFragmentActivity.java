/*
 * Base for fragment activities that gives fixed default answers to the DespegarActivityIf flags
 * and forwards create and destroy to inner hooks. Subclasses must still supply their related
 * product types.
 */
package com.ixnerex.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.RestrictTo;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public abstract class DespegarAbstractFragmentActivity extends AbstractFragmentActivity implements DespegarActivityIf {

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
    public abstract List<ProductType> getRelatedProductTypes();

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @SuppressWarnings("PMD.DoNotCallSuperMethods")
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. Then innerOnCreate is called on getBaseActivity(), which must
        // be a DespegarActivityIf or the cast fails. Subclasses extend innerOnCreate and must call
        // super.
        super.onCreate(savedInstanceState);
        ((DespegarActivityIf) getBaseActivity()).innerOnCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void innerOnCreate(final Bundle savedInstanceState) {
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        ((DespegarActivityIf) getBaseActivity()).innerOnDestroy();
    }

    @Override
    @CallSuper
    public void innerOnDestroy() {
    }

    @Override
    public Boolean isNewUrlHandlingEnabled() {
        return true;
    }

}
