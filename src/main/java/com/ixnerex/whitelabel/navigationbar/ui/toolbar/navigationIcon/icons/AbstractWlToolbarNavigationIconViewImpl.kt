/*
 * Builds each icon view from a ViewBinding made when the view is constructed, and wires a click
 * handler that tracks the click and then notifies the caller. Subclasses supply only the binding
 * factory. They override inflateView to style the icon, then call super to attach the click
 * handling. navigationBarIdTrace is kept on the view and read on every click, so changes to it
 * affect later clicks.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl

@SuppressLint("ViewConstructor")
internal abstract class AbstractWlToolbarNavigationIconViewImpl<StyleNavigationIconView:
NavigationIcon, VB: ViewBinding>(
    context: Context,
    styleNavigationIconView: StyleNavigationIconView?,
    var navigationBarIdTrace: String?,
    factory: (LayoutInflater, ViewGroup?) -> VB
) : AbstractWlToolbarNavigationIconView<StyleNavigationIconView>(context, styleNavigationIconView) {

    /**
     * This runs while the base class is being constructed, before any subclass property is set. A
     * factory lambda should therefore use only its own arguments. The view itself is passed as the
     * parent.
     */
    val binding: VB = factory.invoke(LayoutInflater.from(context), this)

    override fun inflateView(
        onNavigationIconListener: ((NavigationIcon?) -> Unit)?
    ) {
        // Each click is tracked first, even when the style is null. Only then is the listener
        // called.
        binding.root.setOnClickListener {
            NavigationBarTrackImpl.trackClickPrimaryItem(
                navigationBarIdTrace, styleNavigationIconView?.id
            )
            styleNavigationIconView?.let {
                // Nothing is invoked when the listener is null, or when the style model is null.
                onNavigationIconListener?.also { it.invoke(styleNavigationIconView) }
            }
        }
    }

}
