/*
 * Inflates the double-height list item layout and binds it into a ListDoubleHeightItemBinding.
 * invoke inflates the layout detached, optionally adds the root to the parent itself, and then
 * passes the root to bind. bind looks up each required child by ID in a fixed order and throws
 * NullPointerException naming the first one it cannot find. Chevron and textContainer are checked
 * for presence but not kept in the binding.
 */
package app.ui.bindings


import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver
import com.gm.despegar.R

import databinding.ListDoubleHeightItemBinding

object DoubleHeightItemBindingInflater {
    public operator fun invoke(
        inflater: LayoutInflater,
        attachTo: ViewGroup?,
        attachToRoot: Boolean
    ): ListDoubleHeightItemBinding {
        // Passing the parent while not attaching lets it supply layout params, and attachment is
        // left to the next line.
        val root = inflater.inflate(R.layout.despegar_list_doble_height_item, attachTo, false);
        // When attachToRoot is true and attachTo is null, the !! assertion throws.
        if (attachToRoot) attachTo!!.addView(root)
        return bind(root)
    }

    private fun bind(rootView: View): ListDoubleHeightItemBinding {
        // Reassigned before each lookup so that missingId reports the exact ID that failed.
        var id: Int

        id = R.id.badgeView
        val badgeView = ViewBindings.findChildViewById<View>(rootView, id) as ImageView? ?: return missingId(rootView, id)


        id = R.id.chevron
        // The result is discarded because this lookup only enforces that the view exists.
        ViewBindings.findChildViewById<View>(rootView, id) as AppCompatImageView? ?: return missingId(rootView, id)


        id = R.id.driver
        val driver = ViewBindings.findChildViewById<View>(rootView, id) as UiEvaDriver? ?: return missingId(rootView, id)


        id = R.id.leftIcon
        val leftIcon = ViewBindings.findChildViewById<View>(rootView, id) as AppCompatImageView? ?: return missingId(rootView, id)


        id = R.id.listItemSubtitle
        val listItemSubtitle = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return missingId(rootView, id)


        id = R.id.listItemText
        val listItemText = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return missingId(rootView, id)


        id = R.id.textContainer
        ViewBindings.findChildViewById<View>(rootView, id) as LinearLayout? ?: return missingId(rootView, id)


        // The root must be a ConstraintLayout; any other root type makes this cast throw
        // ClassCastException.
        return ListDoubleHeightItemBinding(
            (rootView as ConstraintLayout), badgeView, driver, leftIcon, listItemSubtitle, listItemText
        )
    }

    private fun missingId(rootView: View, missingId: Int): Nothing {
        // Converts the numeric ID into its full resource name, in the form package:id/name, for a
        // readable error message.
        val resName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }
}
