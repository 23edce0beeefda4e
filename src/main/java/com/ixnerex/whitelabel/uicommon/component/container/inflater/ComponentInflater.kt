package com.ixnerex.whitelabel.uicommon.component.container.inflater

import android.view.View
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Builds the view of one kind of server-driven component. DespegarComponentInflater asks each
 * registered inflater whether it claims a component type and lets the first one that does build
 * the view.
 */
interface ComponentInflater {

    /** True when this inflater builds views for the given component type (for example "text"). */
    fun canInflate(componentType: String): Boolean

    /** The view for the component, or null when there is nothing to show for it. */
    fun inflateModel(component: DespegarComponent): View?
}
