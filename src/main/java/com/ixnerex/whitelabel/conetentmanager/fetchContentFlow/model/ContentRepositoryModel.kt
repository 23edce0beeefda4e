/*
 * Top-level content listing whose resource list may be null.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import androidx.annotation.Keep

@Keep
data class ContentRepositoryModel(
    val resources: List<ContentRepositoryResource>?
)
