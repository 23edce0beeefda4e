package com.ixnerex.commons.debug;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * What the debug builds offer: whether the debug settings screen is shown. The app and the modules
 * subclass it with their own debug options.
 */
public class DebugContext {

    public Boolean isDebugSettingsEnabled() {
        return AbstractApplication.get().getAppContext().displayDebugSettings();
    }
}
