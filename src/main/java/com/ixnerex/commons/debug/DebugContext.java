package com.ixnerex.commons.debug;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.debug.DebugSettingsActivity;
import com.ixnerex.commons.android.debug.DebugSettingsFragment;

/**
 * What the debug builds offer: whether the debug settings screen is shown, and that screen. The app and the modules
 * subclass it with their own debug options.
 */
public class DebugContext {

    public Boolean isDebugSettingsEnabled() {
        return AbstractApplication.get().getAppContext().displayDebugSettings();
    }

    /**
     * Opens the debug settings screen.
     */
    public void launchActivityDebugSettingsActivity() {
        Context context = AbstractApplication.get();
        Intent intent = new Intent(context, DebugSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @return the fragment of the debug settings screen; the app gives its own with its servers
     */
    public DebugSettingsFragment createDebugSettingsFragment() {
        return new DebugSettingsFragment();
    }
}
