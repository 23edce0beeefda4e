package com.ixnerex.commons.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultUseCase;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.exception.ErrorCode;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.ixnerex.commons.notification.NotificationBuilder;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.commons.uri.UriMapper;
import com.ixnerex.commons.uri.UriUtils;

import org.slf4j.Logger;

import java.util.List;
import java.util.Map;

/**
 * Does for an AbstractFragmentActivity what every screen does: content view, options menu,
 * loading dialog, use case callbacks, analytics of the activity lifecycle, the current activity
 * and the hand-over of notification and deep link intents. The application creates one per
 * activity (AbstractApplication.createActivityHelper), so the app can add its own behaviour.
 */
public class ActivityHelper implements ActivityIf {

    private static final Logger LOGGER = LoggerUtils.getLogger(ActivityHelper.class);

    /**
     * Extra that marks an intent as opened from a notification.
     */
    public static final String NOTIFICATION_OPENED_EXTRA = "notificationOpened";
    private static final String HANDED_OVER_EXTRA = "uriHandedOver";

    private final AbstractFragmentActivity activity;
    private Dialog loadingDialog;
    private static boolean firstActivityCreated = false;

    public ActivityHelper(AbstractFragmentActivity activity) {
        this.activity = activity;
    }

    public AbstractFragmentActivity getActivity() {
        return activity;
    }

    public ActivityIf getActivityIf() {
        return activity;
    }

