/*
 * Inflates the banner layout and builds its binding from the simpleText and topIcon children. It
 * throws with the missing view's resource name when either child is absent.
 */
package app.component


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.despegar.R
import databinding.DespegarBannerBinding
import inflater.InflaterFactory

object DespegarBannerInflater : InflaterFactory<DespegarBannerBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): DespegarBannerBinding {
        val view = layoutInflater.inflate(R.layout.despegar_banner, viewGroup, false)
        if (b) {
            viewGroup!!.addView(view)
        }
        // missingId advances after each successful lookup. If simpleText is found but topIcon is
        // not, the message names topIcon. When b is true, the view is added to viewGroup, which
        // must then be non-null.
        var missingId = R.id.simpleText
        val simpleText = ViewBindings.findChildViewById<View>(view, R.id.simpleText) as TextView?
        if (simpleText != null) {
            missingId = R.id.topIcon
            val topIcon = ViewBindings.findChildViewById<View>(view, R.id.topIcon) as ImageView?
            if (topIcon != null) {
                return DespegarBannerBinding(view as ConstraintLayout, simpleText, topIcon)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
