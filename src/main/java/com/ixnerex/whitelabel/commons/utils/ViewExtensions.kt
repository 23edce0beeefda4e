package com.ixnerex.whitelabel.commons.utils

import android.view.View
import android.widget.ImageView
import app.support3.GlideImageLoader

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Loads the image at url into this view; a null or blank url clears it.
 */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrBlank()) {
        setImageDrawable(null)
    } else {
        GlideImageLoader.loadImage(this, url)
    }
}
