/*
 * Process-wide facade that asks the repository for the navigation bar tooltips, lets the filter
 * pick the first one not yet recorded as shown, and hands shown tooltips to the storage so later
 * picks skip them. Callers fetch with getTooltipToDisplay and call saveDisplayedTooltip after
 * showing one.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.facade

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepositoryImpl
import com.ixnerex.whitelabel.navigationbar.tooltips.filter.NavigationBarTooltipFilter
import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

internal class NavigationBarTooltipFacadeImpl private constructor(
    private val repository: NavigationBarRepository,
    private val navigationBarTooltipsStorage: NavigationBarTooltipsStorage,
    private val navigationBarTooltipFilter: NavigationBarTooltipFilter,
) : NavigationBarTooltipFacade {

    /**
     * Example: the repository lists A then B and storage holds a record with tooltipId A, so B is
     * returned; once every id is recorded, null is returned.
     */
    override fun getTooltipToDisplay(): TooltipModel? {
        return navigationBarTooltipFilter.filter(tooltips = repository.getNavigationBarTooltips())
    }

    override fun saveDisplayedTooltip(viewId: String, tooltipId: String) {
        navigationBarTooltipsStorage.saveDisplayedTooltip(viewId, tooltipId)
    }

    companion object {
        @Volatile
        private var savedInstance: NavigationBarTooltipFacade? = null

        fun getInstance(context: Context): NavigationBarTooltipFacade {
            // The context only builds the first instance; later calls return the cached one, and
            // the lock re-check stops a second build.
            return savedInstance
                ?: synchronized(this) {
                    savedInstance ?: NavigationBarTooltipFacadeImpl(
                        NavigationBarRepositoryImpl.getInstance(context),
                        NavigationBarTooltipsStorage.create(context),
                        NavigationBarTooltipFilter.create(context),
                    ).also { savedInstance = it }
                }
        }
    }
}
