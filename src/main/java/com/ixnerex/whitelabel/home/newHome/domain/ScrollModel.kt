/*
 * Describes one scroll event: its swipe direction, its scrollY offset and an end-of-scroll flag
 * that defaults to false.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep

@Keep
data class ScrollModel(
    val isSwipeDown: Boolean,
    val endScroll: Boolean = false,
    val scrollY: Int
)
