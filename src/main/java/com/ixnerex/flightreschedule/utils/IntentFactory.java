/*
 * Builds VIEW intents for the trips dashboard and the home page, aimed at this app's own package.
 * Both share createCommonIntent, which sets the action, the package and an internal referrer; each
 * caller then adds its own URI.
 */
package com.ixnerex.flightreschedule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.utils.AppUtils;

public class IntentFactory {
	private static final String INTERNAL_DEEPLINK = "internal://";
	/**
	 * Same key as the platform's Intent.EXTRA_REFERRER.
	 */
	private static final String REFERRER_EXTRA = "android.intent.extra.REFERRER";
    public static Intent createTripsIntent(Context context){
        return createCommonIntent(context).setData(Uri.parse("https://www.travelapp.example/aftersale/dashboard"));
    }

    public static Intent createHomeIntent(Context context) {
        return createCommonIntent(context).setData(Uri.parse("https://www.travelapp.example/"));
    }

    private static Intent createCommonIntent(Context context) {
        Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Limits resolution to activities in this app, so the web URIs do not open a browser.
		intent.setPackage(context.getPackageName());
		intent.putExtra(REFERRER_EXTRA, Uri.parse(INTERNAL_DEEPLINK + AppUtils.getApplicationId()));
		return intent;
    }
}
