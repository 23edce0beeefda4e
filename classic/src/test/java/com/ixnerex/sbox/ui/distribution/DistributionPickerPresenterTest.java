package com.ixnerex.sbox.ui.distribution;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.ixnerex.ClassicJobs;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.flights.BaseFlightsSearchBoxFragment;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;
import com.ixnerex.sbox.ui.hotels.HotelSearchBoxActivity;
import com.ixnerex.sbox.ui.hotels.HotelSearchBoxFragment;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * C25: the flight box's passengers picker (Apply waits for the minors' ages, shown with the errors, and for enough adults
 * for the babies) and the hotel box's rooms picker (a room added, Apply hands both rooms back to the box's search).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class DistributionPickerPresenterTest {

    @Test
    public void applyWaitsForMinorAgesAndEnoughAdultsForTheBabies() {
        Backend.start();
        ClassicJobs.configuration();
        passengers();
        rooms();
    }

    private void passengers() {
        FlightsSearchBoxActivity box = Robolectric.buildActivity(FlightsSearchBoxActivity.class).setup().get();
        ClassicJobs.waitFor(() -> true);
        BaseFlightsSearchBoxFragment<?> tab = null;
        for (Fragment each : box.getSupportFragmentManager().getFragments()) {
            if (each instanceof BaseFlightsSearchBoxFragment && each.getUserVisibleHint()) {
                tab = (BaseFlightsSearchBoxFragment<?>) each;
            }
        }
        tab.onDistributionClick();
        ShadowActivity.IntentForResult asked = shadowOf(box).getNextStartedActivityForResult();
        Activity picker = ClassicJobs.open(asked.intent);
        assertEquals(DistributionActivity.class, picker.getClass());
        View screen = picker.getWindow().getDecorView();

        AppRun.tap(screen.findViewById(R.id.sbox_disti_picker_minors).findViewById(R.id.sbox_numberpicker_inc));
        AppRun.tap(screen.findViewById(R.id.sbox_disti_picker_minors).findViewById(R.id.sbox_numberpicker_inc));
        apply(picker);
        assertFalse(picker.isFinishing());
        RecyclerView errors = screen.findViewById(R.id.sbox_disti_errorlist);
        RecyclerView ages = screen.findViewById(R.id.sbox_disti_agepicker_recycler);
        assertEquals(View.VISIBLE, errors.getVisibility());
        assertEquals(1, errors.getChildCount()); // the minors without an age
        assertEquals(2, ages.getChildCount());

        // Two babies on a lap with one adult: still refused.
        age(ages, 0, 0);
        age(ages, 1, 1);
        apply(picker);
        assertFalse(picker.isFinishing());
        assertEquals(1, errors.getChildCount()); // too many babies

        AppRun.tap(screen.findViewById(R.id.sbox_disti_picker_adults).findViewById(R.id.sbox_numberpicker_inc));
        ClassicJobs.waitFor(() -> true);
        assertEquals(View.GONE, errors.getVisibility());
        apply(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Distribution result = (Distribution) shadowOf(picker).getResultIntent().getSerializableExtra(DistributionFragment.DISTRIBUTION_EXTRA);
        assertEquals(2, result.getAdultCount());
        assertEquals(2, result.getBabiesCount());
    }

    /** The hotel box's rooms: one added to the two adults' room, with a child whose age Apply waits for, and searched. */
    private void rooms() {
        HotelSearchBoxActivity box = Robolectric.buildActivity(HotelSearchBoxActivity.class).setup().get();
        HotelSearchBoxFragment form = null;
        for (Fragment each : box.getSupportFragmentManager().getFragments()) {
            if (each instanceof HotelSearchBoxFragment) {
                form = (HotelSearchBoxFragment) each;
            }
        }
        form.onDistributionClick();
        ShadowActivity.IntentForResult asked = shadowOf(box).getNextStartedActivityForResult();
        Activity picker = ClassicJobs.open(asked.intent);
        assertEquals(RoomDistributionActivity.class, picker.getClass());
        RecyclerView rooms = picker.getWindow().getDecorView().findViewById(R.id.recyclerView);
        ClassicJobs.waitFor(() -> rooms.getChildCount() > 0);
        AppRun.tap(rooms.findViewById(R.id.addRoom));
        ClassicJobs.waitFor(() -> rooms.getAdapter().getItemCount() == 2);
        // A child in the second room without its age: Apply shows the error row above the rooms, which stay in sight.
        AppRun.tap(rooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sbox_disti_picker_minors)
                .findViewById(R.id.sbox_numberpicker_inc));
        ClassicJobs.waitFor(() -> true);
        apply(picker);
        assertFalse(picker.isFinishing());
        assertEquals(3, rooms.getAdapter().getItemCount());
        assertEquals(3, rooms.getChildCount()); // the error row and both rooms, laid out in the list's height
        age(rooms.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sbox_disti_agepicker_recycler), 0, 7);
        apply(picker);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(2, ((Distribution) result.getSerializableExtra(RoomDistributionFragment.DISTRIBUTION_EXTRA)).getRoomDistributions().size());

        shadowOf(box).receiveResult(asked.intent, shadowOf(picker).getResultCode(), result);
        java.util.Date checkin = DateUtils.addDays(DateUtils.today(), 40);
        form.onDestinationSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "MIA", "Miami", "US", null, 7001L));
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultFromDateExtra", checkin));
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("resultFromDateExtra", DateUtils.addDays(checkin, 2)));
        AppRun.tap(form.getView().findViewById(R.id.sbox_search_button));
        String link = shadowOf(box).getNextStartedActivity().getDataString();
        // Two rooms of two adults each, the second with a child of 7.
        assertTrue(link, link.endsWith("/2!2-7"));
    }

    /** Picks the minor's age in its picker's list (the first row is the "choose" row). */
    private static void age(RecyclerView ages, int minor, int age) {
        ((Spinner) ages.getChildAt(minor).findViewById(R.id.sbox_minor_age_spinner)).setSelection(age + 1);
        ClassicJobs.waitFor(() -> true);
    }

    /** The screen's Apply item, as the app bar's tap hands it on. */
    private static void apply(Activity picker) {
        shadowOf(picker).clickMenuItem(R.id.apply);
        ClassicJobs.waitFor(() -> true);
    }
}
