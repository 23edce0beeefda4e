/*
 * Pairs a distribution with its product type to seed the picker presenter. The fragment builds one
 * from its arguments on first creation, and stores the one from the presenter's getState in the
 * saved bundle.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.distribution.Distribution;

class DistributionState implements DistributionPickerContract.State {

    private static final long serialVersionUID = -4247382060372755912L;

    @NonNull
    private final Distribution distribution;
    @NonNull
    private final ProductType productType;

    /**
     * Both values are annotated non-null but are stored as given.
     */
    DistributionState(@NonNull Distribution distribution, @NonNull ProductType productType) {
        this.distribution = distribution;
        this.productType = productType;
    }

    @Override
    @NonNull
    public Distribution getDistribution() {
        return distribution;
    }

    @Override
    @NonNull
    public ProductType getProductType() {
        return productType;
    }

}
