package com.ixnerex.commons.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Opens other apps: the browser, an installed app or its store page.
 */
public class ExternalAppsUtils {

	/**
	 * Opens the URL in the browser (or the app that handles it).
	 */
	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AbstractApplication.get().startActivity(intent);
	}

	public static Boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the app when it is installed, else its store page.
	 *
	 * @return whether the app was installed
	 */
	public static Boolean launchOrDownloadApp(Activity activity, String packageName) {
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			activity.startActivity(launchIntent);
			return true;
		}
		GooglePlayUtils.launchAppDetails(activity, packageName);
		return false;
	}

	/**
	 * Starts a Skype call to the user (the Skype app must be installed).
	 */
	public static void startSkypeCall(String skypeUser) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + skypeUser + "?call"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AbstractApplication.get().startActivity(intent);
	}
}
