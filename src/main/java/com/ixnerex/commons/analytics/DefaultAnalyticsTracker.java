/*
 * Gives every AnalyticsTracker callback an empty body, so a concrete tracker overrides only the
 * callbacks it needs and inherits no-ops for the rest. Lifecycle, exception, deep link,
 * notification and widget events all reach each tracker through these methods.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Base of the trackers: each event is ignored unless the tracker overrides it. A tracker only
 * implements the events that its analytics service records.
 */
public abstract class DefaultAnalyticsTracker implements AnalyticsTracker {

	/**
	 * The activity and application hooks do nothing here. A tracker that records screen views
	 * overrides onActivityStart, which carries the screen name, tags, referrer and region.
	 */
	@Override
	public void onActivityBeforeCreate(Activity activity, boolean justLaunched, Uri deeplinkUrl, String referrer, boolean fromLauncher, int activityLoads) {
	}

	@Override
	public void onActivityCreate(Activity activity) {
	}

	@Override
	public void onActivityStart(Activity activity, String analyticsScreenName, Map<String, String> tags, String referrer, Object regionId) {
	}

	@Override
	public void onActivityPause(Activity activity) {
	}

	@Override
	public void onActivityResume(Activity activity) {
	}

	@Override
	public void onActivityStop(Activity activity) {
	}

	@Override
	public void onActivityRestart(Activity activity) {
	}

	@Override
	public void onActivityDestroy(Activity activity) {
	}

	@Override
	public void onActivityNewIntet(Activity activity, Intent intent, String analyticsScreenName) {
	}

	@Override
	public void onApplicationCreate(Context context) {
	}

	@Override
	public void onApplicationCreateOnUiThread(Context context) {
	}

	@Override
	public void onActivityLowMemory(Activity activity) {
	}

	@Override
	public void onFragmentStart(String analyticsScreenName, Map<String, String> tags) {
	}

	@Override
	public void onInitExceptionHandler() {
	}

	/**
	 * Handled and fatal exceptions arrive with their tags. A crash-reporting tracker overrides
	 * these two, and the breadcrumb below, while the rest stay empty.
	 */
	@Override
	public void trackHandledException(Throwable throwable, List<String> tags) {
	}

	@Override
	public void trackFatalException(Throwable throwable, List<String> tags) {
	}

	@Override
	public void trackErrorBreadcrumb(String message) {
	}

	@Override
	public void trackUriOpened(Uri uri, String source, String previousScreen) {
	}

	@Override
	public void trackAppLaunch(Uri uri, String source) {
	}

	@Override
	public void trackDeferredDeeplinkReceived(String deeplinkUri, String currentScreenName) {
	}

	@Override
	public void trackDeferredDeeplinkHandled(String uri, String pushAnalyticsScreenName) {
	}

	/**
	 * The two trackNotificationOpened overloads are separate methods with no forwarding between
	 * them, so a tracker that must record both kinds of call overrides both; overriding only one
	 * leaves the other a no-op.
	 */
	@Override
	public void trackNotificationOpened(String notificationType, String action) {
	}

	@Override
	public void trackNotificationOpened(String notificationType, String action, Bundle notificationInfo) {
	}

	/**
	 * As with the opened overloads, the plain and the Bundle form of trackNotificationDisplayed
	 * are independent and must each be overridden.
	 */
	@Override
	public void trackNotificationDisplayed(String notificationType) {
	}

	@Override
	public void trackNotificationDisplayed(String notificationType, Bundle notificationInfo) {
	}

	@Override
	public void trackWidgetAdded(String category) {
	}

	@Override
	public void trackWidgetRemoved(String category) {
	}

}
