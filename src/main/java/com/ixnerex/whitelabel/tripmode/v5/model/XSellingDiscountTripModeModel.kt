/*
 * Describes a cross-selling discount for Gson with a title, detail, image, and start and end dates
 * kept as raw strings.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XSellingDiscountTripModeModel(
  val title: String?,
  val detail: String?,
  val img: String?,
  @SerializedName("start_date")
  val startDate: String?,
  @SerializedName("end_date")
  val endDate: String?
)
