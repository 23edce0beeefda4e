/*
 * Shared application base that restores the current site, configures analytics and gathers
 * per-module contributions for concrete apps. On main-process creation it restores or forces the
 * site, queues encryption setup on a background executor and then notifies the analytics sender.
 * Facades from the subclass's createFacades() are collected once in initAppModules. In that order
 * they are then asked for module APIs, URI handlers and watchers, migration steps, configuration
 * menu items and FCM commands. createTrackerHelpers must run before createAnalyticsSender, because
 * the trackers are built from the Adjust and UPA helpers it creates.
 */
package com.ixnerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.analytics.AppAnalyticsSender;
import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.analytics.AppOpenAppTrackerCoordinator;
import com.ixnerex.analytics.adjust.AppAdjustHelper;
import com.ixnerex.analytics.adjust.AppAdjustTracker;
import com.ixnerex.analytics.google.AppGoogleAnalyticsHelper;
import com.ixnerex.analytics.google.AppGoogleAnalyticsTracker;
import com.ixnerex.analytics.google.GoogleAnalyticsHelperWapper;
import com.ixnerex.analytics.upa.AppUpaHelper;
import com.ixnerex.analytics.upa.AppUpaTracker;
import com.ixnerex.android.annotations.Internal;
import com.ixnerex.applib.configuration.AppLibConfigurationHelper;
import com.ixnerex.applib.firebase.analytics.AppFirebaseAnalyticsTracker;
import com.ixnerex.applib.firebase.fcm.NotificationFcmMessageServiceCommand;
import com.ixnerex.command.DespegarLauncherWrapperCommand;
import com.ixnerex.commons.analytics.GoogleAnalyticsHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.context.BuildConfigUtils;
import com.ixnerex.commons.debug.DebugContext;
import com.ixnerex.commons.exception.ExceptionHandler;
import com.ixnerex.commons.firebase.analytics.FirebaseAnalyticsHelper;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.utils.EncryptionUtils;
import com.ixnerex.commons.java.utils.ReflectionUtils;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.commons.service.ServiceCommandWrapper;
import com.ixnerex.commons.uri.UriWatcher;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.ConfigurationHelper;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.SiteConfigurationExtras;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.ixnerex.core.plugable.PlugableComponent;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.core.uri.UriMapper;
import com.ixnerex.debug.AndroidDebugContext;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.exception.AppCrittercismTracker;
import com.ixnerex.migration.CityGuideMigrationStep;
import com.ixnerex.migration.InstallationDateMigrationStep;
import com.ixnerex.migration.RemoveDb4oMigrationStep;
import com.ixnerex.communications.migration.RemoveNotificationsMigrationStep;
import com.ixnerex.migration.SwrveMigrationStep;
import com.ixnerex.migration.UserLocalDataFixMigrationStep;
import com.ixnerex.repository.AppLibRepositoryManager;
import com.ixnerex.ui.config.ConfigurationActivity;
import com.ixnerex.ui.config.CountryConfigurationPlugableMenuItem;
import com.ixnerex.ui.config.CurrentPromotionsConfigurationPlugableMenuItem;
import com.ixnerex.ui.config.PrivacyPolicyConfigurationPlugableHomeItem;
import com.ixnerex.ui.config.TermsAndConditionsConfigurationPlugableHomeItem;
import com.ixnerex.uri.AppUriMapper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Locale;

public abstract class AppLibApplication extends CoreAndroidApplication {

    /**
     * Preference file and key under which saveSite stores the chosen site code and getSavedSite
     * reads it back.
     */
    private static final String SITE_CODE = "siteCode";
    private static final String SITE_SHARE_PREFERENCES = "siteSharePreferences";

    /**
     * changeSite replaces this as a whole and never mutates it. getSite and getCountryType copy it
     * to a local first, so each read sees a code and country type from one assignment, and
     * volatile makes a new value visible to other threads.
     */
    private volatile SiteData siteData;
    /**
     * Filled by initAppModules from createFacades(). Its order is the order in which modules are
     * consulted everywhere else, including which module wins the FCM command lookup.
     */
    protected List<AppModuleFacade> appModuleFacades = Lists.newArrayList();

