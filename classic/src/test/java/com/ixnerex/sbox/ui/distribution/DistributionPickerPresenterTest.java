package com.ixnerex.sbox.ui.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.analytics.SboxAnalyticsSender;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.Minor;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C25, the passengers picker of the flight search: minors' ages and the babies-per-adult rule gate "apply". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistributionPickerPresenterTest {

    private static class RecordingView implements DistributionPickerContract.View {
        int errors = -1;
        boolean invalidAgesShown;

        @Override public void setPresenter(DistributionPickerContract.Presenter presenter) { }
        @Override public void populateAdult(@NonNull int adultCount) { }
        @Override public void populateMinor(@NonNull List<Minor> minors) { }
        @Override public void setAddAdults(boolean enabled) { }
        @Override public void setAddMinors(boolean enabled) { }
        @Override public void showErrors(int errors, boolean scroll) { this.errors = errors; }
        @Override public void showInvalidAges() { invalidAgesShown = true; }
    }

    @Before
    public void senderWithoutTrackers() throws Exception {
        // The app builds this sender from its trackers at start-up (SboxAppModule.initTrackerSender).
        Field sender = SboxAppModule.class.getDeclaredField("sboxAnalyticsSender");
        sender.setAccessible(true);
        sender.set(SboxAppModule.get(), new SboxAnalyticsSender());
    }

    @Test
    public void applyWaitsForMinorAgesAndEnoughAdultsForTheBabies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingView view = new RecordingView();
        DistributionPickerPresenter presenter = new DistributionPickerPresenter(view);
        presenter.restoreState(new DistributionState(new SimpleDistribution(1, new ArrayList<Minor>()), ProductType.FLIGHT));
        presenter.start();

        presenter.changeMinorCount(2);
        presenter.apply(activity);
        assertFalse(activity.isFinishing());
        assertEquals(3, view.errors);
        assertTrue(view.invalidAgesShown);

        // Two babies on a lap with one adult: still refused.
        presenter.changeMinorAge(0, 0);
        presenter.changeMinorAge(1, 1);
        presenter.apply(activity);
        assertFalse(activity.isFinishing());
        assertEquals(4, view.errors);

        presenter.changeAdultCount(2);
        assertEquals(0, view.errors);
        presenter.apply(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Distribution result = (Distribution) shadowOf(activity).getResultIntent().getSerializableExtra(DistributionFragment.DISTRIBUTION_EXTRA);
        assertEquals(2, result.getAdultCount());
        assertEquals(2, result.getBabiesCount());
    }
}
