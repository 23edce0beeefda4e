/*
 * Profile badge: an optional image string and three optional Int colors.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep

@Keep
data class HomeProfileBadge(
    val img: String?,
    val background: Int?,
    val borderColor: Int?,
    val iconColor: Int?
)