    /**
     * Built on the first call to the matching getter and reused afterwards, so facades added to
     * appModuleFacades later do not reach an already built manager.
     */
    private PlugableComponentManager<AbstractPlugableConfigurationMenuItem> plugableGeneralConfigurationMenuItemManager;
    private PlugableComponentManager<AbstractPlugableConfigurationMenuItem> plugableLegalConfigurationMenuItemManager;
    /**
     * Set only in createTrackerHelpers. getAdjustHelper and getUpaHelper return null before that
     * call.
     */
    private AppAdjustHelper adjustHelper;
    private AppUpaHelper upaHelper;

    /**
     * The cast throws ClassCastException if the base class instance is not an AppLibApplication.
     */
    public static AppLibApplication get() {
        return (AppLibApplication) AbstractApplication.INSTANCE;
    }

    @Override
    protected void onMainProcessCreate() {
        super.onMainProcessCreate();
        // initSite runs before the analytics callbacks, so getSite() and getCountryType() already
        // return the restored value when the sender is notified.
        initSite();
        // This only queues the work on an executor, so encryption may still be initialising when
        // this method returns.
        initEncryptionUtils();
        // The UI-thread callback is sent first, then the general application-create callback.
        getAnalyticsSender().onApplicationCreateOnUiThread(this);
        getAnalyticsSender().onApplicationCreate(this);
    }

    @Override
    protected void onBeforeApplicationLifecycleCallbacksCreate() {
        AppLibRepositoryManager.init();
    }

    protected void initSite() {
        // When isDecolar() is true, the site is forced to Brazil's country code on every start and
        // the saved value is ignored. Otherwise the saved code is used; if none was saved it is
        // null, and changeSite then leaves siteData unset. save=false avoids writing back the
        // value just read.
        changeSite(getAppContext().isDecolar() ? CountryType.BRASIL.getCountryCode() : getSavedSite(), false);
    }

    @Override
    protected void onInitMultiDex() {
        MultiDex.install(this);
    }

    @Override
    protected DebugContext createDebugContext() {
        return new AndroidDebugContext();
    }

    @Override
    protected ConfigurationHelper createConfigurationHelper() {
        return AppLibConfigurationHelper.get();
    }

    @Override
    public AppLibConfigurationHelper getConfigurationHelper() {
        // The cast matches the AppLibConfigurationHelper returned by createConfigurationHelper.
        return (AppLibConfigurationHelper) super.getConfigurationHelper();
    }

    @Override
    protected void initAppModules(List<AppModule> appModules) {
        // addAll appends, so the facade list holds each facade once only if this runs once.
        appModuleFacades.addAll(createFacades());
        for (AppModuleFacade each: appModuleFacades) {
            AppModule appModule = each.getAppModule();
            // A facade without an AppModule adds nothing to the module list but is still asked for
            // a ModuleApi.
            if (appModule != null) {
                appModules.add(appModule);
            }
            ModuleApi moduleApi = each.createModuleApi();
            if (moduleApi != null) {
                // The API is registered under the module's name, so a facade that supplies a
                // ModuleApi is expected to also supply its AppModule.
                ModuleApi.setModuleApi(each.getAppModule().getName(), moduleApi);
            }
        }
    }

    @Override
    protected void initRemoteConfigHelper() {
    }

    @Override
    public void createTrackerHelpers() {
        adjustHelper = new AppAdjustHelper();
        upaHelper = new AppUpaHelper();
    }

    @Override
    protected AppAnalyticsSender createAnalyticsSender() {
        // The same UPA and Adjust tracker objects go both to the open-app coordinator and to the
        // sender's own tracker list, so both paths report through one object per service. This
        // reads upaHelper and adjustHelper, which createTrackerHelpers sets.
        AppUpaTracker appUpaTracker = new AppUpaTracker(upaHelper);
        AppAdjustTracker appAdjustTracker = new AppAdjustTracker(adjustHelper);
        return new AppAnalyticsSender(getAppCrashTracker(), new AppOpenAppTrackerCoordinator(appUpaTracker, appAdjustTracker), 
                appUpaTracker, new AppGoogleAnalyticsTracker(getGoogleAnalyticsHelper()), new AppFirebaseAnalyticsTracker(getFirebaseAnalyticsHelper()), appAdjustTracker);
    }

