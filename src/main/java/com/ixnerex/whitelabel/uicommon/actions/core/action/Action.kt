/*
 * Action read from JSON: the type comes from the key "type", and the link is optional and
 * reassignable.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.action

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Action(
  @SerializedName("type")
  val actionType: String,
  var link: String?
)
