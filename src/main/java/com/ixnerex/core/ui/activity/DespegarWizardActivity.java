/*
 * Wizard activity base that gives fixed default answers to the DespegarActivityIf flags and routes
 * create and destroy to inner hooks. Subclasses must supply their related product types.
 */
package com.ixnerex.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.RestrictTo;

import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public abstract class DespegarWizardActivity extends WizardActivity implements DespegarActivityIf {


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
        // super.onCreate finishes before innerOnCreate is called on getBaseActivity(), cast to
        // DespegarActivityIf. Overrides of innerOnCreate must call super, as @CallSuper marks.
        super.onCreate(savedInstanceState);
        ((DespegarActivityIf) getBaseActivity()).innerOnCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void innerOnCreate(final Bundle savedInstanceState) {
    }

    @Override
    protected final void onDestroy() {
        // This override is final, so cleanup goes in innerOnDestroy, which runs only after
        // super.onDestroy has returned.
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