    // Lifecycle

    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
        LOGGER.debug("Executing onCreate on " + activity);
        AbstractApplication.get().setCurrentActivity(activity);
        firstActivityCreated = true;
        AbstractApplication.get().getAnalyticsSender().onActivityCreate(activity);
        if (getActivityIf().onBeforeSetContentView()) {
            Integer contentView = getActivityIf().getContentView();
            if (contentView != null) {
                activity.setContentView(contentView);
                // The layout's app bar, when it has one, is the activity's action bar.
                View appBar = activity.findViewById(R.id.appBar);
                if (appBar instanceof Toolbar) {
                    activity.setSupportActionBar((Toolbar) appBar);
                }
            }
        }
        getActivityIf().onAfterSetContentView(savedInstanceState);
        if (savedInstanceState == null) {
            verifyNotificationOpened(activity.getIntent());
            handleUri();
        }
    }

    /**
     * When the activity was opened with a URI, its UriHandler decides where the URI goes: a
     * matching URI opens the handler's main intent (or stays here when there is none; a URI the
     * handler can't parse opens its default intent); any other URI goes to the app's screen whose
     * intent filter declares it, else to the handler's default intent. The activity finishes when
     * another one opens.
     */
    private void handleUri() {
        Uri uri = UriUtils.getUri(activity);
        UriHandler uriHandler = uri != null ? activity.createUriHandler() : null;
        if (uriHandler == null) {
            return;
        }
        UriMapper uriMapper = AbstractApplication.get().getUriMapperV2();
        if (uriMapper != null) {
            uriMapper.notifyUriOpened(uri);
        }
        Intent intent;
        if (Boolean.TRUE.equals(uriHandler.matches(uri))) {
            try {
                intent = uriHandler.createMainIntent(activity, uri);
            } catch (RuntimeException e) {
                AbstractApplication.get().getExceptionHandler().logHandledException("Uri not parsed: " + uri, e);
                intent = uriHandler.createDefaultIntent(activity, uri);
            }
        } else {
            uriHandler.logUriNotMatch(uri);
            intent = createHandOverIntent(uri);
            if (intent == null) {
                intent = uriHandler.createDefaultIntent(activity, uri);
            }
        }
        if (intent != null) {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * @return the intent of another of the app's screens whose intent filter declares the URI, or
     *         null (also for a URI that was already handed over, so two screens never pass it back
     *         and forth)
     */
    private Intent createHandOverIntent(Uri uri) {
        if (activity.getIntent().getBooleanExtra(HANDED_OVER_EXTRA, false)) {
            return null;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, uri).setPackage(activity.getPackageName());
        for (ResolveInfo each : activity.getPackageManager().queryIntentActivities(view, 0)) {
            if (!each.activityInfo.name.equals(activity.getClass().getName())) {
                return view.setClassName(each.activityInfo.packageName, each.activityInfo.name).putExtra(HANDED_OVER_EXTRA, true);
            }
        }
        return null;
    }

    /**
     * Tracks the creation of the first activity of the process when that activity leaves before
     * onCreate (for example, to redirect to another one), so that the app load is always tracked.
     */
    protected void verifyFirstActivityCreate() {
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            AbstractApplication.get().getAnalyticsSender().onActivityCreate(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        AbstractApplication.get().getAnalyticsSender().onActivityNewIntet(activity, intent, getScreenViewName());
        verifyNotificationOpened(intent);
    }

    private void verifyNotificationOpened(Intent intent) {
        if (intent != null && intent.getBooleanExtra(NOTIFICATION_OPENED_EXTRA, false)) {
            intent.removeExtra(NOTIFICATION_OPENED_EXTRA);
            AbstractApplication.get().getAnalyticsSender().trackNotificationOpened(
                    intent.getStringExtra(NotificationBuilder.NOTIFICATION_NAME_EXTRA), intent.getDataString(), intent.getExtras());
            onNotificationOpened(intent);
        }
    }

    /**
     * Called when the activity was opened from a notification.
     */
    protected void onNotificationOpened(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onStart() {
        AbstractApplication.get().getAnalyticsSender().onActivityStart(activity, getScreenViewName(), getTrackingParameters(), null, null);
    }

    public void onRestart() {
        AbstractApplication.get().getAnalyticsSender().onActivityRestart(activity);
    }

    public void onResume() {
        AbstractApplication.get().setCurrentActivity(activity);
        AbstractApplication.get().getAnalyticsSender().onActivityResume(activity);
        // A screen that asks for a location frequency keeps the location fresh while it is shown.
        Long locationFrequency = getActivityIf().getLocationFrequency();
        if (locationFrequency != null) {
            LocalizationManager.get().startLocalization(locationFrequency);
        }
    }

    public void onPause() {
        AbstractApplication.get().getAnalyticsSender().onActivityPause(activity);
        if (getActivityIf().getLocationFrequency() != null) {
            LocalizationManager.get().stopLocalization();
        }
    }

    public void onStop() {
        AbstractApplication.get().getAnalyticsSender().onActivityStop(activity);
    }

    public void onDestroy() {
        dismissLoading();
        AbstractApplication.get().getAnalyticsSender().onActivityDestroy(activity);
        if (AbstractApplication.get().getCurrentActivity() == activity) {
            AbstractApplication.get().setCurrentActivity(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Content view

    @Override
    public Boolean onBeforeSetContentView() {
        return true;
    }

    @Override
    public void onAfterSetContentView(Bundle savedInstanceState) {
    }

    @Override
    public Integer getContentView() {
        return null;
    }

    // Menu

    public boolean onCreateOptionsMenu(Menu menu) {
        Integer menuResourceId = getActivityIf().getMenuResourceId();
        if (menuResourceId != null) {
            activity.getMenuInflater().inflate(menuResourceId, menu);
        }
        getActivityIf().doOnCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public Integer getMenuResourceId() {
        return null;
    }

    @Override
    public void doOnCreateOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isHomeActivity()) {
                return false;
            }
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    // Views

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findView(int id) {
        return (V) activity.findViewById(id);
    }

    @Override
    public View inflate(int layoutResId) {
        return LayoutInflater.from(activity).inflate(layoutResId, null);
    }

    @Override
    public void executeOnUIThread(Runnable runnable) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    // Extras

    @SuppressWarnings("unchecked")
    @Override
    public <E> E getExtra(String extraKey) {
        Bundle extras = activity.getIntent().getExtras();
        return extras != null ? (E) extras.get(extraKey) : null;
    }

    @Override
    public <E> E getArgument(String key) {
        return getArgument(key, null);
    }

    @Override
    public <E> E getArgument(String key, E defaultValue) {
        E value = getExtra(key);
        return value != null ? value : defaultValue;
    }

    // Loading

    @Override
    public void showLoading() {
        showLoading(new LoadingDialogBuilder());
    }

    /**
     * Shown on the UI thread also when a use case's listener calls it from the use case's thread (the loaders of the
     * wishlist and price alerts do).
     */
    @Override
    public void showLoading(LoadingDialogBuilder loadingDialogBuilder) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showLoadingOnUIThread(loadingDialogBuilder);
        } else if (!activity.isFinishing() && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadingDialog = loadingDialogBuilder.build(activity);
            loadingDialog.show();
        }
    }

    @Override
    public void showLoadingOnUIThread() {
        showLoadingOnUIThread(new LoadingDialogBuilder());
    }

    @Override
    public void showLoadingOnUIThread(final LoadingDialogBuilder loadingDialogBuilder) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                showLoading(loadingDialogBuilder);
            }
        });
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void dismissLoadingOnUIThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    // Use cases

    @Override
    public void executeUseCase(DefaultUseCase<?> useCase) {
        ExecutorUtils.execute(useCase);
    }

    @Override
    public void onStartUseCase() {
        showLoadingOnUIThread();
    }

    @Override
    public void onUpdateUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        dismissLoadingOnUIThread();
    }

    /**
     * Hides the loading and hands the failure to the exception handler, which shows it.
     */
    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        dismissLoadingOnUIThread();
        if (!getActivityIf().goBackOnError(abstractException)) {
            DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
        }
        throw abstractException;
    }

    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        List<ErrorCode> notGoBackErrorCodes = getActivityIf().getNotGoBackErrorCodes();
        if (notGoBackErrorCodes != null && abstractException instanceof com.ixnerex.commons.exception.ErrorCodeException) {
            ErrorCode errorCode = ((com.ixnerex.commons.exception.ErrorCodeException) abstractException).getOldErrorCode();
            if (notGoBackErrorCodes.contains(errorCode)) {
                return false;
            }
        }
        return DialogErrorDisplayer.goBackOnError(abstractException);
    }

    @Override
    public List<ErrorCode> getNotGoBackErrorCodes() {
        return null;
    }

    // Tracking

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return false;
    }

    @Override
    public Map<String, String> getTrackingParameters() {
        return null;
    }

    @Override
    public String getScreenViewName() {
        return activity.getClass().getSimpleName();
    }

    @Override
    public Long getLocationFrequency() {
        return null;
    }

    // Start

    @Override
    public Boolean isLauncherActivity() {
        return false;
    }

    @Override
    public Boolean isNewUrlHandlingEnabled() {
        return false;
    }

    public Boolean isHomeActivity() {
        Class<? extends Activity> homeActivityClass = AbstractApplication.get().getHomeActivityClass();
        return homeActivityClass != null && homeActivityClass.equals(activity.getClass());
    }

    protected void startHomeActivity() {
        AbstractApplication.get().startHomeActivity(activity);
    }

    /**
     * @return whether the URI the activity was opened with is one its UriHandler sends to the web
     */
    public Boolean shouldRedirectToWeb() {
        Uri uri = UriUtils.getUri(activity);
        UriHandler uriHandler = activity.createUriHandler();
        return uri != null && uriHandler != null && uriHandler.shouldRedirectToWeb(uri);
    }

    /**
     * Opens a deep link that arrived after the install, inside this app.
     */
    public void handleDeferredDeepLink(String deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            LOGGER.warn("No activity for the deferred deep link " + deepLink);
        }
    }
}
