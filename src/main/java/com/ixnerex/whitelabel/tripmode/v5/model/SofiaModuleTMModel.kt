/*
 * Trip-mode component holding a title, an image reference and actions, with the type tag
 * SofiaModuleTMModel.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

@Keep
data class SofiaModuleTMModel(
    val title: String?,
    val img: String?,
    val actions: List<Action>?
) : TripModeComponentModel("SofiaModuleTMModel")
