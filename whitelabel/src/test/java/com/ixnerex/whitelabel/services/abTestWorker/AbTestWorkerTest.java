package com.ixnerex.whitelabel.services.abTestWorker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.fragment.FragmentInfo;

import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W43: when the app comes to the foreground it queues the unique "AbTestWorker", waiting for a network. (Robolectric
 * reports no network to WorkManager's constraint tracker, so the fetch itself does not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class AbTestWorkerTest {

    @Test
    public void foregroundQueuesTheAbTestFetch() throws Exception {
        // Robolectric creates no manifest provider by itself: start the manifest's androidx.startup one
        // (WorkManager, process lifecycle).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.gm.despegar.androidx-startup");
        Intent screen = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO", new FragmentInfo(Fragment.class.getName(), new Bundle()));
        Robolectric.buildActivity(GenericFragmentActivity.class, screen).setup();
        shadowOf(Looper.getMainLooper()).idle();

        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        List<WorkInfo> works = workManager.getWorkInfosForUniqueWork("AbTestWorker").get();
        assertEquals(1, works.size());
        assertEquals(NetworkType.CONNECTED, works.get(0).getConstraints().getRequiredNetworkType());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
    }
}
