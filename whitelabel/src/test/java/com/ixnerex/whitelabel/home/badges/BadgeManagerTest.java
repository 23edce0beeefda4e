package com.ixnerex.whitelabel.home.badges;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.whitelabel.home.badges.storage.BadgeStorage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W37: the tab badge shown is the configured one of lowest priority not tapped yet; a tapped badge waits its frequency in days.
 * A badge whose condition is of a kind the app doesn't know is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {

    @Test
    public void nextBadgeFollowsPriorityAndTaps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String badges = "[{\"id\":\"quiz\",\"viewId\":\"tab_home\",\"conditions\":[{\"type\":\"QUIZ\"}],\"frequency\":7,\"priority\":0},"
                + "{\"id\":\"trips\",\"viewId\":\"tab_trips\",\"conditions\":[],\"frequency\":7,\"priority\":2},"
                + "{\"id\":\"offers\",\"viewId\":\"tab_home\",\"conditions\":[],\"frequency\":7,\"priority\":1}]";
        // The remote config as fetched (the stand-in reads files/remote_config.json).
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(),
                new JSONObject().put("AND_BADGES_CONFIG", badges).toString().getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.setContext(app);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        assertEquals("offers", BadgeManager.INSTANCE.nextBadgeToShow().getId());
        BadgeManager.INSTANCE.badgeTapped(BadgeManager.INSTANCE.nextBadgeToShow());
        assertEquals("trips", BadgeManager.INSTANCE.nextBadgeToShow().getId());

        // Next launch (taps in memory are gone): the tapped badge still waits its 7 days.
        BadgeStorage.INSTANCE.cleanTappedBadgesStore();
        assertEquals("trips", BadgeManager.INSTANCE.nextBadgeToShow().getId());
    }
}
