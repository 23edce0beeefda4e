/*
 * A plain tooltip content holder kept by @Keep; every field is nullable, so callers must handle
 * missing values.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.model

import androidx.annotation.Keep

@Keep
data class TooltipModel(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val titleColor: String?,
    val subtitleColor: String?,
    val backgroundColor: String?,
    val buttonPrimaryText: String?,
    val regexList: List<String>?
)
