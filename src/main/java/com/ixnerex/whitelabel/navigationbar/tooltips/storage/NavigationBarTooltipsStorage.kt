/*
 * Declares reading and appending the records of shown navigation bar tooltips, and caches one
 * implementation wired to the shared Gson parser, the tracker and the current app context.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.storage

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser
import com.ixnerex.whitelabel.navigationbar.tooltips.model.TooltipStorageModel
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl

internal interface NavigationBarTooltipsStorage {

    fun getTooltipsDisplayed(): List<TooltipStorageModel>

    fun saveDisplayedTooltip(viewId: String, tooltipId: String)

    companion object {

        @Volatile
        private var savedInstance: NavigationBarTooltipsStorage? = null

        @Synchronized
        private fun newInstance(context: Context) =
            NavigationBarTooltipsStorageImpl(
                context = context,
                gson = GsonParser.gson,
                navigationTracker = NavigationBarTrackImpl,
                navigationBarAppContext = NavigationBarAppContextProvider.get(),
            )

        // Returns the cached instance when present; otherwise builds one under the lock, so its
        // context and app context come from the first call.
        fun create(context: Context): NavigationBarTooltipsStorage =
            savedInstance
                ?: synchronized(this) {
                    newInstance(context).also { savedInstance = it }
                }
    }
}
