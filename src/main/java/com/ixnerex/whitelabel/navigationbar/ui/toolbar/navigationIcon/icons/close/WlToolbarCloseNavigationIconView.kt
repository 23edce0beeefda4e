/*
 * Shows the close icon using the shared navigation icon binding. A remote icon is loaded when the
 * style gives one, and a bundled default drawable is used when it does not. An optional tint comes
 * from a color string. Click handling differs from the back view: it is attached even when the
 * style model is null.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.close

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarNavigationIconViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.CloseNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconViewImpl
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

import androidx.core.content.ContextCompat

@SuppressLint("ViewConstructor")
internal class WlToolbarCloseNavigationIconView(
    context: Context,
    styleNavigationIconView: CloseNavigationIcon?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarNavigationIconViewImpl<CloseNavigationIcon, WlToolbarNavigationIconViewBinding>(
    context = context,
    styleNavigationIconView = styleNavigationIconView,
    navigationBarIdTrace = navigationBarIdTrace,
    factory = { layoutInflater, parent ->
        WlToolbarNavigationIconViewBinding.inflate(layoutInflater, parent, true)
    }
) {

    override fun inflateView(
        onNavigationIconListener: ((NavigationIcon?) -> Unit)?
    ) {
        styleNavigationIconView?.let {
            // With an icon value, ImageLoader gets the default close drawable as its third
            // argument. With no icon value, the same drawable is set directly.
            it.icon?.also {
                ImageLoader.getInstance(context).loadImage(it, binding.navigationIcon, R.drawable.ic_close_default)
            } ?: binding.navigationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close_default))
            // tintColor must parse with Color.parseColor, or an IllegalArgumentException is
            // thrown.
            it.tintColor?.also { tintColor -> binding.navigationIcon.setColorFilter(Color.parseColor(tintColor)) }
        }
        // This sits outside the let block, so clicks are always wired. With a null style, a click
        // is still tracked with a null id, but the listener is not invoked.
        super.inflateView(onNavigationIconListener)
    }

}
