/*
 * Mutable working copy of a Distribution that the picker presenter edits step by step. build()
 * then turns it into a SimpleDistribution. It extends Distribution itself, so the presenter can
 * ask it for counts such as minors, babies and passengers. Those counts come from the list
 * returned by getInnerMinors. A minor whose age is AGE_UNDEFINED is a placeholder that the user
 * still has to fill in.
 */
package com.ixnerex.sbox.ui.distribution;

import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class DistributionBuilder extends Distribution implements Serializable{

    private static final int AGE_UNDEFINED = -1;
    private static final boolean HAS_SEAT_DEFAULT = false;

    private int adultCount;
    private List<Minor> minors;

    /**
     * The minors are copied into a new list, so adding or removing minors here never changes the
     * base's list.
     */
    public DistributionBuilder(Distribution base) {
        adultCount = base.getAdultCount();
        minors = new ArrayList<>();
        minors.addAll(base.getMinors());
    }

    public Distribution build() {
        return new SimpleDistribution(adultCount, minors);
    }

    @Override
    protected List<Minor> getInnerMinors() {
        return minors;
    }

    /**
     * Counts the placeholder minors; the presenter uses this number to choose between the
     * one-minor and several-minors errors.
     */
    public int getUndefinedMinorCount() {
        int minorsWithUndefinedAge = 0;
        for (Minor minor : minors) {
            if (minor.getAge() == AGE_UNDEFINED) {
                minorsWithUndefinedAge++;
            }
        }
        return minorsWithUndefinedAge;
    }

    @Override
    public List<Distribution> getRoomDistributions() {
        List<Distribution> roomDistributions = new ArrayList<>();
        roomDistributions.add(this);
        return roomDistributions;
    }

    @Override
    public boolean hasRooms() {
        return false;
    }

    @Override
    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    /**
     * Grows or shrinks the list at its end. With 3 minors, a target of 5 appends 2 seatless minors
     * with undefined age, and a target of 1 drops the last 2. An equal target changes nothing.
     */
    public void setMinorCount(int totalAchieve) {
        if (totalAchieve > minors.size()) {
            addMinors(totalAchieve - minors.size());
        } else if (totalAchieve < minors.size()) {
            removeLastMinors(minors.size() - totalAchieve);
        }
    }

    /**
     * An index past the end appends a single minor rather than placing it at that index. With 2
     * minors, index 4 ends up at position 2.
     */
    public void setMinorAge(int index, int age) {
        if (minors.size() > index) {
            setAgeToMinor(index, age);
        } else {
            addMinor(age, HAS_SEAT_DEFAULT);
        }
    }

    /**
     * Same index rule as setMinorAge; a new minor gets an undefined age.
     */
    public void setMinorSeat(int index, boolean hasSeat) {
        if (minors.size() > index) {
            setSeatToMinor(index, hasSeat);
        } else {
            addMinor(AGE_UNDEFINED, hasSeat);
        }
    }

    /**
     * Minors are replaced, never mutated: the new Minor keeps the old seat flag.
     */
    private void setAgeToMinor(int index, int age) {
        boolean oldSeat = minors.get(index).isWithSeat();
        minors.set(index, new Minor(age, oldSeat));
    }

    private void setSeatToMinor(int index, boolean hasSeat) {
        int oldAge = minors.get(index).getAge();
        minors.set(index, new Minor(oldAge, hasSeat));
    }

    private void addMinor(int age, boolean hasSeat) {
        minors.add(new Minor(age, hasSeat));
    }

    private void addMinors(int quantity) {
        for (int i = 0; i < quantity; i++) {
            addMinor(AGE_UNDEFINED, HAS_SEAT_DEFAULT);
        }
    }

    private void removeLastMinors(int quantity) {
        for (int i = 0; i < quantity; i++) {
            minors.remove(minors.size() - 1);
        }
    }
}