    private AppDefaultAnalyticsTracker getAppCrashTracker() {
        // A new crash tracker is made on each call; createAnalyticsSender is the caller here.
        return new AppCrittercismTracker();
    }

    @Override
    protected GoogleAnalyticsHelper createGoogleAnalyticsHelper() {
        return new AppGoogleAnalyticsHelper();
    }

    @Override
    @Nullable
    public AppGoogleAnalyticsHelper getGoogleAnalyticsHelper() {
        // May return null, as annotated. The cast matches the type returned by
        // createGoogleAnalyticsHelper().
        return (AppGoogleAnalyticsHelper) super.getGoogleAnalyticsHelper();
    }

    @Override
    public AppModuleAnalyticsHelper createGoogleAnalyticsHelper(AppModule appModule) {
        // Each module gets a wrapper that pairs its name with the one shared Google Analytics
        // helper, which may be null.
        return new GoogleAnalyticsHelperWapper(appModule.getName(), getGoogleAnalyticsHelper());
    }

    @Override
    public FirebaseAnalyticsHelper createFirebaseAnalyticsHelper(AppModule appModule) {
        // Unlike the Google helper, a new FirebaseAnalyticsHelper is made on every call,
        // independent of the module passed in.
        return new FirebaseAnalyticsHelper();
    }
    
    @Override
    public AdjustHelper getAdjustHelper() {
        return adjustHelper;
    }
    
    @Override
    public UpaHelper getUpaHelper() {
        return upaHelper;
    }

    @Override
    public String getSite() {
        // Reading the volatile field once means the null check and the getter act on the same
        // object. The result is null until a site has been set.
        SiteData siteData = this.siteData;
        return siteData != null ? siteData.getSiteCode() : null;
    }

    /**
     * Para uso interno
     */
    @Internal
    public void changeSite(String site) {
        // The public entry point always persists the new site.
        changeSite(site, true);
    }

    private void changeSite(String site, boolean save) {
        // A null code or one equal to the current site is ignored: nothing is rebuilt, saved or
        // logged. Example: with site "AR" set, changeSite("AR") does nothing, while
        // changeSite("MX") replaces siteData and, when save is true, stores "MX".
        if (site != null && !site.equals(getSite())) {
            // The code and its looked-up country type are published together by one volatile
            // write.
            siteData = new SiteData(site, CountryType.findByCountryCode(site));
            if(save) {
                saveSite(site);
            }
            LOGGER.debug("changeSite(), site changed, site=" + site);
        }
    }

    /**
     * Para uso interno
     */
    @Internal
    public void configureLocale(Activity activity) {
        // This applies only when isDecolar() is false. Language is always Spanish, and the site
        // code becomes the region: site "AR" gives es_AR, and with no site the locale has no
        // region.
        if(!getAppContext().isDecolar()) {
            String site = getSite();
            Locale locale;
            if (site != null) {
                locale = new Locale("es", site);
            } else {
                locale = new Locale("es");
            }
            // This changes the JVM-wide default, so every later Locale.getDefault() call is
            // affected, not just this activity.
            Locale.setDefault(locale);

            // Context, resources and configuration are each null-checked. If any is missing, the
            // default locale above has still changed but the activity's resources keep their old
            // locale.
            Context baseContext = activity.getBaseContext();
            if (baseContext != null) {
                Resources resources = baseContext.getResources();
                if (resources != null) {
                    Configuration config = resources.getConfiguration();
                    if (config != null) {
                        config.locale = locale;
                        // The activity's configuration is changed in place and written back using
                        // the application's display metrics.
                        resources.updateConfiguration(config, getResources().getDisplayMetrics());
                    }
                }
            }
        }
    }

    private String getSavedSite() {
        // Returns null when no site has been saved yet.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(SITE_SHARE_PREFERENCES);
        return sharedPreferences.getString(SITE_CODE, null);
    }

