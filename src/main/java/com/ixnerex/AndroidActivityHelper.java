/*
 * Applies app-wide rules to every activity through its lifecycle callbacks. Before and during
 * creation it reports the launch to analytics and restores the cached configuration after
 * recreation. Activities other than the configuration loaders are sent to a welcome screen when no
 * site is set, to a splash screen when no configuration is cached, or home when the screen's
 * products are disabled. On resume it listens for remote configuration broadcasts, and each
 * broadcast re-checks forced updates and then product maintenance, showing an update dialog or the
 * maintenance screen. It also answers the product and interruption questions for both current and
 * legacy screens, translating legacy product types.
 */
package com.ixnerex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;

import com.ixnerex.analytics.adjust.AppAdjustHelper;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.ReferrerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.commons.android.activity.ProductRelated;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.event.NotificationOpenedEvent;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.core.util.CoreExternalAppsUtils;
import com.ixnerex.ui.maintenace.MaintenanceActivity;
import com.ixnerex.ui.splash.DespegarSplashActivity;
import com.ixnerex.ui.splash.SplashActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import java.util.List;

import org.slf4j.Logger;

/**
 * Implements DespegarActivityIf itself, so ProductRelatedHelper.isUnderMaintenance can take this
 * helper, which answers alike for legacy and current screens.
 */
public class AndroidActivityHelper extends ActivityHelper implements DespegarActivityIf {

    /**
     * Extra of a notification's intent with the id of its entry in the old notifications inbox
     * (the legacy inbox screens read the entries; no live screen does).
     */
    public static final String NOTIFICATION_ID = "notificationId";

    /**
     * Activities that load configuration themselves. onCreate skips redirection for them and
     * onSaveInstanceState skips saving configuration; contains matches the exact class, so
     * subclasses are not included.
     */
    private static final List<Class<?>> CONFIGURATION_LOADER_ACTIVITY_CLASSES = Lists.newArrayList(SplashActivity.class, WelcomeActivity.class, DespegarSplashActivity.class);
	/**
	 * Bundle key that keeps isShowForcedUpdateDialogTracked across recreation, so the show event
	 * is tracked once per screen rather than once per rotation.
	 */
	private static final String SHOW_FORCE_UPDATE_TRACKED = "showForceUpdateTracked";
    private static final Logger LOGGER = LoggerUtils.getLogger(AndroidActivityHelper.class);
    
	/**
	 * A new receiver is created on each onResume of a non-splash activity, and onPause unregisters
	 * the current one.
	 */
	private BroadcastReceiver remoteConfigurationBroadcastReceiver;
	/**
	 * The dialog now on screen. While it is non-null, verifyForceUpdate shows no second dialog and
	 * verifyMaintenance does not open the maintenance screen; onStop clears it.
	 */
	private AlertDialog forceUpdateDialog;
	/**
	 * Set only when the activity itself implements MaintenanceWatcher; it is told whenever a check
	 * does not start the maintenance screen.
	 */
	private MaintenanceWatcher maintenanceWatcher;
	/**
	 * Built at the start of onCreate; the redirect methods use it, so they must not run before
	 * onCreate.
	 */
	private ActivityRedirectHelper activityRedirectHelper;
	
	/**
	 * The cancel listener of a suggested update resets it to false, so the next showing is tracked
	 * again.
	 */
	private boolean isShowForcedUpdateDialogTracked = false;
	/**
	 * Lets innerOnDestroy run only when innerOnCreate really ran, that is, when the activity was
	 * not already finishing.
	 */
	private boolean innerOnCreateExecuted = false;

	public AndroidActivityHelper(AbstractFragmentActivity activity) {
		super(activity);
		if (activity instanceof MaintenanceWatcher) {
			maintenanceWatcher = (MaintenanceWatcher) activity;
		}
	}

