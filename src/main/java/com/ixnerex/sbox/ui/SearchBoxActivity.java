/*
 * Base activity for a product's search box that reports analytics when the search is opened, shown
 * and left, all tagged with the subclass's product type.
 */
package com.ixnerex.sbox.ui;

import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.sbox.application.SboxAppModule;

import java.util.Collections;
import java.util.List;

public abstract class SearchBoxActivity extends DespegarFragmentContainerActivity {

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return Collections.singletonList(getProductType());
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // Only on a fresh start, so recreation from saved state such as a rotation is not counted
        // as a new opening.
        if (savedInstanceState == null) {
            SboxAppModule.get().getAnalyticsSender().trackOpenSearch(getProductType());
            SboxAppModule.get().getAnalyticsSender().trackSearchBoxShow(getProductType());
        }

    }

    @Override
    public void onBackPressed() {
        SboxAppModule.get().getAnalyticsSender().trackBackToHome(getProductType());
        super.onBackPressed();
    }

    protected abstract ProductType getProductType();
}