    private void saveSite(String site) {
        SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(SITE_SHARE_PREFERENCES);
        editor.putString(SITE_CODE, site);
        // apply() writes in the background and reports no failure; siteData has already been
        // replaced in memory.
        editor.apply();
    }

    public CountryType getCountryType() {
        SiteData siteData = this.siteData;
        // Uses the same single volatile read as getSite, so the result is null until a site has
        // been set.
        return siteData != null ? siteData.getCountryType() : null;
    }

    @Override
    public AppAnalyticsSender getAnalyticsSender() {
        return (AppAnalyticsSender) super.getAnalyticsSender();
    }

    @Override
    @WorkerThread
    public JsonObjectWrapper getExceptionHandlerMetadata() {
        // Brand, UPA tracker id and the installation's uow are added to the base metadata. The
        // country is added only when a site is set, so it is left out rather than written as null.
        JsonObjectWrapper metadata = super.getExceptionHandlerMetadata();
        metadata.put("app", CoreAndroidApplication.get().getBrand());
        metadata.put("upaId", UpaContext.get().getSafeUpaTrackerId());
        metadata.put("uow", InstallationContext.get().getUow());
        String site = CoreAndroidApplication.get().getSite();
        if (site != null) {
            metadata.put("country", site);
        }
        return metadata;
    }

    protected void initEncryptionUtils() {
        // EncryptionUtils.init() runs on an executor, so no caller can assume it has finished by
        // the time onMainProcessCreate returns.
        ExecutorUtils.execute(new Runnable() { @Override public void run() { EncryptionUtils.init(); } });
    }
    
    @Override
    @Internal
    public RetriableServiceCommand createFcmServiceCommand(RemoteMessage remoteMessage, Bundle parameters) {
        RetriableServiceCommand serviceCommand = null;
        // A message with a coreMessageType data entry always goes to
        // NotificationFcmMessageServiceCommand. Any other message is offered to the facades in
        // list order. The first facade that returns a command class wins, and if none does the
        // result is null.
        String messageType = remoteMessage.getData().get("coreMessageType");
        if (messageType == null) {
            // Patron chain of responsability
            for (AppModuleFacade each: appModuleFacades) {
                Class<? extends RetriableServiceCommand> commandClass = each.createFcmServiceCommand(remoteMessage);
                if (commandClass != null) {
                    // The facade supplies only the class; a new command instance is built by
                    // reflection for each message.
                    serviceCommand = ReflectionUtils.newInstance(commandClass);
                    break;
                }
            }
        } else { // default push notification
            // Pasamos la notificacion al comando
            parameters.putParcelable("remoteMessage", remoteMessage);
            // On this branch the message has already been stored in parameters under
            // "remoteMessage", so parameters must be non-null here.
            serviceCommand = new NotificationFcmMessageServiceCommand();
        }
        return serviceCommand;
    }
    
    public PlugableComponentManager<AbstractPlugableConfigurationMenuItem> getPlugableGeneralConfigurationMenuItemManager() {
        // Built on the first call and cached. The country item is added first, then each facade's
        // items in facade order, and the whole list is handed to the manager with
        // PlugablePriorityComparator.
        if(plugableGeneralConfigurationMenuItemManager == null) {
            plugableGeneralConfigurationMenuItemManager = new PlugableComponentManager<>("ConfigurationGeneralMenuItemsManager");
            List<AbstractPlugableConfigurationMenuItem> plugableComponents = Lists.newArrayList();
            
            // Country configuration menu item
            plugableComponents.add(new CountryConfigurationPlugableMenuItem());
            
            for (AppModuleFacade appModuleFacade : appModuleFacades) {
                List<AbstractPlugableConfigurationMenuItem> modulePlugableConfigurationMenuItems = appModuleFacade.createPlugableGeneralConfigurationMenuItems();
                // Facades that return null contribute nothing.
                if(modulePlugableConfigurationMenuItems != null) {
                    plugableComponents.addAll(modulePlugableConfigurationMenuItems);
                }
            }
            
            plugableGeneralConfigurationMenuItemManager.addAll(plugableComponents, new PlugableComponent.PlugablePriorityComparator());
        }
        return plugableGeneralConfigurationMenuItemManager;
    }
    
