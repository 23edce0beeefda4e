/*
 * Pairs a product_id with its routes; FlightInfo is the element type of MelbeVikInfoModel's
 * flights list.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FlightInfo(
    @SerializedName("product_id") val productId: String?,
    @SerializedName("routes") val routes: List<Route>?,
)
