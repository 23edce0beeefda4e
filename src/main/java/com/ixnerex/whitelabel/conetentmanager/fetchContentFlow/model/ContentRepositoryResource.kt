/*
 * Recursive content tree node: each resource may nest further resources, and every field may be
 * null.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentRepositoryResource(
    val name: String?,
    val resources: List<ContentRepositoryResource>?,
    val url: String?,
    val etag: String?,
    @SerializedName("resource_type")
    val resourceType: ResourceType?
)
