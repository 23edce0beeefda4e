/*
 * Maps a JSON carrier object's name and fs keys to nullable strings.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Carrier(@SerializedName("name") val name: String?, @SerializedName("fs") val fs: String?)
