/*
 * Holds the communications module's shared state: one app context, one debug context, one push
 * resolver and two mobile-API services. All of them are created together with the eagerly built
 * singleton and handed out through getters, so every caller of get() shares the same objects.
 * Scheduled-task start-up restarts PostSubscriptionCommand when its stored finished flag is false.
 * A refreshed instance-id token runs RegistrationUseCase on the executor, except on the first open
 * of a new installation.
 */
package com.ixnerex.communications.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.communications.BuildConfig;
import com.ixnerex.communications.debug.CommunicationsDebugContext;
import com.ixnerex.communications.gcm.PushNotificationResolver;
import com.ixnerex.communications.hawaii.helper.RegistrationUseCase;
import com.ixnerex.communications.hawaii.service.FenixFlightMobileApiService;
import com.ixnerex.communications.hawaii.service.HawaiiMobileApiService;
import com.ixnerex.communications.usecase.service.PostSubscriptionCommand;
import com.ixnerex.core.CoreAndroidApplication;

/**
 * Keeps the global state of each component
 *
 */
public class CommunicationsAppModule extends AbstractAppModule {

    /**
     * Built when the class loads, so each component below exists before the first get() call
     * returns.
     */
    private static final CommunicationsAppModule INSTANCE = new CommunicationsAppModule();
    /**
     * getCommunicationsAppContext and getAppContext both return this same object.
     */
    private CommunicationsAppContext communicationsAppContext = new CommunicationsAppContext();
    private CommunicationsDebugContext communicationsDebugContext = new CommunicationsDebugContext();
    private PushNotificationResolver pushNotificationResolver = new PushNotificationResolver();

    /**
     * Services are created once and reused for every request made through the getters.
     */
    private HawaiiMobileApiService hawaiiMobileApiService = new HawaiiMobileApiService();
    private FenixFlightMobileApiService fenixFlightMobileApiService = new FenixFlightMobileApiService();

    /**
     * Private so INSTANCE stays the only module object.
     */
    private CommunicationsAppModule() {
    }

    public static CommunicationsAppModule get() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return BuildConfig.MODULE_NAME;
    }

    @Override
    public void onInitializeScheduledTasks() {
        // The default of true counts a missing preference as finished, so the command restarts
        // only when the flag was explicitly stored as false.
        Boolean postSubscriptionCommandHasFinished = SharedPreferencesHelper.get().loadPreferenceAsBoolean("com.ixnerex.communications.usecase.service.PostSubscriptionCommand.taskFinished", true);
        if (!postSubscriptionCommandHasFinished) {
            new PostSubscriptionCommand().start();
        }
    }

    @Override
    public void onInstanceIdTokenRefresh() {
        // Skips registration on the first open after a new install and runs it on the executor
        // otherwise, off the calling thread.
        if (!CoreAndroidApplication.get().getConfigurationHelper().isFirstOpenOnNewInstallation()) {
            ExecutorUtils.execute(new RegistrationUseCase());
        }
    }

    public CommunicationsAppContext getCommunicationsAppContext() {
        return communicationsAppContext;
    }

    public HawaiiMobileApiService getHawaiiMobileApiService() {
        return hawaiiMobileApiService;
    }

    public FenixFlightMobileApiService getFenixFlightsMobileApiService() {
        return fenixFlightMobileApiService;
    }

    public CommunicationsDebugContext getDebugContext() {
        return communicationsDebugContext;
    }

    public CommunicationsAppContext getAppContext() {
        return communicationsAppContext;
    }

    public PushNotificationResolver getPushNotificationResolver() {
        return pushNotificationResolver;
    }

}
