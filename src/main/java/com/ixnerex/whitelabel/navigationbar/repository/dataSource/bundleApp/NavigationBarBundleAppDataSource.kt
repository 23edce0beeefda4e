/*
 * Loads the navigation bar configuration bundled as a classpath resource, choosing the folder from
 * the current app context's language and optional country code. It builds the path from
 * NavigationBarAppContextProvider, reads the JSON file fully, and parses it with Gson into
 * NavigationBarConfigModel. Any exception is reported through the track and turned into a null
 * result.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.bundleApp

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.NavigationBarDataSource
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrack
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class NavigationBarBundleAppDataSource(
    private val gson : Gson = GsonParser.gson,
    private val navigationBarTrack: NavigationBarTrack = NavigationBarTrackImpl

) : NavigationBarDataSource {

    override fun getNavigationBarConfigModel(): NavigationBarConfigModel? {
        return try {
            // Example: language "EN" with country code "us" gives "configs/en-US", while a null or
            // empty country code gives "configs/en".
            val path = if (NavigationBarAppContextProvider.get()?.countryCode.isNullOrEmpty()) {
                "$FOLDER_CONFIG/${NavigationBarAppContextProvider.get()?.language?.lowercase()}"
            } else {
                "$FOLDER_CONFIG/${NavigationBarAppContextProvider.get()?.language?.lowercase()}-${NavigationBarAppContextProvider.get()?.countryCode?.uppercase()}"
            }
            val navigationBarFile = NavigationBarBundleAppDataSource::class.java.classLoader?.getResourceAsStream(
                "$path/$NAVIGATION_BAR_CONFIG"
            )

            // A missing resource yields a null stream, so this is null without throwing, and use
            // closes the reader after reading.
            val navigationBarData = navigationBarFile?.bufferedReader()?.use { it.readText() }
            navigationBarData?.let {
                // Parsing runs only when text was read, so a missing file returns null without
                // reaching Gson.
                gson.fromJson(it, NavigationBarConfigModel::class.java)
            }
        } catch (e: Exception) {
            // Malformed JSON or a failing read ends here and is reported under this class's tag
            // before returning null.
            navigationBarTrack.trackException(e, "NavigationBarBundleAppDataSource", "Failed to get NavigationBarConfigModel")
            null
        }
    }

    companion object {
        private const val FOLDER_CONFIG = "configs"
        private const val NAVIGATION_BAR_CONFIG = "NAVIGATION_BAR_CONFIG.json"
    }
}
