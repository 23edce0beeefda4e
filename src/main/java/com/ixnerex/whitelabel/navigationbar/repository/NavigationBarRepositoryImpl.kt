/*
 * Shared repository that reads the navigation bar configuration from a data source strategy and
 * builds the tooltip list from that configuration. getInstance lazily builds one saved instance,
 * wiring in the strategy singleton. navigationBarConfigs asks the strategy again on every read, so
 * getNavigationBarTooltips works from whatever configuration the strategy returns at that moment.
 */
package com.ixnerex.whitelabel.navigationbar.repository

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.NavigationBarDataSourceStrategy
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.NavigationBarDataSourceStrategyImpl
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

internal class NavigationBarRepositoryImpl(private val navigationBarDataSourceStrategy: NavigationBarDataSourceStrategy) :
    NavigationBarRepository {


    companion object {

        private var savedInstance: NavigationBarRepository? = null

        private fun newInstance(context: Context): NavigationBarRepository {
            return NavigationBarRepositoryImpl(
                NavigationBarDataSourceStrategyImpl.getInstance(context)
            )
        }

        /**
         * Once the instance is saved, later calls ignore the context they pass and return that
         * instance.
         */
        fun getInstance(context: Context): NavigationBarRepository {
            if (savedInstance == null) {
                synchronized(this) {
                    savedInstance = newInstance(context)
                }
            }
            return savedInstance!!
        }
    }

    override val navigationBarConfigs: NavigationBarConfigModel?
        get() {
            // Nothing is cached here, so each read repeats the strategy's ordered lookup across
            // its sources.
            return navigationBarDataSourceStrategy.getNavigationBarConfigModel()
        }

    override fun getNavigationBarTooltips(): List<TooltipModel> {
        // The search tooltip comes before the cart tooltip, and each is added only when present.
        // With a config that has neither tooltip, the result is an empty list, and with no config
        // at all it is emptyList().
        navigationBarConfigs?.let { configs ->
            return arrayListOf<TooltipModel>().apply {
                configs.searchToolTipModel?.let {
                    this.add(it)
                }
                configs.cartTipModel?.let {
                    this.add(it)
                }
            }
        }
        return emptyList()
    }

}
