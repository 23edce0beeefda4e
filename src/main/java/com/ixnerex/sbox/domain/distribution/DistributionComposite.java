/*
 * Groups per-room distributions into one party whose adult and minor totals are sums over the
 * rooms. Nested composites are flattened when added, so rooms built through these constructors are
 * leaves.
 */
package com.ixnerex.sbox.domain.distribution;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionComposite extends Distribution implements Serializable {
    private List<Distribution> roomDistributions;

    public DistributionComposite() {
        roomDistributions = new ArrayList<>();
    }

    public DistributionComposite(@NonNull Distribution singleRoomDistribution) {
        this();
        addDistribution(singleRoomDistribution);
    }

    public DistributionComposite(@NonNull List<Distribution> roomDistributions) {
        this();
        for (Distribution roomDistribution : roomDistributions) {
            addDistribution(roomDistribution);
        }
    }

    /**
     * A composite contributes its rooms rather than itself. For example, wrapping a composite of
     * rooms A and B yields [A, B], not [[A, B]].
     */
    private void addDistribution(Distribution roomDistribution) {
        if (!roomDistribution.hasRooms()) {
            roomDistributions.add(roomDistribution);
        } else {
            roomDistributions.addAll(roomDistribution.getRoomDistributions());
        }
    }

    @Override
    public List<Distribution> getRoomDistributions() {
        // Returns the live internal list, so a caller's edits change every later count.
        return roomDistributions;
    }

    @Override
    public boolean hasRooms() {
        return true;
    }

    @Override
    public int getAdultCount() {
        int adultCount = 0;
        for (Distribution distribution : roomDistributions) {
            adultCount += distribution.getAdultCount();
        }

        return adultCount;
    }

    protected List<Minor> getInnerMinors() {
        // Builds a fresh list on each call, in room order: all minors of the first room, then
        // those of the second, and so on.
        List<Minor> minors = new ArrayList<>();
        for (Distribution distribution : roomDistributions) {
            minors.addAll(distribution.getInnerMinors());
        }
        return minors;
    }

    public boolean hasSamePassengers(Distribution distribution) {
        // Works across subtypes because both sides flatten their minors. For example, rooms (2
        // adults, [Minor 5]) and (1 adult, []) match a SimpleDistribution of 3 adults with [Minor
        // 5].
        return getPassengersCount() == distribution.getPassengersCount() && getAdultCount() == distribution.getAdultCount() && getInnerMinors().equals(distribution.getInnerMinors());
    }

}
