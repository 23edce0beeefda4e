/*
 * Reads the fallback navigation bar configuration from one fixed classpath resource,
 * default/NAVIGATION_BAR_CONFIG.json, independent of language or country. The JSON is parsed with
 * Gson, and any failure is reported through the track and turned into null.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.internal

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.NavigationBarDataSource
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrack
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * File-private constants, so only this data source uses this folder and file name.
 */
private const val FOLDER_DEFAULT = "default"
private const val NAVIGATION_BAR_CONFIG = "NAVIGATION_BAR_CONFIG.json"

@Instrumented
internal class NavigationBarDefaultDataSource (
    private val gson : Gson = GsonParser.gson,
    private val navigationBarTrack: NavigationBarTrack = NavigationBarTrackImpl
): NavigationBarDataSource {

    override fun getNavigationBarConfigModel(): NavigationBarConfigModel? {
        return try {
            val navigationBarFile = NavigationBarDefaultDataSource::class.java.classLoader?.getResourceAsStream(
                "$FOLDER_DEFAULT/$NAVIGATION_BAR_CONFIG"
            )

            val navigationBarData = navigationBarFile?.bufferedReader()?.use { it.readText() }
            // Unlike the bundled source, a missing resource is not short-circuited: the empty
            // string is passed to Gson instead.
            gson.fromJson(navigationBarData ?: "", NavigationBarConfigModel::class.java)
        } catch (e: Exception) {
            // Parse or read failures are tracked under this class's tag and the caller gets null.
            navigationBarTrack.trackException(e, "NavigationBarDefaultDataSource", "Failed to get NavigationBarConfigModel")
            null
        }
    }
}
