package com.ixnerex.whitelabel.tripmode.services.provider.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W25: trip mode is offered from the trip's available date until its end day plus the configured extra days is over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInTripValidatorTest {

    @Test
    public void tripModeWindowFollowsTheServerTimeline() throws Exception {
        TripModeTimelineModel trip = new Gson().fromJson(
                "{\"available_trip_mode_date\":\"2026-12-10\",\"end_trip\":\"2026-12-20\",\"cities_by_date\":[]}",
                TripModeTimelineModel.class);

        assertFalse(UserInTripValidator.INSTANCE.hasTripStarted(day("2026-12-09"), trip));
        assertTrue(UserInTripValidator.INSTANCE.hasTripStarted(day("2026-12-10"), trip));
        // The end day itself and the 2 extra days still count as in the trip.
        assertFalse(UserInTripValidator.INSTANCE.isTripEnded(day("2026-12-22"), trip, 2));
        assertTrue(UserInTripValidator.INSTANCE.isTripEnded(day("2026-12-23"), trip, 2));
        assertTrue(UserInTripValidator.INSTANCE.isTripEnded(day("2026-12-21"), trip, null));

        // A timeline without dates (not yet known) neither starts nor ends the trip.
        TripModeTimelineModel undated = new Gson().fromJson("{\"cities_by_date\":[]}", TripModeTimelineModel.class);
        assertFalse(UserInTripValidator.INSTANCE.hasTripStarted(day("2026-12-15"), undated));
        assertFalse(UserInTripValidator.INSTANCE.isTripEnded(day("2026-12-15"), undated, 0));
    }

    private static Date day(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
    }
}
