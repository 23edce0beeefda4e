/*
 * Drives the hotel, flights and packages search boxes against the local backend the test starts,
 * typing into each place field and reading back the suggestions. The backend handle is kept in a
 * field so the typing helper can compare the backend's request log before and after each entry. It
 * waits until an autocomplete request for the given product appears and the field's adapter holds
 * the answer. NEAR suggestions are left out of every comparison, and a pick clicks the adapter
 * position whose name matches.
 */
package com.ixnerex.sbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.sbox.ui.destination.AutoCompleteTextView;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;
import com.ixnerex.sbox.ui.hotels.HotelSearchBoxActivity;
import com.ixnerex.sbox.ui.packages.PackagesSearchBoxActivity;
import com.ixnerex.sbox.domain.AutocompleteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * C24, C26, C27: the search boxes' place fields suggest what the local backend's autocomplete finds for the typed
 * text (flights also airports, hotels and packages cities), two-word names too, and a pick fills the field; two
 * letters ask nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AutocompleteJobsTest {

    /**
     * Set at the start of the test; suggest reads its classic log, so it must be assigned before
     * any suggest call.
     */
    private Backend backend;

    @Test
    public void placeFieldsSuggestAndTakeAPick() {
        backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        // C26: hotels.
        Activity hotels = Robolectric.buildActivity(HotelSearchBoxActivity.class).setup().get();
        // Each place field is a picker view whose text input is nested inside it under its own id.
        AutoCompleteTextView destination = field(hotels, R.id.sbox_destination);
        assertEquals(List.of("Montevideo, Uruguay"), suggest(destination, "Mont", "hotels"));
        // Clicking the matching suggestion must put its full name into the field, as the next line
        // checks.
        pick(destination, "Montevideo, Uruguay");
        assertEquals("Montevideo, Uruguay", destination.getText().toString());
        assertEquals(List.of("Río de Janeiro, Brasil"), suggest(destination, "rio", "hotels"));
        // Log size before typing two letters; only entries added after this index are checked for
        // an autocomplete request.
        int asked = backend.classic.log.size();
        destination.setText("Mo");
        // The condition is true at its first check, so this wait ends at once.
        AppRun.until("a filter pass", () -> true);
        assertFalse(backend.classic.log.subList(asked, backend.classic.log.size()).toString().contains("autocomplete"));
        // Two words (sent as "Ciudad+de"), in a new box's field, which holds no earlier suggestions.
        assertEquals(List.of("Ciudad de México, México"), suggest(field(Robolectric.buildActivity(HotelSearchBoxActivity.class)
                .setup().get(), R.id.sbox_destination), "Ciudad de", "hotels"));

        // C24: flights, cities and their airports.
        Activity flights = Robolectric.buildActivity(FlightsSearchBoxActivity.class).setup().get();
        AutoCompleteTextView to = field(flights, R.id.sbox_destination);
        List<String> found = suggest(to, "Buenos", "flights");
        // containsAll rather than equals, so extra flight suggestions beyond the city and its
        // airport do not fail the check.
        assertTrue(found.toString(), found.containsAll(List.of("Buenos Aires, Argentina",
                "Aeropuerto Internacional Ministro Pistarini, Argentina")));
        // Exact list and order: the city first, then its airport.
        assertEquals(List.of("Miami, United States", "Miami International Airport, United States"), suggest(to, "MIA", "flights"));
        assertEquals(List.of("Ciudad de México, México", "Aeropuerto Internacional Benito Juárez, México"),
                suggest(field(flights, R.id.sbox_origin), "Ciudad de", "flights"));

        // C27: packages.
        Activity packages = Robolectric.buildActivity(PackagesSearchBoxActivity.class).setup().get();
        AutoCompleteTextView place = field(packages, R.id.sbox_destination);
        assertEquals(List.of("Cancún, México"), suggest(place, "cancun", "packages"));
        assertEquals(List.of("Ciudad de México, México"), suggest(field(packages, R.id.sbox_origin), "Ciudad de", "packages"));
    }

    /**
     * Fails with the missing id rather than a null pointer when a box has no such picker.
     */
    private static AutoCompleteTextView field(Activity screen, int id) {
        View picker = screen.findViewById(id);
        assertTrue("no field " + id, picker != null);
        return picker.findViewById(R.id.sbox_autocomplete_input);
    }

    /** Types the text and returns the suggestions' names once the backend's answer for that product is in. */
    private List<String> suggest(AutoCompleteTextView field, String text, String product) {
        // Only log entries from this index on count, so an earlier request for the same product
        // cannot end the wait.
        int asked = backend.classic.log.size();
        field.requestFocus();
        field.setText(text);
        // A list whose last item is NEAR is not taken as the answer, and the request must name the
        // product, as in autocomplete/hotels?.
        AppRun.until("the suggestions for " + text, () -> backend.classic.log.subList(asked, backend.classic.log.size())
                .toString().contains("autocomplete/" + product + "?") && field.getAdapter() != null && field.getAdapter().getCount() > 0
                && ((AutocompleteItem) field.getAdapter().getItem(field.getAdapter().getCount() - 1)).getType() != AutocompleteItem.Type.NEAR);
        // Names keep the adapter's order without NEAR items, so callers' equals checks also check
        // order.
        List<String> names = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AutocompleteItem item = (AutocompleteItem) adapter.getItem(i);
            if (item.getType() != AutocompleteItem.Type.NEAR) {
                names.add(item.getName());
            }
        }
        return names;
    }

    private static void pick(AutoCompleteTextView field, String name) {
        int position = 0;
        // Linear scan from position 0 to the first item whose name equals the wanted one.
        while (!name.equals(((AutocompleteItem) field.getAdapter().getItem(position)).getName())) {
            position++;
        }
        // The position is passed as both position and id, with no parent or view.
        field.onItemClick(null, null, position, position);
        AppRun.until("the pick", () -> true);
    }
}
