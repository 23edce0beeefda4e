package app.config5;

import app.core2.AppConfig;

import app.core2.BaseApplication;


/** Holds the app configuration read when the class is loaded. */
public abstract class AppSettings {
    public static final AppConfig appConfig;

    static {
        BaseApplication application = BaseApplication.INSTANCE;
        // The reference is captured once at class load. A later replacement of appConfig is not
        // picked up.
        appConfig = BaseApplication.getInstance().getSettings().appConfig;
    }
}