    public PlugableComponentManager<AbstractPlugableConfigurationMenuItem> getPlugableLegalConfigurationMenuItemManager() {
        if(plugableLegalConfigurationMenuItemManager == null) {
            // Built on the first call and cached. Promotions, privacy policy and terms come first,
            // then each facade's legal items, and all are passed with the priority comparator.
            plugableLegalConfigurationMenuItemManager = new PlugableComponentManager<>("ConfigurationLegalMenuItemsManager");
            List<AbstractPlugableConfigurationMenuItem> plugableComponents = Lists.newArrayList();
            
            plugableComponents.add(new CurrentPromotionsConfigurationPlugableMenuItem());
            plugableComponents.add(new PrivacyPolicyConfigurationPlugableHomeItem());
            plugableComponents.add(new TermsAndConditionsConfigurationPlugableHomeItem());
            
            for (AppModuleFacade appModuleFacade : appModuleFacades) {
                List<AbstractPlugableConfigurationMenuItem> modulePlugableConfigurationMenuItems = appModuleFacade.createPlugableLegalConfigurationMenuItems();
                if(modulePlugableConfigurationMenuItems != null) {
                    plugableComponents.addAll(modulePlugableConfigurationMenuItems);
                }
            }
            
            plugableLegalConfigurationMenuItemManager.addAll(plugableComponents, new PlugableComponent.PlugablePriorityComparator());
        }
        return plugableLegalConfigurationMenuItemManager;
    }

    public List<AppModuleFacade> getAppModuleFacades() {
        // Returns the live list, not a copy, so changes made through it affect every later lookup
        // that iterates it.
        return appModuleFacades;
    }

    @Override
    public String getLanguage() {
        // Portuguese or Spanish, as AppLibContext decides from isDecolar().
        return getAppContext().getLanguageCode();
    }

    @Override
    protected AppLibContext createApplicationContext() {
        return new AppLibContext();
    }

    @Override
    public AppLibContext getAppContext() {
        return (AppLibContext) super.getAppContext();
    }
    
    @Override
    protected UriMapper createUriMapper() {
        // This mapper takes both handlers and watchers from each facade, skipping null lists.
        AppUriMapper appUriMapper = new AppUriMapper();
        for (AppModuleFacade each: appModuleFacades) {
            List<UriHandler> moduleUriHandlers = each.createUriHandlers();
            if (moduleUriHandlers != null) {
                appUriMapper.addUriHandlers(moduleUriHandlers);
            }
            List<UriWatcher> moduleUriWatchers = each.createUriWatchers();
            if (moduleUriWatchers != null) {
                appUriMapper.addUriWatchers(moduleUriWatchers);
            }
        }
        return appUriMapper;
    }
    
    @Override
    @NonNull
    protected com.ixnerex.commons.uri.UriMapper createUriMapperV2() {
        // Starts from the base class's mapper and adds only each facade's watchers, one at a time;
        // facade handlers are not added here.
        com.ixnerex.commons.uri.UriMapper uriMapper = super.createUriMapperV2();
        for (AppModuleFacade each: appModuleFacades) {
            List<UriWatcher> moduleUriWatchers = each.createUriWatchers();
            if (moduleUriWatchers != null) {
                for (UriWatcher watcher : moduleUriWatchers) {
                    uriMapper.addUriWatcher(watcher);
                }
            }
        }
        return uriMapper;
    }
    
    public List<MigrationStep> getMigrationSteps() {
        // A new list is built on each call: the six app-level steps in this fixed order, then each
        // facade's steps in facade order. Nothing here removes duplicates.
        List<MigrationStep> migrationSteps = Lists.newArrayList();
        
        migrationSteps.add(new RemoveDb4oMigrationStep());
        migrationSteps.add(new UserLocalDataFixMigrationStep());
        migrationSteps.add(new RemoveNotificationsMigrationStep());
        migrationSteps.add(new CityGuideMigrationStep());
        migrationSteps.add(new InstallationDateMigrationStep());
        migrationSteps.add(new SwrveMigrationStep());

        for (AppModuleFacade each: appModuleFacades) {
            List<MigrationStep> moduleMigrationSteps = each.createMigrationSteps();
            if (moduleMigrationSteps != null) {
                migrationSteps.addAll(moduleMigrationSteps);
            }
        }
        return migrationSteps;
    }

