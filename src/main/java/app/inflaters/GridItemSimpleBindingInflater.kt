/*
 * Inflates the simple grid item, optionally attaches it to the parent, and checks for the header,
 * icon and text children in that order. The binding receives the root, icon and text, and the
 * first missing child raises an exception naming its resource.
 */
package app.inflaters


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.DespegarGridItemSimpleBinding
import com.gm.despegar.R

object GridItemSimpleBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, DespegarGridItemSimpleBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): DespegarGridItemSimpleBinding {
    val view = p1.inflate(R.layout.despegar_grid_item_simple, p2, false)
    if (p3) {
      // Throws if attachment is requested with a null parent.
      p2!!.addView(view)
    }
    var id = R.id.header
    val header = ViewBindings.findChildViewById<View>(view, R.id.header) as LinearLayoutCompat?
    if (header != null) {
      id = R.id.icon
      val icon = ViewBindings.findChildViewById<View>(view, R.id.icon) as ImageView?
      if (icon != null) {
        id = R.id.simpleText
        val simpleText = ViewBindings.findChildViewById<View>(view, R.id.simpleText) as TextView?
        if (simpleText != null) {
          return DespegarGridItemSimpleBinding(view as ConstraintLayout, icon, simpleText, view)
        }
      }
    }
    // For example, a missing icon leaves id at R.id.icon, so the message names that ID.
    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
  }

}
