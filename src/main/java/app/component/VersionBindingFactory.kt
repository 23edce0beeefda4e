/*
 * Builds a DespegarVersionBinding by hand, with the same function shape as the inflaters
 * ComponentViewHolder takes. It inflates the version layout unattached, adds it to the parent only
 * when asked, then finds the version text view. It throws a NullPointerException naming the id
 * when the layout lacks that view.
 */
package app.component


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.despegar.R
import databinding.DespegarVersionBinding

object VersionBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> DespegarVersionBinding {
    override fun invoke(
        inflater: LayoutInflater,
        root: ViewGroup?,
        attachToRoot: Boolean,
    ): DespegarVersionBinding {
        val containerView = inflater.inflate(
            R.layout.despegar_version,
            root,
            false,
        )
        if (attachToRoot) {
            // When attachToRoot is true, root must not be null, or !! throws.
            root!!.addView(containerView)
        }
        val viewId = R.id.version
        val view = ViewBindings.findChildViewById<View>(containerView, viewId) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    containerView.resources.getResourceName(viewId),
                ),
            )

        return DespegarVersionBinding(
            containerView as ConstraintLayout,
            view,
        )
    }
}
