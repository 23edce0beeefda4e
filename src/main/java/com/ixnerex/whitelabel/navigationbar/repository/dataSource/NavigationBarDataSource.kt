package com.ixnerex.whitelabel.navigationbar.repository.dataSource

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel

/**
 * Defines how to read data from a particular data source.
 *
 * Note: This is low-level --> [NavigationBarConfigModel]
 */
interface NavigationBarDataSource {

    /**
     * Returns the [NavigationBarConfigModel] if it is available in this data source
     */
    fun getNavigationBarConfigModel(): NavigationBarConfigModel?
}
