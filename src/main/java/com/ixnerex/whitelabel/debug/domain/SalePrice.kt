/*
 * Holds a Gson-parsed sale price; currency, amount, conversion rate and collection type are each
 * nullable and default to null.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SalePrice (
    val currency: String? = null,
    val price: Double? = null,
    @SerializedName("conversion_rate") val conversionRate: Double? = null,
    @SerializedName("collection_type") val collectionType: String? = null
)
