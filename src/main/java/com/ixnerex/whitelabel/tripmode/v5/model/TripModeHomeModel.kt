/*
 * Maps the trip-mode home JSON object, through Gson, into a header, separate online and offline
 * component lists, a legacy screen and an offline message. Every field is nullable, so a missing
 * key stays null.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.v5.header.TripModeHeaderModel
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.annotations.SerializedName

@Keep
data class TripModeHomeModel(
  val header: TripModeHeaderModel?,
  val online: List<TripModeComponentModel>?,
  val offline: List<TripModeComponentModel>?,
  @SerializedName("despegar_view_legacy")
  val despegarViewLegacy: DespegarScreen?,
  @SerializedName("offline_message")
  val offlineMessage: TripModeOfflineMessage?,
)
