/*
 * Supplies a wizard activity base with fixed answers to the DespegarActivityIf queries. It can be
 * interrupted for maintenance and forced updates, and it opts out of start-up updates and new URL
 * handling. Subclasses must list the related product types.
 */
package com.ixnerex.core.ui.wizard;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

@Deprecated
public abstract class DespegarWizardActivity extends WizardActivity implements DespegarActivityIf {

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    @Override
    public abstract List<ProductType> getRelatedProductTypes();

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
        // Nothing
    }

    @Override
    @CallSuper
    public void innerOnDestroy() {
        // Nothing
    }
}
