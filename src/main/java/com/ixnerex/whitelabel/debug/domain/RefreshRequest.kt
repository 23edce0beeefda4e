/*
 * Builds a three-level request body: outer routing fields with defaults wrap a category and action
 * envelope, which wraps the product and company ids.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RefreshRequest(
    val group: String = "my_awesome_group_http_consumer",
    val topic: String = "my_awesome_topic",
    val partition: Int = 0,
    val offset: Int = 77,
    val data: DataWrapper
) {
    @Keep
    data class DataWrapper(
        val category: String = "flight-status-liveactivity",
        val action: String = "refresh",
        val data: ProductData
    )

    /**
     * Both ids lack defaults, so every request must supply them; Gson writes them under snake_case
     * keys.
     */
    @Keep
    data class ProductData(
        @SerializedName("product_id") val productId: String,
        @SerializedName("company_id") val companyId: String
    )
}
