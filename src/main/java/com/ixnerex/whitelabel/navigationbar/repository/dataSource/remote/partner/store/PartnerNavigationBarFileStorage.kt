/*
 * Contract for persisting the navigation bar config file: write stores raw text and may throw
 * IOException, while read returns a parsed model or null.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import java.io.IOException

interface PartnerNavigationBarFileStorage {
    fun read(): NavigationBarConfigModel?

    @Throws(IOException::class)
    fun write(content: String)
}
