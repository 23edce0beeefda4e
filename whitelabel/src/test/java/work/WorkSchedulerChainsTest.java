package work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W42: with nobody logged in only the chain without login (device location event, then the widget refresh) is queued. */
@RunWith(RobolectricTestRunner.class)
public class WorkSchedulerChainsTest {

    @Test
    public void loggedOutQueuesOnlyTheChainWithoutLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        }
        WorkScheduler.INSTANCE.enqueueAll(app);

        WorkManager work = WorkManager.getInstance(app);
        List<WorkInfo> always = work.getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get();
        assertEquals(String.valueOf(always), 2, always.size());
        assertTrue(always.stream().anyMatch(i -> i.getTags().stream().anyMatch(t -> t.endsWith("OpenAppWork"))));
        assertTrue(work.getWorkInfosForUniqueWork("AsyncWorks").get().isEmpty());

        // Asked again (next foreground) while it waits: KEEP leaves the queued chain as it is.
        WorkScheduler.INSTANCE.enqueueAll(app);
        assertEquals(always.get(0).getId(), work.getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get().get(0).getId());
        assertEquals(2, work.getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get().size());
    }
}
