/*
 * Sets INSTANCE in its constructor, so get() returns the application from then on. On main-process
 * attach it creates the app context, collects the modules and indexes them by name. On
 * main-process create it installs the exception handler and builds the debug context, remote
 * config, Google Analytics helper, tracker helpers and analytics sender, then each module's
 * tracker sender and the URI mapper. Module scheduled tasks start on an executor last. It also
 * tracks the foreground activity, persists the first installation source, finds repositories,
 * manages per-cache HTTP folders and routes push-token refreshes to the modules.
 */
package com.ixnerex.commons.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.android.lifecycle.BaseApplication;
import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.analytics.AnalyticsTracker;
import com.ixnerex.commons.analytics.GoogleAnalyticsHelper;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.debug.DebugContext;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.ExceptionHandler;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.http.cache.Cache;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.java.utils.ReflectionUtils;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.commons.service.ServiceCommandWrapper;
import com.ixnerex.commons.uri.UriMapper;
import com.google.firebase.messaging.RemoteMessage;

import org.slf4j.Logger;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The application's base: it sets up the exception handler, the app context, the modules, the
 * analytics and the URI mapper when the main process is created, keeps the activity in front, and
 * creates the helpers of every activity and fragment.
 */
public abstract class AbstractApplication extends BaseApplication {

    protected static final Logger LOGGER = LoggerUtils.getLogger(AbstractApplication.class);

    /**
     * Preference key under which the first known installation source is stored.
     */
    private static final String INSTALLATION_SOURCE = "installationSource";
    private static final String HTTP_CACHE_DIRECTORY = "http_cache";

    /**
     * Assigned only by the constructor. Before the application object exists get() returns null,
     * and fields set in the lifecycle methods stay null until those run.
     */
    public static AbstractApplication INSTANCE;

    private DefaultApplicationContext applicationContext;
    private ExceptionHandler exceptionHandler;
    private DebugContext debugContext;
    private GoogleAnalyticsHelper googleAnalyticsHelper;
    private AnalyticsSender<? extends AnalyticsTracker> analyticsSender;
    private UriMapper uriMapper;
    private final List<AppModule> appModules = Lists.newArrayList();
    /**
     * The linked map keeps module insertion order. If two modules share a name, the list keeps
     * both but the map holds only the later one.
     */
    private final Map<String, AppModule> appModulesMap = Maps.newLinkedHashMap();
    /**
     * Holds whatever setCurrentActivity last stored, and null until the first call.
     */
    private Activity currentActivity;

    public AbstractApplication() {
        INSTANCE = this;
    }

    public static AbstractApplication get() {
        return INSTANCE;
    }

    @Override
    protected void onMainProcessAttachBaseContext() {
        super.onMainProcessAttachBaseContext();
        // Created first because getInstallationSource and saveInstallationSource read it.
        applicationContext = createApplicationContext();
        onBeforeApplicationLifecycleCallbacksCreate();
        // The module APIs must exist before the lifecycle callbacks run: their onAfterCreate registers plugables with
        // them (e.g. AccountApi.registerProfilePlugables), and BaseApplication runs onMainProcessCreate after that.
        initAppModules(appModules);
        // The name map is built only after initAppModules has filled the list, so a module added
        // to the list afterwards is missing from getAppModule.
        for (AppModule each : appModules) {
            appModulesMap.put(each.getName(), each);
        }
    }

    /**
     * Runs once the application is attached, before the lifecycle callbacks are created.
     */
    protected void onBeforeApplicationLifecycleCallbacksCreate() {
    }

