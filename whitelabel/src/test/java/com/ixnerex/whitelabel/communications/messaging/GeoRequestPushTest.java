/*
 * Delivers FCM data messages to WhitelabelMessagingService.onMessageReceived and reads
 * WorkManager's unique work named "silentPushGeoWork". Before each test the androidx.startup
 * provider is started, so WorkManager is initialised the way the manifest does it. actionType is
 * matched without regard to case: "GeoRequest" and "georequest" both enqueue, while "geoupdate"
 * enqueues nothing. A new request replaces the pending one under the same name, and the work needs
 * a connected network.
 */
package com.ixnerex.whitelabel.communications.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import androidx.startup.InitializationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W41: a push with actionType=georequest enqueues the silent geo work (unique, needs network); a newer request replaces
 * the pending one; an unknown actionType enqueues nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoRequestPushTest {

    /** Robolectric creates no manifest provider by itself: start the manifest's androidx.startup one (WorkManager). */
    @Before
    public void startManifestInitializers() {
        // The authority must be the one the manifest gives the provider for its initializers to be
        // found.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.gm.despegar.androidx-startup");
    }

    @Test
    public void georequestPushEnqueuesOneGeoWork() throws Exception {
        WhitelabelMessagingService service = Robolectric.buildService(WhitelabelMessagingService.class).create().get();
        // Uses the same WorkManager the service enqueues into.
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());

        // An unrelated actionType: the unique name has no work at all.
        service.onMessageReceived(push("geoupdate"));
        assertEquals(0, workManager.getWorkInfosForUniqueWork("silentPushGeoWork").get().size());

        // Mixed case still counts as a geo request.
        service.onMessageReceived(push("GeoRequest"));
        List<WorkInfo> first = workManager.getWorkInfosForUniqueWork("silentPushGeoWork").get();
        assertEquals(1, first.size());
        // The work only runs with a connected network.
        assertEquals(NetworkType.CONNECTED, first.get(0).getConstraints().getRequiredNetworkType());

        // A second request while the first is still pending.
        service.onMessageReceived(push("georequest"));
        List<WorkInfo> second = workManager.getWorkInfosForUniqueWork("silentPushGeoWork").get();
        assertEquals(1, second.size());
        // A different id shows the pending work was replaced, not kept.
        assertNotEquals(first.get(0).getId(), second.get(0).getId());
        WorkInfo old = workManager.getWorkInfoById(first.get(0).getId()).get();
        // The old work is either already pruned (null) or cancelled.
        assertTrue(old == null || old.getState() == WorkInfo.State.CANCELLED);
    }

    /**
     * Builds a data-only message whose only entry is actionType.
     */
    private static RemoteMessage push(String actionType) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("actionType", actionType).build();
    }
}
