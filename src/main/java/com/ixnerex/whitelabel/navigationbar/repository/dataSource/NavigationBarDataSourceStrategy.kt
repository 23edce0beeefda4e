package com.ixnerex.whitelabel.navigationbar.repository.dataSource

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

/**
 * Defines the data sources where to look for NavigationBarConfigModel.
 */
internal interface NavigationBarDataSourceStrategy {

    /**
     * Returns the first [NavigationBarConfigModel] found among the data sources
     */
    fun getNavigationBarConfigModel(): NavigationBarConfigModel?
}
