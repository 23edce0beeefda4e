/*
 * Inflates the double-height grid item and optionally attaches it to the parent. It then requires
 * the text, driver and icon children in that order before building the binding, and the first
 * missing one ends in an exception naming its resource.
 */
package app.inflaters


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver
import databinding.DespegarGridItemDobleBinding
import com.gm.despegar.R

object GridItemDobleBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, DespegarGridItemDobleBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): DespegarGridItemDobleBinding {
    // Inflating with attachToRoot false returns the item root, which the cast below requires to be
    // a ConstraintLayout.
    val view = p1.inflate(R.layout.despegar_grid_item_doble, p2, false)
    if (p3) {
      p2!!.addView(view)
    }
    var id = R.id.doubleHeightGridItemText
    val doubleHeightGridItemText = ViewBindings.findChildViewById<View>(view, R.id.doubleHeightGridItemText) as TextView?
    if (doubleHeightGridItemText != null) {
      id = R.id.driver
      val driver = ViewBindings.findChildViewById<View>(view, R.id.driver) as UiEvaDriver?
      if (driver != null) {
        id = R.id.icon
        val icon = ViewBindings.findChildViewById<View>(view, R.id.icon) as ImageView?
        if (icon != null) {
          // The root view is passed twice, as the binding's root and as its final field.
          return DespegarGridItemDobleBinding(view as ConstraintLayout, doubleHeightGridItemText, driver, icon, view)
        }
      }
    }
    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
  }

}
