/*
 * Shows the back icon using the shared navigation icon binding. A remote icon is loaded when the
 * style gives one, and a bundled default drawable is used when it does not. An optional tint comes
 * from a color string. All styling and click wiring are skipped when the style model is null. In
 * that case the view stays inflated but has no image and is not clickable through this class.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.back

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarNavigationIconViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.BackNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

import androidx.core.content.ContextCompat

@SuppressLint("ViewConstructor")
internal class WlToolbarBackNavigationIconView(
    context: Context,
    styleNavigationIconView: BackNavigationIcon?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarNavigationIconViewImpl<BackNavigationIcon, WlToolbarNavigationIconViewBinding>(
    context = context,
    styleNavigationIconView = styleNavigationIconView,
    navigationBarIdTrace = navigationBarIdTrace,
    factory = { layoutInflater, viewGroup ->
        WlToolbarNavigationIconViewBinding.inflate(layoutInflater, viewGroup, true)
    }
) {

    override fun inflateView(
        onNavigationIconListener: ((NavigationIcon?) -> Unit)?
    ) {
        // The click listener is only attached when a style is present
        styleNavigationIconView?.let {
            // With an icon value, ImageLoader gets the default back drawable as its third
            // argument. With no icon value, the same drawable is set directly, so the view always
            // has an image.
            it.icon?.also {
                ImageLoader.getInstance(context).loadImage(it, binding.navigationIcon, R.drawable.ic_back_default)
            } ?: binding.navigationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back_default))
            // tintColor must be a format that Color.parseColor accepts, such as "#FF0000", or
            // parseColor throws IllegalArgumentException.
            it.tintColor?.also { tintColor -> binding.navigationIcon.setColorFilter(Color.parseColor(tintColor)) }
            // Tracking and the listener are attached only after the image and tint are in place.
            super.inflateView(onNavigationIconListener)
        }
    }

}
