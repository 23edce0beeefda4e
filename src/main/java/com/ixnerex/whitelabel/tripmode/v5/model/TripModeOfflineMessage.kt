/*
 * Holds an offline notice for Gson: an image reference, text and attached actions, each nullable.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

@Keep
data class TripModeOfflineMessage(
  val img: String?,
  val text: String?,
  val actions: List<Action>?,
)
