package com.ixnerex.whitelabel.home.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import home3.BottomNavHolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W2: the home's bottom tabs (AND_TABBAR_CONFIG) follow the site's country: its own tab set and first tab, else the default set. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavigationTest {

    private static final String TAB = "{\"id\":\"%s\",\"title\":\"%s\",\"url\":\"https://www.site.com/%s\",\"imageURL\":\"https://img/%s.png\"%s}";

    @Test
    public void tabsFollowTheSiteCountry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String config = "{\"default\":{\"currentTabId\":\"home\",\"items\":[" + tab("home", "") + "," + tab("account", ",\"activeCountries\":\"BR,MX\"") + "]},"
                + "\"countries\":{\"AR-UY\":{\"currentTabId\":\"trips\",\"items\":[" + tab("home", "") + "," + tab("trips", "") + "," + tab("account", "") + "]}},"
                + "\"theme\":{\"backgroundColor\":\"#FFFFFF\",\"unselectedItemColor\":\"#777777\",\"itemColor\":\"#0044CC\"}}";
        // The remote config as fetched (the stand-in reads files/remote_config.json).
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(),
                new JSONObject().put("AND_TABBAR_CONFIG", config).toString().getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.setContext(app);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        // As the home does: its view model reads the tab bar.
        BottomNavHolder home = new BottomNavHolder();
        home.loadNavigation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.getHomeState().getValue().getStatus());
        BottomNavigation tabs = (BottomNavigation) home.getHomeState().getValue().getData();
        assertNotNull(tabs);
        // A country of a shared entry ("AR-UY") gets that entry, starting on its current tab.
        assertEquals(List.of("home", "trips", "account"), ids(tabs, "UY"));
        assertEquals(1, tabs.getInitialSelectedIndex("uy"));
        assertEquals("trips", tabs.getNavigationItem("UY", "TRIPS").getID());
        // Other countries get the default set, without the tabs not active for them.
        assertEquals(List.of("home"), ids(tabs, "CO"));
        assertEquals(List.of("home", "account"), ids(tabs, "MX"));
        assertEquals(0, tabs.getInitialSelectedIndex("CO"));
    }

    private static String tab(String id, String extra) {
        return String.format(TAB, id, id, id, id, extra);
    }

    private static List<String> ids(BottomNavigation tabs, String country) {
        return tabs.getItems(country).stream().map(BottomNavigationItem::getID).collect(Collectors.toList());
    }
}
