/*
 * Adapts a shared street-view activity to the app's activity contract. Lifecycle calls are
 * forwarded to the base activity's inner hooks. Fixed answers declare it interruptible for
 * maintenance and forced updates, not eligible for start-up updates, tied to no product types, and
 * using the new URL handling.
 */
package com.ixnerex.core.ui.map;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.RestrictTo;

import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public class DespegarStreetViewActivity extends com.ixnerex.commons.android.ui.maps.StreetViewActivity implements DespegarActivityIf{

	@Override
	@RestrictTo(RestrictTo.Scope.LIBRARY)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((DespegarActivityIf) getBaseActivity()).innerOnCreate(savedInstanceState);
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
    public List<ProductType> getRelatedProductTypes() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    @Override
    final protected void onDestroy() {
        super.onDestroy();
        ((DespegarActivityIf) getBaseActivity()).innerOnDestroy();
    }
    
	/**
	 * Empty hook, but CallSuper obliges overriding subclasses to call it. The same holds for
	 * innerOnDestroy.
	 */
	@CallSuper
	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
	}

	@CallSuper
	@Override
	public void innerOnDestroy() {
	}

	@Override
	public Boolean isNewUrlHandlingEnabled() {
		return true;
	}
}
