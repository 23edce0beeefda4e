/*
 * Inflates the composite view layout and builds its binding from the subtitle and text children.
 * If either child is absent, it throws an exception naming that view's resource.
 */
package app.component


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.gm.despegar.R
import databinding.CompositeViewBinding
import inflater.InflaterFactory

object CompositeViewInflater : InflaterFactory<CompositeViewBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): CompositeViewBinding {
        // The layout is inflated with attachToRoot false. When b is true, the view is added to
        // viewGroup explicitly, so viewGroup must not be null then.
        val view = layoutInflater.inflate(R.layout.despegar_composite_view, viewGroup, false)
        if (b) {
            viewGroup!!.addView(view)
        }
        // missingId names the lookup being attempted, so the exception reports the first child not
        // found. For example, if the subtitle exists but the text does not, the message names
        // composite_text.
        var missingId = R.id.composite_subtitle
        val subtitle = ViewBindings.findChildViewById<View>(view, R.id.composite_subtitle) as AppCompatTextView?
        if (subtitle != null) {
            missingId = R.id.composite_text
            val text = ViewBindings.findChildViewById<View>(view, R.id.composite_text) as TextView?
            if (text != null) {
                return CompositeViewBinding(view as LinearLayoutCompat, subtitle, text)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