    /**
     * Implemented by the concrete application. initAppModules reads the result and fixes the
     * module order used everywhere else.
     */
    protected abstract List<AppModuleFacade> createFacades();

    @Override
    public ActivityHelper createActivityHelper(AbstractFragmentActivity activity) {
        return new AndroidActivityHelper(activity);
    }
    
    @Override
    public FragmentHelper createFragmentHelper(Fragment fragment) {
        return new AndroidFragmentHelper(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends Activity> getHomeActivityClass() {
        // The class name comes from the HOME_ACTIVITY_CLASS build config string, and the cast to
        // an Activity class is unchecked.
        return (Class<? extends Activity>) ReflectionUtils.getSafeClass(BuildConfigUtils.getBuildConfigString("HOME_ACTIVITY_CLASS"));
    }

    @Override
    public Intent createHomeActivityIntent(Context context) {
        Intent intent = new Intent(context, getHomeActivityClass());
        // NEW_TASK together with CLEAR_TASK makes home the root of a fresh task, finishes whatever
        // that task held, and lets a non-activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public void startHomeActivity(Context context) {
        Intent intent = createHomeActivityIntent(context);
        context.startActivity(intent);
    }

    @Override
    public void startConfigurationActivity(Context context) {
        ConfigurationActivity.start(context);
    }
    
    public void startHomeActivityWithLoginIfNeeded(Context context, boolean shouldForwardToLogin) {
        Intent nextActivityIntent = createHomeActivityIntent(context);
        startActivityWithLoginIfNeeded(context, nextActivityIntent, shouldForwardToLogin);
    }

    public void startHomeActivityWithLogin(Context context) {
        Intent nextActivityIntent = createHomeActivityIntent(context);
        startActivityWithLoginIfNeeded(context, nextActivityIntent, true);
    }
    
    public void startActivityWithLoginIfNeeded(Context context, Intent nextActivityIntent, boolean shouldForwardToLogin) {
        CurrentConfiguration currentConfiguration = getConfigurationHelper().getCachedCurrentConfiguration();
        // The cached configuration must already be loaded. Boolean.valueOf gives true only for the
        // text "true", ignoring case; a missing extra or any other text gives false.
        Boolean showLoginAtStartup = Boolean.valueOf(currentConfiguration.getSiteConfiguration().getExtra(SiteConfigurationExtras.SHOW_LOGIN_AT_STARTUP.name()));
        // Login is shown only when the site asks for it and the caller passes
        // shouldForwardToLogin=true.
        if (showLoginAtStartup && shouldForwardToLogin) {
            if (AccountApi.isAvailable()) {
                // The login flow receives nextActivityIntent so it can continue there afterwards.
                AccountApi.get().getDespegarUserManager().startLoginActivityAtStartup(context, currentConfiguration, nextActivityIntent);
            } else {
                // Without the account module, the plain home intent is started, not
                // nextActivityIntent.
                startHomeActivity(context);
            }
        } else {
            context.startActivity(nextActivityIntent);
        }   
    }
    
    @Override
    public Class<? extends ExceptionHandler> getExceptionHandlerClass() {
        return AndroidExceptionHandler.class;
    }
    
    @Override
    public ServiceCommandWrapper createServiceCommandWrapper() {
        return new DespegarLauncherWrapperCommand();
    }
    
    /**
     * Pairs a site code with its country type so both change together in one write to the volatile
     * field.
     */
    private static class SiteData {
        private String siteCode;
        private CountryType countryType;

        SiteData(String siteCode, CountryType countryType) {
            this.siteCode = siteCode;
            this.countryType = countryType;
        }

        String getSiteCode() {
            return siteCode;
        }

        CountryType getCountryType() {
            return countryType;
        }
    }

    public AndroidExceptionHandler getAndroidExceptionHandler() {
        // The cast holds when the handler is the AndroidExceptionHandler named by
        // getExceptionHandlerClass().
        return (AndroidExceptionHandler) getExceptionHandler();
    }

}
