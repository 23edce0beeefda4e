/*
 * A LinearLayout base for toolbar navigation icon views, holding an optional style model of a
 * NavigationIcon subtype.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

@SuppressLint("ViewConstructor")
internal abstract class AbstractWlToolbarNavigationIconView<StyleNavigationIconView:
NavigationIcon>(
    context: Context,
    val styleNavigationIconView: StyleNavigationIconView?,
) : LinearLayout(context) {

    /**
     * Subclasses set up their content and click handling here. The listener may be null, and it
     * receives the clicked style model.
     */
    abstract fun inflateView(
        onNavigationIconListener: ((NavigationIcon?) -> Unit)?
    )

}
