package com.ixnerex.sbox.uri;

import static org.junit.Assert.assertEquals;

import com.ixnerex.sbox.domain.distribution.DistributionComposite;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The passenger part of the search URIs that the search boxes open (C24 flights, C27 packages). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistributionUriSegmentGeneratorTest {

    // 2 adults, a teen (14), an infant on a seat (1), a child (5) and a baby on a lap (0).
    private final SimpleDistribution party = new SimpleDistribution(2, Arrays.asList(
            new Minor(14, true), new Minor(1, true), new Minor(5, false), new Minor(0, false)));

    @Test
    public void flightSearchCountsTeensAsAdultsAndListsInfantsBeforeChildren() {
        assertEquals("3/I-C/1", DistributionUriSegmentGenerator.buildFlightDistributionSegment(party));
    }

    @Test
    public void packageSearchPutsInfantsWithBabiesAndJoinsRooms() {
        assertEquals("3/C/2", DistributionUriSegmentGenerator.buildPackageFlightDistributionSegment(party));
        DistributionComposite rooms = new DistributionComposite(Arrays.<com.ixnerex.sbox.domain.distribution.Distribution>asList(
                new SimpleDistribution(2, Arrays.asList(new Minor(5, true), new Minor(8, true))), new SimpleDistribution(1)));
        assertEquals("2-5-8!1", DistributionUriSegmentGenerator.buildHotelDistributionSegment(rooms));
    }
}
