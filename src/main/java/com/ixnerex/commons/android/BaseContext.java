/*
 * Picks the server to use: the given default, or, outside production when debug settings are
 * shown, one chosen by a name stored in the default shared preferences.
 */
package com.ixnerex.commons.android;

import android.preference.PreferenceManager;

import com.ixnerex.commons.java.http.Server;

public class BaseContext {

    protected <T extends Server> T getServer(Server defaultServer) {
        Server server = defaultServer;
        if (!AbstractApplication.get().getAppContext().isProductionEnvironment()
                && AbstractApplication.get().getAppContext().displayDebugSettings()) {
            // Nested server classes use their outer class's simple name as the preference key.
            Class<?> clazz = server.getClass().getDeclaringClass() != null ? server.getClass().getDeclaringClass() : server.getClass();
            String name = PreferenceManager.getDefaultSharedPreferences(AbstractApplication.get()).getString(clazz.getSimpleName(), server.getName());
            server = server.instance(name.toUpperCase());
        }
        return (T) server;
    }

}