    @Override
    protected void onMainProcessCreate() {
        super.onMainProcessCreate();
        // The handler is installed before the rest of startup, so failures in the later steps
        // reach it.
        initExceptionHandlers();
        debugContext = createDebugContext();
        initRemoteConfigHelper();
        // These fields are set before createAnalyticsSender runs, so that method can read
        // getGoogleAnalyticsHelper. Swapping the lines would hand it null.
        googleAnalyticsHelper = createGoogleAnalyticsHelper();
        createTrackerHelpers();
        analyticsSender = createAnalyticsSender();
        for (AppModule each : appModules) {
            // Module tracker senders start only after the application sender exists.
            each.initTrackerSender();
        }
        // Dereferences the sender directly, so createAnalyticsSender must not return null.
        analyticsSender.onInitExceptionHandler();
        uriMapper = createUriMapperV2();
        // Module scheduled tasks run off the calling thread so create returns without waiting for
        // them. They may still be running when the first activity starts.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (AppModule each : appModules) {
                    each.onInitializeScheduledTasks();
                }
            }
        });
    }

    protected void initExceptionHandlers() {
        exceptionHandler = ReflectionUtils.newInstance(getExceptionHandlerClass());
        // The old default handler is read before the new one replaces it, so the new handler can
        // keep it. Reversing the two lines would make the handler store itself.
        exceptionHandler.setDefaultExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        // Sends every exception logged as handled through LoggerUtils to the same handler,
        // including failures of individual trackers in BaseAnalyticsSender.
        LoggerUtils.setExceptionLogger(new LoggerUtils.ExceptionLogger() {
            @Override
            public void logHandledException(Throwable throwable) {
                exceptionHandler.logHandledException(throwable);
            }
        });
    }

    public Class<? extends ExceptionHandler> getExceptionHandlerClass() {
        return DefaultExceptionHandler.class;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    @WorkerThread
    public JsonObjectWrapper getExceptionHandlerMetadata() {
        JsonObjectWrapper metadata = new JsonObjectWrapper();
        // Reads the stored preference through getInstallationSource, hence the worker-thread
        // annotation.
        metadata.put("installationSource", getInstallationSource());
        return metadata;
    }

    // Context

    protected abstract DefaultApplicationContext createApplicationContext();

    public DefaultApplicationContext getAppContext() {
        return applicationContext;
    }

    protected DebugContext createDebugContext() {
        return new DebugContext();
    }

    public DebugContext getDebugContext() {
        return debugContext;
    }

    // Modules

    /**
     * Adds the app's modules to the list.
     */
    protected void initAppModules(List<AppModule> appModules) {
    }

    public List<AppModule> getAppModules() {
        return appModules;
    }

    public AppModule getAppModule(String name) {
        // Returns null for a name no module registered.
        return appModulesMap.get(name);
    }

    protected void initRemoteConfigHelper() {
    }

    // Analytics

    public void createTrackerHelpers() {
    }

    protected abstract AnalyticsSender<? extends AnalyticsTracker> createAnalyticsSender();

    public AnalyticsSender<? extends AnalyticsTracker> getAnalyticsSender() {
        return analyticsSender;
    }

    protected GoogleAnalyticsHelper createGoogleAnalyticsHelper() {
        return null;
    }

    public GoogleAnalyticsHelper getGoogleAnalyticsHelper() {
        return googleAnalyticsHelper;
    }

    public String getInstallationSource() {
        // A stored value wins over the build's own source, which is used only until
        // saveInstallationSource has stored one.
        String installationSource = SharedPreferencesUtils.loadPreference(INSTALLATION_SOURCE);
        return installationSource != null ? installationSource : applicationContext.getInstallationSource();
    }

    /**
     * Keeps the installation source of the build, so a later update from another store still
     * reports where the app was first installed from.
     */
    public void saveInstallationSource() {
        // Writes at most once: an existing value is never overwritten. A null build source is not
        // stored, so a later run can still save one.
        if (!SharedPreferencesUtils.hasPreference(INSTALLATION_SOURCE)) {
            String installationSource = applicationContext.getInstallationSource();
            if (installationSource != null) {
                SharedPreferencesUtils.savePreference(INSTALLATION_SOURCE, installationSource);
            }
        }
    }

    // Helpers of activities and fragments

    public ActivityHelper createActivityHelper(AbstractFragmentActivity activity) {
        return new ActivityHelper(activity);
    }

    public FragmentHelper createFragmentHelper(Fragment fragment) {
        return new FragmentHelper(fragment);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    // Home

    public abstract Class<? extends Activity> getHomeActivityClass();

    public Intent createHomeActivityIntent(Context context) {
        Intent intent = new Intent(context, getHomeActivityClass());
        // CLEAR_TOP finishes activities above an existing home instance. NEW_TASK lets a
        // non-activity context such as the application start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startHomeActivity(Context context) {
        context.startActivity(createHomeActivityIntent(context));
    }

    // URIs

    @NonNull
    protected UriMapper createUriMapperV2() {
        return new UriMapper();
    }

    public UriMapper getUriMapperV2() {
        return uriMapper;
    }

    // Repositories

    /**
     * @return the repository of the class, from whichever registered RepositoryManager has it
     */
    @WorkerThread
    public <M extends Identifiable> Repository<M> getRepositoryInstance(Class<M> persistentClass) {
        // Managers are asked in the order getRepositoryManagers returns them, and the first
        // non-null repository wins.
        for (RepositoryManager each : RepositoryManager.getRepositoryManagers()) {
            Repository<M> repository = each.findRepositoryInstance(persistentClass);
            if (repository != null) {
                return repository;
            }
        }
        // A class no manager knows fails here instead of returning null.
        throw new IllegalArgumentException("Repository not found for " + persistentClass.getName());
    }

    // HTTP cache

    public File getHttpCacheDirectory(Cache cache) {
        // Each cache gets its own subfolder, named by cache.getName(), inside the app-private
        // http_cache directory.
        File dir = new File(getDir(HTTP_CACHE_DIRECTORY, Context.MODE_PRIVATE), cache.getName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void cleanHttpCache(Cache cache) {
        // getHttpCacheDirectory creates the folder if absent, so cleaning a cache that was never
        // used first creates its folder and then deletes it.
        FileUtils.forceDelete(getHttpCacheDirectory(cache));
    }

    // Push messages

    /**
     * Tells the modules that the push token of the installation changed.
     */
    public void onInstanceIdTokenRefresh() {
        // Modules are told in list order, the order initAppModules added them.
        for (AppModule each : appModules) {
            each.onInstanceIdTokenRefresh();
        }
    }

    /**
     * @return the command that handles the push message, or null if none does
     */
    public RetriableServiceCommand createFcmServiceCommand(RemoteMessage remoteMessage, Bundle parameters) {
        // With this default no push message gets a command, and a subclass must override it to
        // handle any.
        return null;
    }

    public abstract ServiceCommandWrapper createServiceCommandWrapper();
}
