package app.analytics2;


import app.core2.BaseApplication;
import app.analytics.InteractionTracker;

public abstract class LoggingSetup {
    public static final InteractionTracker config;

    static {
        // Both results are discarded; config is read after them.
        BaseApplication.getInstance().getSettings();
        BaseApplication.getInstance().getSettings();
        config = InteractionTracker.INSTANCE;
    }
}
