/*
 * Turns a passenger Distribution into the text segments used in flight, package and hotel URLs.
 * Flight and package segments take the form "adults+teens/minor codes/babies" and use getMinorType
 * for the middle part. Hotel segments list each room as its adult count followed by the minors'
 * ages, with rooms joined by "!".
 */
package com.ixnerex.sbox.uri;

import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.Minor;

public class DistributionUriSegmentGenerator {

	public static String buildFlightDistributionSegment(Distribution distribution){
		// Adult and teen counts are added as integers before string concatenation, so 2 adults and
		// 1 teen give "3"; with 1 infant, 1 child and 0 babies the result is "3/I-C/0".
		return distribution.getAdultCount() + distribution.getTeenCount() + "/" + getMinorType(distribution, true) + "/" + distribution.getBabiesCount();
	}
	
    public static String buildPackageFlightDistributionSegment(Distribution distribution) {
        // Infants are left out of the minor codes here and are added to the babies count at the
        // end instead.
        return distribution.getAdultCount() + distribution.getTeenCount() + "/" + getMinorType(distribution, false) + "/" + (distribution.getBabiesCount() + distribution.getInfantCount());
    }

    public static String buildHotelDistributionSegment(Distribution distribution) {
        StringBuilder res = new StringBuilder();
        if (distribution.hasRooms()) {
            boolean first = true;
            for (Distribution roomDistribution : distribution.getRoomDistributions()) {
                if (!first) {
                    // "!" goes before every room except the first; rooms of 2 adults with a
                    // 5-year-old and of 1 adult give "2-5!1".
                    res.append("!");
                }
                first = false;
                appendRoomDistribution(roomDistribution, res);
            }
        } else {
            appendRoomDistribution(distribution, res);
        }
        return res.toString();
    }

    private static void appendRoomDistribution(Distribution distribution, StringBuilder res) {
        res.append(distribution.getAdultCount());
        if (distribution.getMinors().size() > 0) {
            for (Minor minor : distribution.getMinors()) {
                res.append("-");
                res.append(minor.getAge());
            }
        }
    }

    /**
     * Returns "0" when there are no minors; otherwise it writes one "I" per infant and then one
     * "C" per child, joined by "-", so 2 infants and 1 child give "I-I-C".
     */
    private static String getMinorType(Distribution distribution, boolean includeInfants) {
        int children = distribution.getChildrenCount();
        int infants = 0;
        if (includeInfants) {
            infants = distribution.getInfantCount();
        }
        if (children + infants == 0) {
            return "0";
        } else {
            StringBuilder res = new StringBuilder();
            if (infants > 0) {
                res.append("I");
                for (int i = 1; i < infants; i++) {
                    res.append("-I");
                }
                if (children > 0) {
                    res.append("-");
                }
            }
            if (children > 0) {
                res.append("C");
                for (int i = 1; i < children; i++) {
                    res.append("-C");
                }
            }
            return res.toString();
        }
    }

}
