/*
 * Opens DebugSettingsActivity and takes the PreferenceFragment it places in android.R.id.content.
 * It then checks the server list preference, keyed by ApiServer's simple class name.
 */
package com.ixnerex.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.ixnerex.ApiServer;
import com.ixnerex.commons.android.debug.DebugSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C19: the debug settings screen is the app's own, offering each legacy client's servers to choose from. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

    @Test
    public void debugSettingsOfferTheAppServers() {
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        // The fragment is found by the content container id, so this cast assumes the screen puts
        // a PreferenceFragment there.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        ListPreference servers = (ListPreference) fragment.findPreference(ApiServer.class.getSimpleName());
        assertNotNull(servers);
        // The entry values are compared in order, so reordering, adding or removing a server fails
        // this check.
        assertArrayEquals(new CharSequence[] { "PROD", "BETA", "RC", "MOCKEY", "MOCKEY_LOCAL" }, servers.getEntryValues());
    }
}
