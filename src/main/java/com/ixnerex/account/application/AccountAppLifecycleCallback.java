/*
 * Hooks the account module into the application lifecycle in three stages. At provider init it
 * registers its remote config parameters. On create it sets up the repository manager and the
 * module's SQLite repositories. After create it registers five profile navigation plugables,
 * subscribes two event watchers and sets up the auth API. The auth setup fills Environment
 * synchronously, fetches the FCM token on a background thread, and initialises AuthApi without
 * waiting for that token.
 */
package com.ixnerex.account.application;

import android.app.Application;
import android.content.Context;

import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.api.Environment;
import com.ixnerex.account.event.CurrentConfigurationFullyLoadedEventWatcher;
import com.ixnerex.account.event.UpaIdUpdatedEventWatcher;
import com.ixnerex.account.plugable.DashboardNavigationActivityPlugable;
import com.ixnerex.account.plugable.HelpNavigationActivityPlugable;
import com.ixnerex.account.plugable.LoginNavigationActivityPlugable;
import com.ixnerex.account.plugable.LogoutNavigationActivityPlugable;
import com.ixnerex.account.plugable.ProfileNavigationActivityPlugable;
import com.ixnerex.account.plugable.ProfilePlugablesManager;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.mobile.ClientInfo;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class AccountAppLifecycleCallback extends ApplicationLifecycleCallback {
    
    
    @Override
    public void onProviderInit(Context context) {
        // Registering parameters this early makes them known to the remote config helper before
        // later stages read flags such as help visibility.
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(AccountRemoteConfigParameter.values());
    }

    @Override
    public void onCreate(Context context) {
        
        AccountRepositoryManager.init();
        // Creates the trip repository and event tracker on the shared SQLite helper;
        // getTripContainerRepository returns null until this runs.
        AccountAppModule.get().initRepositories();

    }



    @Override
    public void onAfterCreate(Context context) {
        // Each plugable is added to the shared manager in the order listed.
        ProfilePlugablesManager.get().addPlugable(new LoginNavigationActivityPlugable());
        ProfilePlugablesManager.get().addPlugable(new ProfileNavigationActivityPlugable());
        ProfilePlugablesManager.get().addPlugable(new LogoutNavigationActivityPlugable());
        ProfilePlugablesManager.get().addPlugable(new DashboardNavigationActivityPlugable());
        ProfilePlugablesManager.get().addPlugable(new HelpNavigationActivityPlugable());

        CoreAndroidApplication.get().getEventNotifier().subscribe(new CurrentConfigurationFullyLoadedEventWatcher());
        CoreAndroidApplication.get().getEventNotifier().subscribe(new UpaIdUpdatedEventWatcher());
        
        initializeAuthApi();
    }

    private void initializeAuthApi() {

        // Environment is initialised and filled before the token fetch below, which reads its
        // sender id through Environment.get().
        Environment.init(CoreAndroidApplication.get())
                .setAppVersion(AppUtils.getVersionName())
                .setUow(InstallationContext.get().getUow())
                .setClientInfo(JsonMarshaller.marshall(new ClientInfo()))
                .setFacebookId(CoreAndroidApplication.get().getAppContext().getFacebookAppId());

        // The token lookup is blocking I/O, so it runs on the executor; AuthApi.init may therefore
        // run before the token is set.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Environment.get().setFcmToken(FirebaseInstanceId.getInstance().getToken(
                            Environment.get().getSenderId(),
                            "FCM"
                    ));
                } catch (IOException e) {
                    // On I/O failure only a handled exception is logged and the FCM token stays
                    // unset.
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException("Failed to get the device on FCM");
                }
            }
        });

        // The application context is cast to Application, which AuthApi.init takes.
        AuthApi.init((Application) CoreAndroidApplication.get().getApplicationContext());
    }
}
