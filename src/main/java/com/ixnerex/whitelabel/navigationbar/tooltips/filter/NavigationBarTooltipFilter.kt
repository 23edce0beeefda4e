/*
 * Builds and caches one NavigationBarTooltipFilter backed by the tooltips storage, and declares
 * filter, which picks one tooltip from a list or none.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.filter

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

internal interface NavigationBarTooltipFilter {

    fun filter(tooltips: List<TooltipModel>): TooltipModel?

    companion object {

        @Volatile
        private var savedInstance: NavigationBarTooltipFilter? = null

        @Synchronized
        private fun newInstance(context: Context): NavigationBarTooltipFilter =
            NavigationBarTooltipFilterImpl(
                navigationBarTooltipsStorage = NavigationBarTooltipsStorage.create(context),
            )

        // Reads the volatile cache without locking; only a miss takes the lock and builds, so the
        // context matters on the first call only.
        fun create(context: Context): NavigationBarTooltipFilter =
            savedInstance
                ?: synchronized(this) {
                    newInstance(context).also { savedInstance = it }
                }
    }
}
