package app.config3;

import app.analytics.AppNavigator;

import app.core2.BaseApplication;


public abstract class AppConfig2 {
    public static final AppNavigator config;

    static {
        // The reference is read once, at class initialization, and never refreshed.
        config = BaseApplication.getInstance().getSettings().getIntentHelper();
    }
}
