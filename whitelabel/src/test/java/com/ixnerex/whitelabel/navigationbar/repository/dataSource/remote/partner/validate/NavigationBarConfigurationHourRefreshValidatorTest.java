/*
 * Saves a fixed fetch time in the navigation_bar SharedPreferences, reads it back as a Date, and
 * tests NavigationBarConfigurationHourRefreshValidator at the edges of its two windows. The window
 * is 24 hours by default and 1 hour when the last argument is true. Each pair of asserts puts the
 * current time just before the threshold and then exactly at it, so reaching the threshold already
 * counts as due.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarStorageImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** W21: the partner navigation-bar config is fetched again 24 h after the last update, or 1 h after it on a return from background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationBarConfigurationHourRefreshValidatorTest {

    @Test
    public void configIsRefreshedOnceItIsOld() {
        PartnerNavigationBarStorageImpl storage = new PartnerNavigationBarStorageImpl(RuntimeEnvironment.getApplication()
                .getSharedPreferences("navigation_bar", Context.MODE_PRIVATE));
        // Never fetched: no date (the worker fetches).
        assertNull(storage.getDateLastUpdateConfig());

        // Any fixed epoch millisecond works, since every check uses offsets from it.
        long fetched = 1_765_000_000_000L;
        storage.saveDateLastUpdateConfig(fetched);
        Date last = storage.getDateLastUpdateConfig();
        NavigationBarConfigurationHourRefreshValidator validator = new NavigationBarConfigurationHourRefreshValidator();

        assertFalse(validator.isTimeToRefresh(at(fetched, 23 * 60), last, false));
        assertTrue(validator.isTimeToRefresh(at(fetched, 24 * 60), last, false));
        // A true third argument is the return from background: 59 minutes is too early and 60 is
        // due.
        assertFalse(validator.isTimeToRefresh(at(fetched, 59), last, true));
        assertTrue(validator.isTimeToRefresh(at(fetched, 60), last, true));
    }

    private static Date at(long start, long minutesLater) {
        // For example, at(fetched, 60) is fetched + 3,600,000 ms.
        return new Date(start + TimeUnit.MINUTES.toMillis(minutesLater));
    }
}
