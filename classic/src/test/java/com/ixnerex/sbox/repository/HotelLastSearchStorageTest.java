/*
 * Stores a hotel search with two rooms and a minor through one storage instance, then reads it
 * back through fresh instances as a new visit would. Because the store and the load complete off
 * the test thread, each attempt starts a new instance, asks for the last search and idles the main
 * looper until the callback fires. Attempts repeat while nothing or only null came back, and the
 * restored destination, dates and rooms are then compared field by field.
 */
package com.ixnerex.sbox.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.DistributionComposite;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;
import com.ixnerex.sbox.domain.hotels.HotelSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C26: the hotel search box stores the search it opens and offers it again on the next visit (rooms and minors included). */
@RunWith(RobolectricTestRunner.class)
public class HotelLastSearchStorageTest {

    @Test
    public void lastHotelSearchComesBackOnTheNextVisit() throws Exception {
        HotelSearch search = new HotelSearch();
        search.setDestination(new AutocompleteItem(AutocompleteItem.Type.CITY, "BUE", "Buenos Aires", "AR", null, 982L));
        search.setDatesSearch(true);
        search.setCheckin(new Date(1800000000000L));
        // Checkout is 259200000 ms, three days, after checkin.
        search.setCheckout(new Date(1800259200000L));
        // Two rooms: one with 2 adults, one with 1 adult and a minor aged 5.
        search.setDistribution(new DistributionComposite(Arrays.<Distribution>asList(new SimpleDistribution(2),
                new SimpleDistribution(1, Collections.singletonList(new Minor(5, true))))));
        new HotelLastSearchStorage().storeSearch(search);

        List<HotelSearch> loaded = new ArrayList<>();
        // Up to 200 attempts, each retried while the callback gave nothing or a null search.
        for (int i = 0; i < 200 && (loaded.isEmpty() || loaded.get(0) == null); i++) {
            Thread.sleep(25); // the store runs in the background; a new visit then loads it
            loaded.clear();
            HotelLastSearchStorage nextVisit = new HotelLastSearchStorage();
            // start must come before getLastSearch on the new instance.
            nextVisit.start();
            nextVisit.getLastSearch((lastSearch, origin, cities) -> loaded.add(lastSearch));
            // Up to 40 looper idles per attempt, each after a 25 ms pause, for the callback to add
            // its result.
            for (int j = 0; j < 40 && loaded.isEmpty(); j++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        HotelSearch last = loaded.get(0);
        assertEquals("Buenos Aires", last.getDestination().getName());
        assertEquals(982L, last.getDestination().getId());
        assertEquals(new Date(1800000000000L), last.getCheckin());
        assertTrue(last.isDatesSearch());
        Distribution rooms = last.getDistribution();
        assertTrue(rooms.hasRooms());
        assertEquals(2, rooms.getRoomDistributions().size());
        // 2 adults in the first room plus 1 in the second gives 3.
        assertEquals(3, rooms.getAdultCount());
        // Room index 1 is the second room, whose only minor was stored at age 5.
        assertEquals(5, rooms.getRoomDistributions().get(1).getMinors().get(0).getAge());
    }
}
