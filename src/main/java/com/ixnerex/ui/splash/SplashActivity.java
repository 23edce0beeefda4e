/*
 * Launcher splash activity that hosts the splash fragment and also serves as the entry point for
 * notifications. getStartIntentForNotification builds an intent carrying a notification action,
 * the notification's URI and its PendingIntent, which the fragment reads back through the same
 * action and extra key. start relaunches the splash with history flags. Each onStart begins
 * localization, but only when coarse location permission is granted.
 */
package com.ixnerex.ui.splash;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

@Deprecated
public class SplashActivity extends DespegarFragmentContainerActivity {

	/**
	 * The fragment compares the launching intent's action with this string to detect notification
	 * launches, so both sides must use this constant.
	 */
	public static final String ACTION_VIEW_FROM_NOTIFICATION = "com.ixnerex.intent.ACTION_VIEW_FROM_NOTIFICATION";

	/**
	 * Key under which the notification's PendingIntent travels to the fragment, which reads it
	 * with the same constant.
	 */
	public static final String PENDING_INTENT_EXTRA = "pendingIntentExtra";

	@Override
	public Boolean isLauncherActivity() {
		return true;
	}

	@Override
	protected Fragment createNewFragment() {
		return new SplashFragment();
	}

	@Override
	public int getContentViewId() {
		return R.layout.splash_activity;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Localization is skipped when the permission check fails.
		if (PermissionHelper.verifyPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			LocalizationManager.get().startLocalization();
		}
	}

	public static Intent getStartIntentForNotification(Context context, Uri uri, PendingIntent notificationContentIntent) {
		Intent mainActivityIntent = new Intent(context, SplashActivity.class);
		mainActivityIntent.setAction(ACTION_VIEW_FROM_NOTIFICATION);
		mainActivityIntent.setData(uri);
		mainActivityIntent.putExtra(PENDING_INTENT_EXTRA, notificationContentIntent);
		// NO_HISTORY keeps the splash out of the back stack once the user leaves it.
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		return mainActivityIntent;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
