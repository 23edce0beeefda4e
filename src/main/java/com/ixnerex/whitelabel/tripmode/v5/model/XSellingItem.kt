/*
 * Describes one cross-selling entry for Gson: id, title, image and actions, all nullable.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

@Keep
data class XSellingItem(
  val id: String?,
  val title: String?,
  val img: String?,
  val actions: List<Action>?,
)
