/*
 * Holds the picker's saved data, meaning the distribution, product type, per-room error codes and
 * global error mask, which the presenter returns from getState and reads back in restoreState.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.distribution.Distribution;

import java.util.ArrayList;
import java.util.List;

class RoomDistributionState implements RoomDistributionPickerContract.State {

    private static final long serialVersionUID = -4247382060372755912L;

    @NonNull
    private final Distribution distribution;

    @NonNull
    private final ProductType productType;

    /**
     * Kept as passed, without a copy, so the list is shared with whoever supplied it.
     */
    private final List<Integer> roomErrors;

    private int errors;


    RoomDistributionState(@NonNull Distribution distribution, @NonNull ProductType productType, List<Integer> roomErrors, int errors) {
        this.distribution = distribution;
        this.productType = productType;
        this.roomErrors=roomErrors;
        this.errors=errors;
    }

    /**
     * Starts with no room errors; restoreState then sees the size mismatch and fills in one 0 per
     * room.
     */
    RoomDistributionState(@NonNull Distribution distribution, @NonNull ProductType productType) {
        this(distribution,productType,new ArrayList<Integer>(),0);
    }

    @NonNull
    @Override
    public Distribution getDistribution() {
        return distribution;
    }

    @NonNull
    @Override
    public ProductType getProductType() {
        return productType;
    }

    @Override
    public List<Integer> getRoomErrors() {
        return roomErrors;
    }

    @Override
    public int getErrors() {
        return errors;
    }
}
