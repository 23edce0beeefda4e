/*
 * Holds one navigator, fetched once from the application's settings when this class is first
 * loaded.
 */
package app.config3;

import app.analytics.AppNavigator;

import app.core2.BaseApplication;


public abstract class NavigatorHolder {
    public static final AppNavigator navigator;

    static {
        navigator = BaseApplication.getInstance().getSettings().getIntentHelper();
    }
}
