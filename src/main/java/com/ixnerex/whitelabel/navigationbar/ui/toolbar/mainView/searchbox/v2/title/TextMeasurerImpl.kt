/*
 * Measures text with the given TextView's Paint, so size and typeface match that view; available
 * width is the container width minus both paddings, with no floor, so it can be negative.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import android.widget.TextView

/**
 * Implementation of TextMeasurer using Android's paint system.
 */
class TextMeasurerImpl : TextMeasurer {
    
    override fun measureTextWidth(text: String, textView: TextView): Float {
        return textView.paint.measureText(text)
    }
    
    override fun calculateAvailableWidth(containerWidth: Int, paddingStart: Int, paddingEnd: Int): Int {
        return containerWidth - paddingStart - paddingEnd
    }
}
