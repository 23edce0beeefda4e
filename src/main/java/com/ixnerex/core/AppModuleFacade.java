package com.ixnerex.core;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.commons.uri.UriWatcher;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.ixnerex.core.uri.UriHandler;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

/**
 * What a module gives the application: its AppModule, its API for other modules, its URI
 * handlers, migration steps, menu items and push message commands. Null means none.
 */
public abstract class AppModuleFacade {

    /**
     * @return the short prefix of the module, used in tags
     */
    public abstract String getPrefix();

    /**
     * @return the root package of the module's classes
     */
    public abstract String getPackageName();

    public abstract String getModuleVersion();

    public AppModule getAppModule() {
        return null;
    }

    public ModuleApi createModuleApi() {
        return null;
    }

    public abstract void startDebugActivity();

    public List<MigrationStep> createMigrationSteps() {
        return null;
    }

    public List<UriHandler> createUriHandlers() {
        return null;
    }

    public List<UriWatcher> createUriWatchers() {
        return null;
    }

    /**
     * @return the command that handles the push message, or null if it is not the module's
     */
    public Class<? extends RetriableServiceCommand> createFcmServiceCommand(RemoteMessage remoteMessage) {
        return null;
    }

    public List<AbstractPlugableConfigurationMenuItem> createPlugableGeneralConfigurationMenuItems() {
        return null;
    }

    public List<AbstractPlugableConfigurationMenuItem> createPlugableLegalConfigurationMenuItems() {
        return null;
    }
}
