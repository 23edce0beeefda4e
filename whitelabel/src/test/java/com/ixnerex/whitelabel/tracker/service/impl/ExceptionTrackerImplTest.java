/*
 * With a plain Application in place of the app's own, sets up WorkManager and the tracker's
 * context by hand and reports no active network. It then tracks two breadcrumbs and polls the
 * breadcrumbs file until it holds two lines, which must be in tracking order with the name,
 * parameters and "offline" in the first.
 */
package com.ixnerex.whitelabel.tracker.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** W48: breadcrumbs are queued by BreadcrumbOfflineWorker in the breadcrumbs file, one line each, for the next sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionTrackerImplTest {

    @Test
    public void breadcrumbsAreKeptForTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the app starts them: WorkManager (its startup provider) and the tracker's context.
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).setExecutor(Executors.newSingleThreadExecutor()).build());
        LogTrackerContextProvider.init(app, "{}", null);
        // A null active network makes the device report no connection. The test then expects
        // "offline" in the first line.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ExceptionTrackerImpl.Companion.getInstance().trackBreadcrumb("checkout_opened", Map.of("step", "pay"));
        ExceptionTrackerImpl.Companion.getInstance().trackBreadcrumb("search_done", null);

        File file = new File(app.getFilesDir(), "breadcrumbs/_breadcrumbs_current.jsonl");
        List<String> lines = List.of();
        // At most 200 rounds of 25 ms, about 5 s, stopping as soon as two lines are read. A file
        // not yet written counts as empty.
        for (int i = 0; i < 200 && lines.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            lines = file.exists() ? Files.readAllLines(file.toPath()) : List.of();
        }
        assertEquals(2, lines.size());
        // Passing the line as the message shows its full text when the check fails.
        assertTrue(lines.get(0), lines.get(0).contains("checkout_opened") && lines.get(0).contains("\"step\":\"pay\"") && lines.get(0).contains("offline"));
        assertTrue(lines.get(1), lines.get(1).contains("search_done"));
    }
}
