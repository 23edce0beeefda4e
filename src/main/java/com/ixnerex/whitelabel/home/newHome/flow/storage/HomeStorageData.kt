package com.ixnerex.whitelabel.home.newHome.flow.storage

import androidx.annotation.Keep

/**
 * What is kept beside the stored home config of one country: the country, when the config was
 * last fetched (epoch millis) and the server's etag for it.
 */
@Keep
data class HomeStorageData(
    val countryCode: String?,
    val lastTimeCalledLong: Long?,
    val etag: String?
)
