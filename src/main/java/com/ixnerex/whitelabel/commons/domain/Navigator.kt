/*
 * Declares the navigation contract the app uses to build Intents for its screens, start activities
 * and handle deep links. Callers depend only on this interface and pass a Context to each method.
 */
package com.ixnerex.whitelabel.commons.domain

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

interface Navigator {

    fun getSplashIntent(context: Context, nextIntent: Intent): Intent

    fun getCountrySelectionOnBoardingIntent(context: Context): Intent

    /**
     * tabId defaults to null, so callers can ask for the home screen without naming a tab.
     */
    fun getHomeIntent(context: Context, tabId: String? = null): Intent

    fun getCountrySelectionAccountIntent(context: Context): Intent

    fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent

    /**
     * Returns a PendingIntent rather than an Intent so that a notification can hold it and fire it
     * later with the given url and trackingData.
     */
    fun getPushNotificationIntent(context: Context, url: String, trackingData: String): PendingIntent

    /**
     * The Boolean result tells the caller whether starting the activity went through.
     */
    fun safeStartActivity(context: Context, intent: Intent): Boolean

    fun getIntent(context: Context, uri: Uri, title: String? = null): Intent

    fun getResetCurrentTabHomeIntent(context: Context): Intent

    fun startActivityWhitHomeInStack(context: Context, intent: Intent)

    fun isInternalIntent(context: Context, intent: Intent): Boolean

    fun isDeepLinkDispatcherActivity(component: ComponentName): Boolean

    fun startSettingsApp(context: Context)

    fun getRestartHomeIntent(context: Context): Intent

    fun startWithDeepLink(context: Context, uri: Uri)

    fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent

    fun navigateToTripMode(context: Context)
}
