package com.ixnerex.whitelabel.services.referralRock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W38: a link carrying ?referralcode= queues the referral submit work (unique name, appended per link). The referral
 * server (this machine's backend setting) is not there: the work reports the error and still ends SUCCEEDED, never retried.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralLinkTest {

    @Test
    public void referralLinksQueueTheSubmitWorkWhichEndsWithoutRetry() throws Exception {
        // Robolectric creates no manifest provider by itself: start the manifest's androidx.startup one (WorkManager).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.gm.despegar.androidx-startup");
        open("https://www.site.com/hotels?referralcode=FRIEND1");
        open("https://www.site.com/flights?referralcode=FRIEND2");
        open("https://www.site.com/cars");

        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        List<WorkInfo> works = workManager.getWorkInfosForUniqueWork("REFERRAL_UU_WORKER_ID").get();
        for (int i = 0; i < 200 && !allFinished(works); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            works = workManager.getWorkInfosForUniqueWork("REFERRAL_UU_WORKER_ID").get();
        }
        assertEquals(2, works.size());
        for (WorkInfo work : works) {
            assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
            assertEquals(0, work.getRunAttemptCount() - 1);
        }
    }

    private static void open(String link) {
        Robolectric.buildActivity(DeepLinkDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    private static boolean allFinished(List<WorkInfo> works) {
        for (WorkInfo work : works) {
            if (!work.getState().isFinished()) return false;
        }
        return !works.isEmpty();
    }
}
