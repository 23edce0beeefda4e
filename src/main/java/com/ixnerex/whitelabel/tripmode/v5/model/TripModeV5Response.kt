/*
 * Models the top-level trip-mode v5 response parsed by Gson. It ties a trip id to its home
 * content, timeline, extra screens, the action lists for refresh and for init, and content
 * prefetch entries. Snake_case JSON keys map to fields through @SerializedName, and every field
 * may be null.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.annotations.SerializedName

@Keep
data class TripModeV5Response(
  @SerializedName("trip_id")
  val tripId: String?,
  @SerializedName("home")
  val home: TripModeHomeModel?,
  @SerializedName("timeline")
  val timeline: TripModeTimelineModel?,
  @SerializedName("screens")
  val screens: List<DespegarScreen>?,
  @SerializedName("products_trip")
  val productsTrip: String?,
  @SerializedName("refresh_actions")
  val refreshActions: List<Action>?,
  @SerializedName("init_actions")
  val initActions: List<Action>?,
  @SerializedName("content_prefetch")
  val contentPrefetch: List<String>?,
  @SerializedName("e_tag")
  var eTag: String? = null
) {
  /**
   * Brace-wrapped placeholder tokens and a view key, shared as compile-time constants.
   */
  companion object {
    const val CURRENT_DATE_PLACE_HOLDER = "{current_date}"
    const val TOMORROW_PLACE_HOLDER = "{tomorrow}"
    const val CITY_NAME_PLACE_HOLDER = "{cityName}"
    const val REFRESH_DATE_PLACE_HOLDER = "{refreshDate}"
    const val CITY_CODE_PLACE_HOLDER = "{cityCode}"
    /**
     * Matches the serialized name of the home field.
     */
    const val HOME_CONTENT_VIEW_KEY = "home"
  }
}
