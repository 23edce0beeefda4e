/*
 * Carries an optional title, subtitle and lottie value, plus a duration that defaults to 60
 * seconds.
 */
package com.ixnerex.whitelabel.commons.webkit.loader.model

import androidx.annotation.Keep

@Keep
data class NativeLoaderModel(
    val title: String?,
    val subtitle: String?,
    val lottie: Int?,
    val durationSeconds: Float = 60F
)
