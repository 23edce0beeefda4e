package com.ixnerex.sbox.ui.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.hotels.ui.list.HotelLandingListActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;

import java.util.Date;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * C26, the hotel search box: destination and dates required, at most 30 nights; then its results link, resolved as
 * Android resolves it, opens the city's hotels, and with the dates switch ticked its landing link the city's hotels
 * without dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class HotelSearchBoxPresenterTest {

    @Test
    public void searchNeedsADestinationAndAStayOfAtMostThirtyNights() {
        Backend backend = Backend.start();
        ClassicJobs.configuration();
        HotelSearchBoxActivity box = Robolectric.buildActivity(HotelSearchBoxActivity.class).setup().get();
        HotelSearchBoxFragment form = form(box);
        // The form shows above its search button (the box's base layout gives both room).
        assertTrue(box.findViewById(R.id.sbox_destination).getHeight() > 0 && box.findViewById(R.id.sbox_search_button).getHeight() > 0);

        // Without a destination the search is one near the user: with no location known it asks for the permission, no link.
        search(form);
        assertNull(shadowOf(box).getNextStartedActivity().getData());

        Date checkin = DateUtils.addDays(DateUtils.today(), 12);
        form.onDestinationSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "BUE", "Buenos Aires", "AR", null, 6585L));
        search(form);
        assertNotNull(AppRun.withText(box.getWindow().getDecorView(), "Choose your dates."));
        date(form, 1, checkin);
        date(form, 2, DateUtils.addDays(checkin, 31));
        search(form);
        assertNull(shadowOf(box).getNextStartedActivity());

        date(form, 2, DateUtils.addDays(checkin, 4));
        search(form);
        Intent link = shadowOf(box).getNextStartedActivity();
        assertTrue(link.getDataString(), link.getDataString().contains("/6585/" + DateUtils.format(checkin, "yyyy-MM-dd") + "/"
                + DateUtils.format(DateUtils.addDays(checkin, 4), "yyyy-MM-dd") + "/"));
        Activity opened = ClassicJobs.open(link);
        assertEquals(HotelListActivity.class, opened.getClass());
        HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class, shadowOf(opened).getNextStartedActivity()).setup().get();
        RecyclerView rows = find(hotels.getWindow().getDecorView());
        ClassicJobs.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        assertTrue(backend.classic.log.toString().contains("hf/mobile/destination/6585?"));
        // Buenos Aires' three hotels and the list's footer.
        assertEquals(4, rows.getAdapter().getItemCount());

        // The dates switch ticked: the link is the city's landing, which lists Rio de Janeiro's four hotels without dates.
        form.onDestinationSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "RIO", "Río de Janeiro", "BR", null, 5401L));
        AppRun.tap(form.getView().findViewById(R.id.sbox_flg_checkbox));
        search(form);
        Intent landingLink = shadowOf(box).getNextStartedActivity();
        assertTrue(landingLink.getDataString(), landingLink.getDataString().endsWith("/hoteles/hl/5401"));
        Activity landingLinkScreen = ClassicJobs.open(landingLink);
        assertEquals(HotelLandingListActivity.class, landingLinkScreen.getClass());
        HotelLandingListActivity landing = Robolectric.buildActivity(HotelLandingListActivity.class,
                shadowOf(landingLinkScreen).getNextStartedActivity()).setup().get();
        RecyclerView landingRows = find(landing.getWindow().getDecorView());
        ClassicJobs.waitFor(() -> landingRows.getAdapter() != null && landingRows.getAdapter().getItemCount() > 1);
        assertTrue(backend.classic.log.toString(), backend.classic.log.toString().contains("hf/mobile/landing/destination/5401?"));
        assertEquals(5, landingRows.getAdapter().getItemCount());
    }

    private static HotelSearchBoxFragment form(HotelSearchBoxActivity box) {
        for (Fragment each : box.getSupportFragmentManager().getFragments()) {
            if (each instanceof HotelSearchBoxFragment) {
                return (HotelSearchBoxFragment) each;
            }
        }
        throw new AssertionError("no hotel form");
    }

    /** The calendar's answer for the check-in (1) or check-out (2) the form asked for. */
    private static void date(HotelSearchBoxFragment form, int request, Date date) {
        form.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra(CalendarPickerFragment.RESULT_FROM_DATE_EXTRA, date));
    }

    private static void search(HotelSearchBoxFragment form) {
        AppRun.tap(form.getView().findViewById(R.id.sbox_search_button));
        ClassicJobs.waitFor(() -> true);
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
