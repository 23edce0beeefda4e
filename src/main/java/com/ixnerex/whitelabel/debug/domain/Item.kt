/*
 * Holds one purchased product record read from JSON by Gson, with snake_case keys mapped to
 * camelCase properties through SerializedName. Properties without that annotation, such as pnr,
 * country or routes, use their own names as keys. Every property but userId is nullable, and the
 * three helper methods give non-null values derived from country and routes for display.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops the shrinker from removing or renaming the class and its members, so the reflective
 * JSON mapping still matches field names.
 */
@Keep
data class Item(
    @SerializedName("product_id")
    val productId: String? = null,

    @SerializedName("shopping_cart_id")
    val shoppingCartId: String? = null,

    @SerializedName("transaction_id")
    val transactionId: String? = null,

    @SerializedName("original_transaction_id")
    val originalTransactionId: String? = null,

    @SerializedName("product_type")
    val productType: String? = null,

    val pnr: String? = null,

    @SerializedName("user_id")
    val userId: String,

    val country: String? = null,

    val channel: String? = null,

    val status: String? = null,

    @SerializedName("extended_status")
    val extendedStatus: String? = null,

    @SerializedName("sale_price")
    val salePrice: SalePrice? = null,

    @SerializedName("itinerary_type")
    val itineraryType: String? = null,

    val routes: List<Route>? = null,

    @SerializedName("web_check_in_code")
    val webCheckInCode: String? = null,

    @SerializedName("departure_date_time")
    val departureDateTime: String? = null,

    @SerializedName("departure_date_time_zone")
    val departureDateTimeZone: String? = null,

    @SerializedName("is_international")
    val isInternational: Boolean? = null,

    @SerializedName("validating_carrier_code")
    val validatingCarrierCode: String? = null,

    @SerializedName("validating_carrier_description")
    val validatingCarrierDescription: String? = null,

    val passengers: List<Passenger>? = null,

    val arbitrated: Boolean? = null,

    val provider: String? = null,

    val children: List<Passenger>? = null,

    @SerializedName("optimization_timeout")
    val optimizationTimeout: Int? = null,

    @SerializedName("purchase_date_time")
    val purchaseDateTime: String? = null,

    val lang: String? = null,

    val loyalty: Boolean? = null,

    @SerializedName("is_fas_product")
    val isFasProduct: Boolean? = null,

    @SerializedName("last_updated_date")
    val lastUpdatedDate: String? = null,

    @SerializedName("virtual_interlining")
    val virtualInterlining: Boolean? = null,

    @SerializedName("booking_error")
    val bookingError: Boolean? = null,

    @SerializedName("buying_user_id")
    val buyingUserId: String? = null,

    @SerializedName("tracker_id")
    val trackerId: String? = null,

    val networks: List<String>? = null,

    @SerializedName("payment_selection_mode")
    val paymentSelectionMode: String? = null
) {
    // Gives an empty string when country is null, so callers can show it without a null check.
    fun getCountryToDisplay() = country ?: ""

    // Gives an empty list when routes is null; getSegmentsCount builds on this.
    fun getRoutesToDisplay() = routes ?: listOf()

    // Sums segment counts over all routes and returns the total as a String, with a route whose
    // segments list is null adding zero. For example, routes with 2, 1 and null segments give "3",
    // and null or empty routes give "0".
    fun getSegmentsCount() = getRoutesToDisplay()
        .fold(0) { acc, route ->
            acc + (route.segments?.size ?: 0)
        }.toString()
}
