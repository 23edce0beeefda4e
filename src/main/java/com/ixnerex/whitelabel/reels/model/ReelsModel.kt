/*
 * Gson-mapped reels payload holding the video list, the selected video's id, a service URL and a
 * title, all nullable.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReelsModel(
    @SerializedName("videos")
    val videos: List<ReelsVideo>?,
    @SerializedName("selectedId")
    val selectedId: String?,
    @SerializedName("apiServiceUrl")
    val apiServiceUrl: String?,
    @SerializedName("title")
    val title: String?,
)
