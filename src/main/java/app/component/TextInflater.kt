/*
 * Inflates the text layout and builds its binding from a progress indicator and a text view. It
 * looks them up in that order and throws with the resource name of the first one missing.
 */
package app.component


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.despegar.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import databinding.TextBinding
import inflater.InflaterFactory

object TextInflater : InflaterFactory<TextBinding> {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, b: Boolean): TextBinding {
        val view = layoutInflater.inflate(R.layout.despegar_text, viewGroup, false)
        if (b) {
            viewGroup!!.addView(view)
        }
        // If the loader is found but text_view is not, missingId has already moved on, so the
        // message names text_view. When b is true, the view is added to viewGroup, which must then
        // be non-null.
        var missingId = R.id.loader
        val loader = ViewBindings.findChildViewById<View>(view, R.id.loader) as CircularProgressIndicator?
        if (loader != null) {
            missingId = R.id.text_view
            val textView = ViewBindings.findChildViewById<View>(view, R.id.text_view) as TextView?
            if (textView != null) {
                return TextBinding(view as ConstraintLayout, loader, textView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