    /**
     * The current intent is wrapped so the loader can relaunch it once the configuration is ready.
     */
    private void redirectToConfigurationLoaderActivity(Class clazz) {
        Intent intent = activityRedirectHelper.createConfigurationLoaderActivityIntent(clazz);
        redirectToActivity(intent);
    }

    /**
     * Finishing right after starting keeps the redirecting activity out of the back stack.
     */
    private void redirectToActivity(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().finish();
        LOGGER.debug("Finishing " + getActivity());
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);

        Activity activity = getActivity();
        Intent activityIntent = activity.getIntent();
        // Analytics receives whether this is a recreation (non-null state), the URI, the referrer
        // category, the relaunch marker set by ActivityRedirectHelper and the launch flags.
        AbstractApplication.get().getAnalyticsSender().onActivityBeforeCreate(activity, savedInstanceState != null,
                UriUtils.getUri(activity), ReferrerUtils.getReferrerCategory(activity),
                ActivityRedirectHelper.isOriginalStartupIntentRelaunch(activityIntent), activityIntent.getFlags());

        // Restores only when the cache is empty, as after the process is recreated under a
        // restored activity; a live cache is never overwritten.
        if (savedInstanceState != null && AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration() == null) {
            AppLibApplication.get().getConfigurationHelper().onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the redirect branches below depend on it.
        activityRedirectHelper = new ActivityRedirectHelper(getActivity());

        // Order of checks: no site leads to WelcomeActivity; a site but no cached configuration
        // leads to DespegarSplashActivity; disabled products lead home; otherwise creation goes
        // on. Each redirect returns before super.onCreate, so a redirected activity skips the base
        // creation.
        if (!CONFIGURATION_LOADER_ACTIVITY_CLASSES.contains(getActivity().getClass())) {

            if (CoreAndroidApplication.get().getSite() == null) {
                redirectToConfigurationLoaderActivity(WelcomeActivity.class);
                verifyFirstActivityCreate();
                return;
            } else if (AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration() == null) {
                redirectToConfigurationLoaderActivity(DespegarSplashActivity.class);
                verifyFirstActivityCreate();
                return;
            } else if (!isHomeActivity() && !Lists.isNullOrEmpty(getRelatedProductTypes())
                    && !ProductRelated.ProductRelatedHelper.isEnabled(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), getRelatedProductTypes(), areAllRelatedProductTypesRequired())) {
                LOGGER.debug(getActivity().getClass().getSimpleName() + " disabled. Redirect to home.");
                Intent homeIntent = CoreAndroidApplication.get().createHomeActivityIntent(getActivity());
                redirectToActivity(homeIntent);
                return;
            } else if (!getActivityIf().isNewUrlHandlingEnabled()) {
                getActivity().getIntent().putExtra("currentConfiguration", AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
            }
        } else if (getActivity().getClass().equals(SplashActivity.class)) {
            // Among the loaders, only SplashActivity gets the first-create verification; its other
            // redirect branches are skipped.
            verifyFirstActivityCreate();
        }
        
        super.onCreate(savedInstanceState);

        // Lets retrieve if we already tracked or not the forced update dialog with a savedInstanceState (orientation changes)
        // to avoid retracking multiple times
        if (savedInstanceState != null) {
        	isShowForcedUpdateDialogTracked = savedInstanceState.getBoolean(SHOW_FORCE_UPDATE_TRACKED);
        }
        // Runs after the redirect decisions; for loader activities the configuration may still be
        // null, which reConfigureLocale accepts.
        reConfigureLocale(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), getActivity());
        
