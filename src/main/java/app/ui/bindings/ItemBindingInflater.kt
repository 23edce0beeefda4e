/*
 * Inflates the single-height list item layout and binds it into a ListItemBinding, following the
 * same steps as DoubleHeightItemBindingInflater. invoke inflates the layout without attaching it,
 * adds the root to the parent only when asked, and then calls bind. bind checks seven child IDs in
 * order, keeps five of them, and fails on the first missing view with a NullPointerException that
 * carries its resource name.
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

import databinding.ListItemBinding

object ItemBindingInflater {
    public operator fun invoke(
        inflater: LayoutInflater,
        attachTo: ViewGroup?,
        attachToRoot: Boolean
    ): ListItemBinding {
        // The parent is given only for layout params, and the next line performs any attaching.
        val root = inflater.inflate(R.layout.despegar_list_item, attachTo, false);
        // Requires a non-null attachTo whenever attachToRoot is true, otherwise the !! assertion
        // throws.
        if (attachToRoot) attachTo!!.addView(root)
        return bind(root)
    }

    private fun bind(rootView: View): ListItemBinding {
        var id: Int

        id = R.id.badgeView
        val badgeView = ViewBindings.findChildViewById<View>(rootView, id) as ImageView? ?: return missingId(rootView, id)


        id = R.id.chevron
        // Checked only for presence; the chevron is not stored in the binding.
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


        // Casting the root requires that the layout's top element is a ConstraintLayout.
        return ListItemBinding(
            (rootView as ConstraintLayout), badgeView, driver, leftIcon, listItemSubtitle, listItemText
        )
    }

    private fun missingId(rootView: View, missingId: Int): Nothing {
        // Resource name lookup turns the bare integer into a name such as package:id/name for the
        // message.
        val resName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }
}
