/*
 * Measures rendered text width using a view's styling, and computes the width left after start and
 * end padding.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import android.widget.TextView

/**
 * Interface for text measurement operations.
 */
interface TextMeasurer {
    fun measureTextWidth(text: String, textView: TextView): Float
    fun calculateAvailableWidth(containerWidth: Int, paddingStart: Int, paddingEnd: Int): Int
}
