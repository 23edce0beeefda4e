/*
 * Describes the communications module to the core framework. Identity values come from the
 * module's BuildConfig, the module API is a CommunicationsApiImpl, and the app module is the
 * CommunicationsAppModule singleton. Incoming FCM messages are routed by passing their data map to
 * the module's push resolver and returning the command class of the chosen strategy. The facade
 * also supplies the module's migration steps and its notifications entry for the general
 * configuration menu.
 */
package com.ixnerex.communications.application;

import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.BuildConfig;
import com.ixnerex.communications.debug.CommunicationsDebugContext;
import com.ixnerex.communications.gcm.strategy.RetriableServiceCommandStrategy;
import com.ixnerex.communications.migration.CommunicationsMigrationStepV190050500;
import com.ixnerex.communications.migration.RemoveNotificationsMigrationStep;
import com.ixnerex.communications.ui.config.NotificationsConfigurationPlugableMenuItem;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public class CommunicationsAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return BuildConfig.MODULE_PREFIX;
    }

    @Override
    public String getPackageName() {
        return BuildConfig.PACKAGE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return BuildConfig.VERSION;
    }

    @Override
    public ModuleApi createModuleApi() {
        // Returns a new implementation on each call; the instance that other modules use is
        // whatever ModuleApi registers.
        return new CommunicationsApiImpl();
    }

    @Override
    public CommunicationsAppModule getAppModule() {
        return CommunicationsAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        CommunicationsDebugContext.launchActivityDebugSettingsActivity();
    }

    @Override
    public Class<? extends RetriableServiceCommand> createFcmServiceCommand(RemoteMessage remoteMessage) {
        // The resolver decides from the message's data map alone; the rest of the RemoteMessage is
        // not consulted.
        RetriableServiceCommandStrategy strategy = CommunicationsAppModule.get().getPushNotificationResolver().resolve(remoteMessage.getData());
        // None for a push of an unknown type or module: not this module's (null), as AppModuleFacade asks.
        return strategy == null ? null : strategy.getRetriableServiceCommand();
    }

    @Override
    public List<MigrationStep> createMigrationSteps() {
        // Steps are added in a fixed order: notification removal first, then the versioned step.
        List<MigrationStep> list = new ArrayList<MigrationStep>();
        list.add(new RemoveNotificationsMigrationStep());
        list.add(new CommunicationsMigrationStepV190050500());
        return list;
    }

    @Override
    public List<AbstractPlugableConfigurationMenuItem> createPlugableGeneralConfigurationMenuItems() {
        List<AbstractPlugableConfigurationMenuItem> list = new ArrayList<AbstractPlugableConfigurationMenuItem>();
        // The module contributes exactly one item, the notifications settings entry.
        list.add(new NotificationsConfigurationPlugableMenuItem());
        return list;
    }
}
