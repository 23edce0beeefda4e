/*
 * Resource kinds that Gson matches against the exact JSON strings FILE and FOLDER.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ResourceType {
    @SerializedName("FILE")
    FILE,
    @SerializedName("FOLDER")
    FOLDER
}
