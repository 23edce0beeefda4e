/*
 * Inflates the main action layout and builds its binding from four required children: badge view,
 * card, icon and text. The lookups run in that order and stop at the first missing child, which
 * the thrown exception then names.
 */
package app.component


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.despegar.R
import databinding.MainActionViewBinding
import inflater.InflaterFactory

object MainActionViewInflater : InflaterFactory<MainActionViewBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): MainActionViewBinding {
        // attachToRoot is false here; b only controls the explicit addView. A true b with a null
        // viewGroup therefore fails with NullPointerException.
        val view = layoutInflater.inflate(R.layout.main_action_view, viewGroup, false)
        if (b) {
            viewGroup!!.addView(view)
        }
        // Each success advances missingId before the next lookup. For example, if badgeView and
        // card are found but icon is not, the message names icon.
        var missingId = R.id.badgeView
        val badgeView = ViewBindings.findChildViewById<View>(view, R.id.badgeView) as ImageView?
        if (badgeView != null) {
            missingId = R.id.card
            val card = ViewBindings.findChildViewById<View>(view, R.id.card) as ConstraintLayout?
            if (card != null) {
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<View>(view, R.id.icon) as AppCompatImageView?
                if (icon != null) {
                    missingId = R.id.text
                    val text = ViewBindings.findChildViewById<View>(view, R.id.text) as TextView?
                    if (text != null) {
                        return MainActionViewBinding(view as FrameLayout, badgeView, card, icon, text)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
