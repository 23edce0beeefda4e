/*
 * Inflates the reel grid item layout and binds its image, play icon and text views, throwing when
 * any of them is missing.
 */
package ui.reel

import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gm.despegar.R
import databinding.ReelGridItemBinding

object ReelGridItemBindingInflater {
    operator fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): ReelGridItemBinding {
        // Inflating with false makes the call return the item view rather than the parent, while
        // the parent still supplies layout params. A true attachToRoot with a null parent fails at
        // the non-null assertion below.
        val root = inflater.inflate(R.layout.despegar_grid_item_reel, parent, false)

        if (attachToRoot) {
            parent!!.addView(root)
        }

        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.image
        val image = ViewBindings.findChildViewById<View>(root, R.id.image) as AppCompatImageView?
        if (image != null) {
            missingId = R.id.play
            val play = ViewBindings.findChildViewById<View>(root, R.id.play) as AppCompatImageView?
            if (play != null) {
                missingId = R.id.reelGridItemText
                val reelGridItemText = ViewBindings.findChildViewById<View>(root, R.id.reelGridItemText) as TextView?
                if (reelGridItemText != null) {

                    return ReelGridItemBinding(root as ConstraintLayout, image, play, reelGridItemText)
                }
            }
        }

        // Views are checked in the order image, play, text, and missingId holds the first one not
        // found. For example, with only the play icon absent, the message names its resource in
        // the form package:id/play.
        val resourceMissing = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceMissing")
    }
}
