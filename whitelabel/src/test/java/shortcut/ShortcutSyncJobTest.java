/*
 * The test seeds the system ShortcutManager with two dynamic shortcuts, then runs ShortcutSyncJob
 * twice with the same ShortcutsManager: kind 0 first, then kind 1. After each run it checks how
 * many shortcuts the system reports. The job's run is a suspend function driven by runBlocking, so
 * each run has finished before its check.
 */
package shortcut;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** W9: the shortcut sync job HomeActivity starts keeps or removes the app's dynamic launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutSyncJobTest {

    @Test
    public void removeKindClearsTheLauncherShortcuts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager system = app.getSystemService(ShortcutManager.class);
        // One of the two shortcuts has the id seeOffers, which is the case the kind 0 run needs.
        system.setDynamicShortcuts(List.of(
                shortcut(app, "seeOffers", "https://www.site.com/?shortcuts&productSelected=packages&shortcut_id=seeOffers"),
                shortcut(app, "trips", "https://www.site.com/trips?shortcuts&shortcut_id=trips")));
        ShortcutsManager manager = ShortcutsManager.Companion.getInstance(app);

        // Kind 0 (create) with the seeOffers shortcut present republishes what the launcher has.
        run(new ShortcutSyncJob(0, manager));
        // Both seeded shortcuts are still there after republishing.
        assertEquals(2, system.getDynamicShortcuts().size());

        // Any other kind removes every dynamic shortcut.
        run(new ShortcutSyncJob(1, manager));
        assertEquals(0, system.getDynamicShortcuts().size());
    }

    private static ShortcutInfo shortcut(Application app, String id, String uri) {
        // A short label and an intent are set because the platform refuses dynamic shortcuts that
        // lack them.
        return new ShortcutInfo.Builder(app, id).setShortLabel(id)
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).build();
    }

    private static void run(ShortcutSyncJob job) throws InterruptedException {
        // The lambda passes the coroutine continuation as the only argument of the suspend run.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> job.run(continuation));
    }
}
