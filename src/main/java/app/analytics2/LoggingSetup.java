package app.analytics2;

import app.analytics.InteractionTracker;
import app.ui.helpers.UiHelpers;

public abstract class LoggingSetup {
    public static final InteractionTracker config;

    static {
        // Both results are discarded; config is read after them.
        UiHelpers.getSharedInstance().getSettings();
        UiHelpers.getSharedInstance().getSettings();
        config = InteractionTracker.instance;
    }
}
