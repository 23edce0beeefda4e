/*
 * Builds intents for the app's screens and starts them. A URI first goes to the URI handler
 * manager. If it has no intent, the URI goes to the splash when no handlers are loaded yet,
 * otherwise to a plain VIEW intent. Deep links always enter through the splash as a "deeplink"
 * string extra. Activity starts go through safeStartActivity, which reports an
 * ActivityNotFoundException or SecurityException to the exception tracker and returns false
 * instead of throwing.
 */
package app.analytics

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.TaskStackBuilder
import app.fragment.FragmentInfo
import app.home.nav.UriHandlerManager
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.commons.domain.DebugFragmentType
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.debug.DebugSettingsActivity
import com.ixnerex.whitelabel.home.ui.country.account.CountrySelectorAccountFragment
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.onboarding.OnboardingActivity
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.TripModeIntentFactory
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity

/**
 * The app's Navigator: turns URIs into screens through the remotely configured URI handlers and
 * starts activities without letting a missing target crash the caller.
 */
class AppNavigator(
    private val uriHandlerManager: UriHandlerManager,
    private val exceptionTracker: NewRelicExceptionTracker,
) : Navigator {

    /**
     * The splash gets the follow-up intent as a parcelable extra under "nextIntentExtra".
     */
    override fun getSplashIntent(context: Context, nextIntent: Intent): Intent =
        Intent(context, SplashActivity::class.java).putExtra("nextIntentExtra", nextIntent)

    override fun getCountrySelectionOnBoardingIntent(context: Context): Intent =
        Intent(context, OnboardingActivity::class.java)

    override fun getHomeIntent(context: Context, tabId: String?): Intent =
        home3.createHomeIntent(context, tabId)

    /**
     * The fragment is named by its class name inside a FragmentInfo, with an empty Bundle as its
     * arguments.
     */
    override fun getCountrySelectionAccountIntent(context: Context): Intent =
        Intent(context, GenericFragmentActivity::class.java).putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO",
            FragmentInfo(CountrySelectorAccountFragment::class.java.name, Bundle()))

    /**
     * The debug fragment type is sent as its enum name string, not as the enum value.
     */
    override fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent =
        Intent(context, DebugSettingsActivity::class.java).putExtra("debugFragmentType", debugFragmentType.name)

    /**
     * The request code is the URL's hash. Notifications with the same URL therefore share one
     * PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newest trackingData. Different URLs keep
     * separate intents unless their hashes collide.
     */
    override fun getPushNotificationIntent(context: Context, url: String, trackingData: String): PendingIntent {
        val intent = getStartWithDeepLinkIntent(context, Uri.parse(url)).putExtra("trackingData", trackingData)
        return PendingIntent.getActivity(
            context,
            url.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    override fun safeStartActivity(context: Context, intent: Intent): Boolean {
        return try {
            // A start from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own Intent object.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // Only these two exceptions are caught. Any other failure still reaches the caller.
            exceptionTracker.trackException(e, message = "No activity for intent=$intent")
            false
        } catch (e: SecurityException) {
            exceptionTracker.trackException(e, message = "Not allowed to start intent=$intent")
            false
        }
    }

    /**
     * The configured handler's intent, or the browser when no handler gives one.
     */
    override fun getIntent(context: Context, uri: Uri, title: String?): Intent {
        // Before the splash has loaded the handlers, the link goes through the splash (a bare VIEW of a site link would
        // come back to the deep-link dispatcher).
        val resolved = uriHandlerManager.resolveIntent2(uri, null).intent
            ?: if (uriHandlerManager.uriHandlers == null) getStartWithDeepLinkIntent(context, uri) else Intent(Intent.ACTION_VIEW, uri)
        // The title is added to whichever intent won, the splash and browser fallbacks included.
        if (title != null) resolved.putExtra(Intent.EXTRA_TITLE, title)
        return resolved
    }

    override fun getResetCurrentTabHomeIntent(context: Context): Intent =
        home3.createHomeIntent(context).setAction("com.ixnerex.whitelabel.intent.extra.ACTION_RESET_CURRENT_TAB")

    /**
     * Home is placed below the target in a new back stack, so Back from the target lands on the
     * home screen.
     */
    override fun startActivityWhitHomeInStack(context: Context, intent: Intent) {
        try {
            TaskStackBuilder.create(context)
                .addNextIntent(getHomeIntent(context))
                .addNextIntent(intent)
                .startActivities()
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is handled here. The caller gets no result either
            // way.
            exceptionTracker.trackException(e, message = "No activity for intent=$intent")
        }
    }

    override fun isInternalIntent(context: Context, intent: Intent): Boolean {
        // An explicit component is used as it is. Otherwise the package manager resolves the
        // intent, and null means no activity matched, so the result is false. For example, a link
        // that resolves only to a browser gives another package's component, so it is not
        // internal.
        val component = intent.component ?: intent.resolveActivity(context.packageManager)
        return component != null && component.packageName == context.packageName
    }

    /**
     * Only the class name is compared, not the package.
     */
    override fun isDeepLinkDispatcherActivity(component: ComponentName): Boolean =
        component.className == DeepLinkDispatcherActivity::class.java.name

    override fun startSettingsApp(context: Context) {
        // Opens this app's own page in the system settings, addressed by a "package" scheme URI
        // built from the package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        safeStartActivity(context, intent)
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the task's existing activities, so the home
     * becomes the only screen.
     */
    override fun getRestartHomeIntent(context: Context): Intent =
        Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /** Starts the app over from its launcher screen (the splash) in a new task, e.g. after debug settings changed. */
    fun createLaunchIntent(context: Context): Intent =
        Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    override fun startWithDeepLink(context: Context, uri: Uri) {
        // The success flag of safeStartActivity is ignored. A failed start has already been
        // reported to the tracker.
        safeStartActivity(context, getStartWithDeepLinkIntent(context, uri))
    }

    /** Goes through the splash, which forwards the "deeplink" extra once the app is set up. */
    override fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent =
        Intent(context, SplashActivity::class.java).putExtra("deeplink", uri.toString())

    override fun navigateToTripMode(context: Context) {
        safeStartActivity(context, TripModeIntentFactory.getTripModeDefaultIntent(context))
    }
}