        // Also called from onResume; the URI is cleared once handled, so it is acted on at most
        // once.
        handleAdJustDeepLink();
        
    }

    private void handleAdJustDeepLink() {
        // The static URI is shared by all activities. Only a home activity consumes it, on the
        // first open of a new installation with new URL handling and no web redirect; any other
        // activity just logs it and leaves it for a later home.
        if (AppAdjustHelper.receivedDeeplinkUri != null) {
            if (getActivityIf().isNewUrlHandlingEnabled() && !shouldRedirectToWeb() && isHomeActivity() && CoreAndroidApplication.get().getConfigurationHelper().isFirstOpenOnNewInstallation()) {
                AbstractApplication.get().getAnalyticsSender().trackDeferredDeeplinkHandled("adjust", AppAdjustHelper.receivedDeeplinkUri);
                handleDeferredDeepLink(AppAdjustHelper.receivedDeeplinkUri);
                AppAdjustHelper.receivedDeeplinkUri= null;
            } else {
                LOGGER.info("Ignoring Adjust deeplink handling: " + AppAdjustHelper.receivedDeeplinkUri);
            }
        }
    }

    /**
     * A country mismatch is only logged as a warning, and the locale is configured either way,
     * even with a null configuration.
     */
    public static void reConfigureLocale(CurrentConfiguration currentConfiguration, Activity activity) {
        if (currentConfiguration != null) {
            String countryCode = currentConfiguration.getCountryType().getCountryCode();
            if (countryCode != null && !countryCode.equals(CoreAndroidApplication.get().getSite())) {
                CoreAndroidApplication.get().getExceptionHandler().logWarningException("The country configuration (" + countryCode + ") is different to CoreAndroidApplication.getSite() (" + CoreAndroidApplication.get().getSite() + ").");
            }
        }
        AppLibApplication.get().configureLocale(activity);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        // An activity redirected in onCreate is already finishing; skipping here avoids building a
        // screen that will never show.
        if (!getActivity().isFinishing()) {
            getDespegarActivityIf().innerOnCreate(savedInstanceState);
            innerOnCreateExecuted = true;
            LOGGER.debug("Executing innerOnCreate on " + getActivity());
        }
    }

    @Override
    public void innerOnDestroy() {
        // Pairs with innerOnCreate, so a finishing activity that never built its screen does not
        // tear it down.
        if (innerOnCreateExecuted) {
            getDespegarActivityIf().innerOnDestroy();
            LOGGER.debug("Executing innerOnDestroy on " + getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Non-loader activities save the configuration so onBeforeCreate can restore it after the
        // process is recreated.
        if (!CONFIGURATION_LOADER_ACTIVITY_CLASSES.contains(getActivity().getClass())) {
            AppLibApplication.get().getConfigurationHelper().onSaveInstanceState(outState);
        }
        outState.putBoolean(SHOW_FORCE_UPDATE_TRACKED, isShowForcedUpdateDialogTracked);
    }

    @Override
    protected void onNotificationOpened(Intent intent) {
        CoreAndroidApplication.get().getEventNotifier().notify(new NotificationOpenedEvent(intent));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Non-home screens show the activity's title in the action bar in place of the logo.
        if (!isHomeActivity()) {
            ActionBar actionBar = getActivity().getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(getActivity().getTitle());
                actionBar.setDisplayUseLogoEnabled(false);
            }
        }

        // The splash screens register no receiver and request no verification, so update and
        // maintenance checks begin only after them; the receiver is registered before the
        // verification is requested.
        if (!getActivity().getClass().equals(SplashActivity.class) && !getActivity().getClass().equals(DespegarSplashActivity.class)) {
            registerRemoteConfigurationBroadcastReceiver();
            AppStatusService.verifyRemoteConfiguration();
        }

        handleAdJustDeepLink();
    }

    private AlertDialog showUpdateDialog(Activity activity, AppStatus.AppUpdate appUpdate) {
        AlertDialog forceUpdateDialog = createUpdateDialog(activity, appUpdate);
        if (forceUpdateDialog != null) {
            forceUpdateDialog.show();
        }
        return forceUpdateDialog;
    }

    /**
     * A blank server title falls back by type: suggested gives the suggested title, deprecated
     * gives the app name, and anything else the generic update title. Blank message and button
     * text fall back to the deprecated message and "go to web", or else the generic message and
     * "update".
     */
    private AlertDialog createUpdateDialog(final Activity activity, final AppStatus.AppUpdate appUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String appUpdateTitle = appUpdate.getTitle();
        final AppStatus.UpdateType updateType = appUpdate.getUpdateType();

        if (StringUtils.isBlank(appUpdateTitle)) {
            if (appUpdate.isSuggestedUpdate()) {
                appUpdateTitle = activity.getString(R.string.appUpdateSuggestedAppTitle);
            } else if (appUpdate.isDeprecatedUpdate()) {
            	appUpdateTitle = activity.getString(R.string.appName);
            } else {
                appUpdateTitle = activity.getString(R.string.appUpdateAppTitle);
            }
        }
        builder.setTitle(appUpdateTitle);

        String appUpdateMessage = appUpdate.getMessage();
        if (StringUtils.isBlank(appUpdateMessage)) {
        	if (appUpdate.isDeprecatedUpdate()) {
        		appUpdateMessage = activity.getString(R.string.appUpdateDeprecatedAppMessage);
        	} else {
        		appUpdateMessage = activity.getString(R.string.appUpdateAppMessage);
        	}
        }
        builder.setMessage(appUpdateMessage);

        String appButtonText = appUpdate.getButtonText();
        if (StringUtils.isBlank(appButtonText)) {
        	if (appUpdate.isDeprecatedUpdate()) {
        		appButtonText = activity.getString(R.string.appGoToWeb);
        	} else {
        		appButtonText = activity.getString(R.string.update);
        	}
        }
        // Deprecated updates open the home web page for the cached configuration; all others track
        // the download and open the store page of the release application id.
        builder.setPositiveButton(appButtonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	if (appUpdate.isDeprecatedUpdate()) {
            		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
            		CoreExternalAppsUtils.openDespegarHomeWebPage(currentConfiguration);
                } else {
                	AppLibApplication.get().getAnalyticsSender().trackForcedUpdateDownloadAction(updateType, appUpdate.getProductType());
                    GooglePlayUtils.launchAppDetails(activity, AppUtils.getReleaseApplicationId());
                }
            }
        });

        // Suggested updates get a "later" button that records the postponement and are cancelable,
        // with a cancel that is tracked. Forced product updates get a button that goes home and
        // are not cancelable. Any other kind is not cancelable and has only the positive button.
        if (appUpdate.isSuggestedUpdate()) {
            builder.setNegativeButton(R.string.appUpdateNegativeButton, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppLibApplication.get().getAnalyticsSender().trackForcedUpdateRememberLaterAction(updateType, appUpdate.getProductType());
                    // Once recorded, shouldShowUpdateDialog stops showing this suggested update.
                    AppStatusService.setUpdateLater(appUpdate, true);
                }
            });
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    AppLibApplication.get().getAnalyticsSender().trackForcedUpdateCancelAction(updateType, appUpdate.getProductType());
                    isShowForcedUpdateDialogTracked = false;
                }
            });
        } else if (appUpdate.isProductUpdate() && appUpdate.isForceUpdate()) {
            builder.setNegativeButton(R.string.appGoBack, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppLibApplication.get().getAnalyticsSender().trackForceUpdateGoToHomeAction(updateType, appUpdate.getProductType());
                    CoreAndroidApplication.get().startHomeActivity(activity);
                }
            });
            builder.setCancelable(false);
        } else {
            builder.setCancelable(false);
        }
        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume, so no broadcast reaches a paused activity.
        unregisterMaintenanceUpdateBroadcastReceiver();
    }

	@Override
    public void onStop() {
        super.onStop();
        // Clearing the reference lets a later broadcast show the dialog again after the activity
        // is restarted.
        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
            forceUpdateDialog = null;
        }
    }

    private void verifyForceUpdate() {
        // Only one update dialog at a time.
        if (forceUpdateDialog == null) {
            AppStatus.AppUpdate appUpdate = AppStatusService.getAppUpdateStatus();
            // An app-wide update wins when it is forced or deprecated; otherwise, off the home
            // screen, the status for the screen's products replaces it. Example: a suggested app
            // update on a screen whose product has a forced update yields the product update. Home
            // keeps the app-wide status, even null.
            if (!isHomeActivity() && (appUpdate == null || (!appUpdate.isForceUpdate() && !appUpdate.isDeprecatedUpdate()))) {
                appUpdate = AppStatusService.getProductUpdateStatus(getRelatedProductTypes());
            }

            if (shouldShowUpdateDialog(appUpdate)) {
            	// Tracked once per screen, across rotations, via the saved flag.
            	if (!isShowForcedUpdateDialogTracked) {
            		AppLibApplication.get().getAnalyticsSender().trackForcedUpdateShow(appUpdate.getUpdateType(), appUpdate.getProductType());
            		isShowForcedUpdateDialogTracked = true;
            	}
            	forceUpdateDialog = showUpdateDialog(getActivity(), appUpdate);
            }
        }
    }

    /**
     * Two tiers. Forced or deprecated updates show whenever the screen allows interruption.
     * Otherwise, only eligible screens, or any product update, show, and then only if it is forced
     * on app start or suggested and not postponed. Example: a suggested app update on a
     * non-eligible screen gives false.
     */
    private boolean shouldShowUpdateDialog(AppStatus.AppUpdate appUpdate) {
		boolean shouldShowDialog = false;
		if (appUpdate != null) {
			if ((appUpdate.isForceUpdate() && isInterruptibleForForceUpdate())
					|| (appUpdate.isDeprecatedUpdate() && isInterruptibleForDeprecatedUpdate())) {
				shouldShowDialog = true;
			} else if (isEligibleForOnAppStartUpdate() || appUpdate.isProductUpdate()) {
				shouldShowDialog = appUpdate.isForceOnAppStartUpdate() || (appUpdate.isSuggestedUpdate() && !AppStatusService.isUpdateLater(appUpdate));
			}
		}
		return shouldShowDialog;
	}

	private void verifyMaintenance() {
    	Boolean maintenanceShown = false;
        List<ProductType> relatedProductTypes = getRelatedProductTypes();
        // Only interruptible screens that have products are checked, and nothing is checked while
        // no configuration is cached.
        if (isInterruptibleForMaintenance() && relatedProductTypes != null && !relatedProductTypes.isEmpty()) {
            CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
            if (currentConfiguration != null) {
                List<AppStatus.MaintenanceItem> underMaintenanceItems = AppStatusService.getUnderMaintenanceItems();
                List<ProductType> underMaintenanceProducts = AppStatus.getUnderMaintenanceProducts(underMaintenanceItems);

                // An open update dialog takes precedence, so the maintenance screen waits for the
                // next broadcast.
                if (ProductRelated.ProductRelatedHelper.isUnderMaintenance(this, underMaintenanceProducts) && forceUpdateDialog == null) {
                    startMaintenanceActivity(relatedProductTypes, underMaintenanceItems, areAllRelatedProductTypesRequired());
                    maintenanceShown = true;
                } 
            }
        } 
        // The watcher hears whenever the maintenance screen is not started, including when nothing
        // is under maintenance, so it can refresh its own state.
        if (!maintenanceShown && maintenanceWatcher != null) {
        	maintenanceWatcher.onMaintenanceUpdate();
        }
    }

    /**
     * Assumes the activity implements DespegarActivityIf; otherwise the cast throws
     * ClassCastException (the older screens are answered apart, see getLegacyActivityIf).
     */
    public DespegarActivityIf getDespegarActivityIf() {
        return (DespegarActivityIf) getActivity();
    }

    /**
     * The older screens implement the older contract (commons.android.activity.DespegarActivityIf: products of the legacy
     * ProductType, nothing else); for the rest they get the answers of the core bases (DespegarAbstractFragmentActivity).
     */
    private com.ixnerex.commons.android.activity.DespegarActivityIf getLegacyActivityIf() {
        Activity activity = getActivity();
        // Counts as legacy only when the activity implements the old interface and not the new
        // one; an activity with both is answered through the new one.
        return !(activity instanceof DespegarActivityIf) && activity instanceof com.ixnerex.commons.android.activity.DespegarActivityIf
                ? (com.ixnerex.commons.android.activity.DespegarActivityIf) activity : null;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        com.ixnerex.commons.android.activity.DespegarActivityIf legacyActivityIf = getLegacyActivityIf();
        if (legacyActivityIf != null) {
            List<com.ixnerex.domain.configuration.ProductType> legacyProductTypes = legacyActivityIf.getRelatedProductTypes();
            if (legacyProductTypes == null) {
                return null;
            }
            // Same names; the legacy ROAD_TRIP has no core product and is left out.
            List<ProductType> productTypes = Lists.newArrayList();
            // Types are matched by enum name; a legacy type with no same-named core type is
            // dropped. A list holding only such types yields an empty list, not null.
            for (com.ixnerex.domain.configuration.ProductType each : legacyProductTypes) {
                for (ProductType productType : ProductType.values()) {
                    if (productType.name().equals(each.name())) {
                        productTypes.add(productType);
                    }
                }
            }
            return productTypes;
        }
        return getDespegarActivityIf().getRelatedProductTypes();
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        com.ixnerex.commons.android.activity.DespegarActivityIf legacyActivityIf = getLegacyActivityIf();
        if (legacyActivityIf != null) {
            // The legacy answer is a Boolean; null counts as false.
            return Boolean.TRUE.equals(legacyActivityIf.areAllRelatedProductTypesRequired());
        }
        return getDespegarActivityIf().areAllRelatedProductTypesRequired();
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        // Legacy screens always count as interruptible for maintenance and forced updates, and are
        // never eligible for on-app-start updates.
        return getLegacyActivityIf() != null || getDespegarActivityIf().isInterruptibleForMaintenance();
    }
    
    @Override
	public boolean isInterruptibleForForceUpdate() {
		return getLegacyActivityIf() != null || getDespegarActivityIf().isInterruptibleForForceUpdate();
	}
    
    /**
     * Deprecated updates interrupt exactly the screens that forced updates do.
     */
    private boolean isInterruptibleForDeprecatedUpdate() {
		return isInterruptibleForForceUpdate();
	}

    @Override
	public boolean isEligibleForOnAppStartUpdate() {
		return getLegacyActivityIf() == null && getDespegarActivityIf().isEligibleForOnAppStartUpdate();
	}

    private void startMaintenanceActivity(final List<ProductType> relatedProducts, final List<AppStatus.MaintenanceItem> underMaintenanceItems, final Boolean areAllRelatedProductTypesRequired) {
        MaintenanceActivity.start(getActivity(), relatedProducts, underMaintenanceItems, areAllRelatedProductTypesRequired);
    }

    private void registerRemoteConfigurationBroadcastReceiver() {
        remoteConfigurationBroadcastReceiver = new RemoteConfigurationBroadcastReceiver();
        AppStatusService.listenRemoteConfigurationBroadcast(remoteConfigurationBroadcastReceiver);
    }

    private void unregisterMaintenanceUpdateBroadcastReceiver() {
        if (remoteConfigurationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(remoteConfigurationBroadcastReceiver);
        }
    }

    @Override
    protected void startHomeActivity() {
        CoreAndroidApplication.get().startHomeActivity(getActivity());
    }

    /**
     * An inner class, so it reaches the helper's state. Each broadcast checks updates before
     * maintenance, so a dialog just shown sets forceUpdateDialog and holds back the maintenance
     * redirect.
     */
    protected class RemoteConfigurationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            verifyForceUpdate();
            verifyMaintenance();
        }
    }
}
