/*
 * Models a travel party as adults plus minors and counts minors by inclusive age bands. Subclasses
 * supply the adult count and the raw minors list, and every count here is computed from those two
 * on each call. When Jackson reads JSON, the "hasRooms" property picks the subtype: "true" gives
 * DistributionComposite, while "false" or a missing property gives SimpleDistribution.
 */
package com.ixnerex.sbox.domain.distribution;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type property is not exposed to the created object (visible = false); subtypes report it
 * through hasRooms() instead.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "hasRooms", visible = false, defaultImpl = SimpleDistribution.class)
@JsonSubTypes({ @JsonSubTypes.Type(name = "false", value = SimpleDistribution.class),
        @JsonSubTypes.Type(name = "true", value = DistributionComposite.class) })
public abstract class Distribution implements Serializable {

    public int getPassengersCount() {
        return getAdultCount() + getMinorCount();
    }

    public int getMinorCount() {
        return getInnerMinors().size();
    }

    // The bounds are inclusive, so ages 12 to 17 count; an age of 18 falls in no band.
    public int getTeenCount() {
        return getMinorCount(12, 17);
    }

    // Ages 2 to 11 inclusive; ages 0 and 1 are left to the infant and baby counts.
    public int getChildrenCount() {
        return getMinorCount(2, 11);
    }

    public int getInfantCount() {
        // Counts minors aged 0 or 1 whose isWithSeat() is true; getBabiesCount takes the same ages
        // with the flag false, so the two split that band.
        return getMinorCount(0, 1, true);
    }

    public int getBabiesCount() {
        return getMinorCount(0, 1, false);
    }

    public abstract int getAdultCount();

    public abstract List<Distribution> getRoomDistributions();

    public abstract boolean hasRooms();

    // Returns a new list, so callers can reorder or edit it without touching the subclass's stored
    // minors.
    public final List<Minor> getMinors() {
        return new ArrayList<>(getInnerMinors());
    }

    protected abstract List<Minor> getInnerMinors();

    private int getMinorCount(int ageFrom, int ageTo, boolean withDiapers) {
        int count = 0;
        for (Minor minor : getInnerMinors()) {
            if (ageFrom <= minor.getAge() && minor.getAge() <= ageTo && minor.isWithSeat() == withDiapers) {
                count++;
            }
        }
        return count;
    }

    private int getMinorCount(int ageFrom, int ageTo) {
        int count = 0;
        for (Minor minor : getInnerMinors()) {
            if (ageFrom <= minor.getAge() && minor.getAge() <= ageTo) {
                count++;
            }
        }
        return count;
    }

    public boolean hasSamePassengers(Distribution distribution) {
        // List equality is order-sensitive: minors [5, 8] and [8, 5] with equal seat flags do not
        // match.
        return getAdultCount() == distribution.getAdultCount() && distribution.getInnerMinors().equals(getInnerMinors());
    }
}
