package kg

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Binding of a small included layout: its root and the one image it holds. [variant] tells which
 * layout it was built for (3: the splash's logo block).
 */
class LayoutBinding(
    @JvmField val variant: Int,
    @JvmField val image: View,
    private val rootView: ViewGroup,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
