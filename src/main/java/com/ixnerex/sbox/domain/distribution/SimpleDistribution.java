/*
 * Single-room leaf of a Distribution, holding its own adult count and minors list. It reports no
 * rooms, so composites add it as is.
 */
package com.ixnerex.sbox.domain.distribution;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleDistribution extends Distribution implements Serializable {
    private int adultCount;
    private List<Minor> minors;

    /**
     * Starts with an empty minors list.
     */
    public SimpleDistribution() {
        minors = new ArrayList<>();
    }

    /**
     * The count is stored without any range check.
     */
    public SimpleDistribution(int adultCount) {
        this.adultCount = adultCount;
        minors = new ArrayList<>();
    }

    public SimpleDistribution(int adultCount, @NonNull List<Minor> minors) {
        this(adultCount);

        // Copies the caller's elements into this object's list, so later changes to the caller's
        // list do not show here; the Minor objects themselves are shared.
        this.minors.addAll(minors);
    }

    @Override
    public boolean hasRooms() {
        return false;
    }

    @Override
    public int getAdultCount() {
        return adultCount;
    }

    @Nullable
    @Override
    public List<Distribution> getRoomDistributions() {
        // Returns null rather than an empty list; DistributionComposite only calls this after
        // hasRooms() returns true.
        return null;
    }

    protected List<Minor> getInnerMinors() {
        // Live list; Distribution.getMinors() is the copying accessor.
        return minors;
    }
}
