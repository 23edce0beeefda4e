package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;

import java.util.List;
import java.util.Map;

/**
 * Receives lifecycle, exception, deeplink, notification and widget events. The shown
 * implementations extend DefaultAnalyticsTracker and override only the callbacks they report.
 */
@Internal
public interface AnalyticsTracker extends BaseAnalyticsTracker {

	/**
	 * Pairs with onActivityCreate, which runs after super create; the parameters carry the launch
	 * context (deeplink, referrer, launcher origin and load count).
	 */
	void onActivityBeforeCreate(Activity activity, boolean justLaunched, Uri deeplinkUrl, String referrer, boolean fromLauncher, int activityLoads);

	/**
	 * Invoked on activity afterSuper create
	 * 
	 * @param activity
	 */
	void onActivityCreate(Activity activity);

	/**
	 * 
	 * @param activity
	 * @param analyticsScreenName
	 * @param tags
	 * @param referrer
	 * @param regionId
	 */
	void onActivityStart(Activity activity, String analyticsScreenName, Map<String, String> tags, String referrer, Object regionId);

	/**
	 * Invoked when the activity pause the execution
	 * 
	 * @param activity
	 */
	void onActivityPause(Activity activity);

	/**
	 * Invoked when the activity resume the execution
	 * 
	 * @param activity
	 */
	void onActivityResume(Activity activity);

	/**
	 * Invoked when the activity stop the execution
	 * 
	 * @param activity
	 */
	void onActivityStop(Activity activity);

	/**
	 * Invoked when the activity restart the execution
	 * 
	 */
	void onActivityRestart(Activity activity);

	/**
	 * Invoked when the activity is destroy
	 * 
	 * @param activity
	 */
	void onActivityDestroy(Activity activity);

	/**
	 * Invoked when the activity receive a new intent (onNewIntent lifecycle method)
	 * 
	 * @param activity
	 */
	void onActivityNewIntet(Activity activity, Intent intent, String analyticsScreenName);

	/**
	 * Invoked when the application is created
	 * 
	 * @param context
	 */
	void onApplicationCreate(Context context);

	/**
	 * Invoked when application is created on ui thread
	 * 
	 * @param context
	 */
	void onApplicationCreateOnUiThread(Context context);

	/**
	 * Invoked when the device receive low memory warning
	 * 
	 * @param activity
	 */
	void onActivityLowMemory(Activity activity);

	void onFragmentStart(String analyticsScreenName, Map<String, String> tags);

	/**
	 * Both shown trackers start their SDK here rather than in onApplicationCreate.
	 */
	void onInitExceptionHandler();

	/**
	 * The shown implementations attach the tags to the throwable before reporting it, so the tags
	 * are sent with the exception.
	 */
	void trackHandledException(Throwable throwable, List<String> tags);
	
	/**
	 * The fatal counterpart of trackHandledException; neither shown tracker overrides it.
	 */
	void trackFatalException(Throwable throwable, List<String> tags);
	
	/**
	 * The shown trackers record the message as a breadcrumb alongside later error reports.
	 */
	void trackErrorBreadcrumb(String message);
	
	/**
	 * source and previousScreen describe where the URI was opened from.
	 */
	void trackUriOpened(Uri uri, String source, String previousScreen);

	/**
	 * Method invoked when an app is launched from link
	 * @param uri
	 */
	void trackAppLaunch(@Nullable Uri uri, @Nullable String source);

	/**
	 * Method invoked when an app is launched with deeplink.
	 * 
	 * @param deeplinkUri Deeplink url.
	 */
	void trackDeferredDeeplinkReceived(String deeplinkUri, String currentScreenName);
	
	/**
	 * Method invoked when the app gets unpaused by the deeplink
	 * @param uri deeplink url
	 * @param pushAnalyticsScreenName Previous screen
	 */
	void trackDeferredDeeplinkHandled(String uri, String pushAnalyticsScreenName);
	
	/**
	 * Method invoked when a notification is opened by the user
	 * 
	 * @param notificationType Type of push notification.
	 * @param action Action to be executed.
	 */
	@Deprecated
	void trackNotificationOpened(String notificationType, String action);

	/**
	 * Method invoked when a notification is opened by the user
	 *
	 * @param notificationType Type of push notification.
	 * @param action Action to be executed.
	 * @param notificationInfo Notification info
	 */
	void trackNotificationOpened(String notificationType, String action, Bundle notificationInfo);
	
	/**
	 * Method invoked when a notification is displayed
	 * 
	 * @param notificationType Type of push notification.
	 */
	@Deprecated
	void trackNotificationDisplayed(String notificationType);

	/**
	 * Method invoked when a notification is displayed
	 *
	 * @param notificationType Type of push notification.
	 * @param notificationInfo Notification info
	 */
	void trackNotificationDisplayed(String notificationType, Bundle notificationInfo);
	
	/**
	 * category identifies the widget; trackWidgetRemoved takes the same value.
	 */
	void trackWidgetAdded(String category);
	
	void trackWidgetRemoved(String category);

}
