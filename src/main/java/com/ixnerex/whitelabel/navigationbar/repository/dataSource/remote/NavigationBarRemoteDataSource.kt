/*
 * Exposes the partner configuration held in file storage as a data source, delegating each read
 * directly to PartnerNavigationBarFileStorage with no caching or error handling of its own.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.NavigationBarDataSource
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store.PartnerNavigationBarFileStorage

class NavigationBarRemoteDataSource(
    private val partnerNavigationBarFileStorage: PartnerNavigationBarFileStorage,
) : NavigationBarDataSource {

    override fun getNavigationBarConfigModel(): NavigationBarConfigModel? {
        // Whatever the storage returns, including null, is passed through unchanged.
        return partnerNavigationBarFileStorage.read()
    }
}
