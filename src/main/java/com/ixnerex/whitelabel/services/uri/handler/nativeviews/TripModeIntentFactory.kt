/*
 * Recognises trip mode URIs and builds the intent that opens the trip mode fragment. canResolve
 * accepts a URI only when its path contains /app/tripMode and the trip mode manager reports the
 * feature available. createIntent then packs the fragment class name and the arguments derived
 * from the URI into a FragmentInfo. It passes these to the inherited navigation intent builder.
 * The companion offers a default entry into the trips tab of the home activity that needs no URI.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import app.fragment.FragmentInfo
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import app.core.IntentCreator
import app.flow2.TripModeFragment

class TripModeIntentFactory(context: Context) : IntentCreator(context), NativeIntentFactory {

    /**
     * Both ends are open (.*) groups, so /app/tripMode may sit anywhere in the path, as in
     * /es/app/tripMode/reels.
     */
    override val viewRegex: Regex = Regex("^(.*)/app/tripMode(.*)$")

    override fun canResolve(uri: Uri): Boolean {
        var isAvailable = false
        // A null path is matched as an empty string, which fails the regex, so the availability
        // check runs only for matching paths.
        viewRegex.matches(uri.path ?: "").run {
            if (this) {
                isAvailable = BaseApplication.instance.settings.tripModeManager.tripModeIsAvailable()
            }
        }
        return isAvailable
    }

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent {
        val fragmentClass = TripModeFragment::class.java
        val arguments = FragmentArgumentCreator.createFragmentArguments(
            uri = uri,
            navigationType = navigationType,
            title = navigationTitle
        )
        val fragmentInfo = FragmentInfo(fragmentClass.name, arguments)
        return createNavigationIntent(fragmentInfo, navigationType, tabId)
    }

    companion object {
        private const val TRIP_TAB = "TripsTab"

        fun getTripModeDefaultIntent(context: Context): Intent {
            val intent = HomeActivity.getIntent(context = context, tabId = TRIP_TAB, navigationType = NavigationType.PUSH)
            intent.setPackage(context.packageName)
            // The fragment gets an empty Bundle here, unlike createIntent, which passes arguments
            // derived from the URI.
            val fragmentInfo = FragmentInfo(TripModeFragment::class.java.name, Bundle())
            intent.putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO", fragmentInfo)
            return intent
        }
    }
}
