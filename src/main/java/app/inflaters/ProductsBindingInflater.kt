/*
 * Inflates the products layout, optionally attaches it to the parent, and wraps its root
 * LinearLayout together with the required ComposeView child.
 */
package app.inflaters


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import databinding.WlProductsBinding
import com.gm.despegar.R

object ProductsBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, WlProductsBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): WlProductsBinding {
    val view = p1.inflate(R.layout.wl_products, p2, false)
    if (p3) {
      p2!!.addView(view)
    }
    // With a single required child no id tracking is needed, and its ID is named directly in the
    // exception.
    val compose = ViewBindings.findChildViewById<View>(view, R.id.compose) as ComposeView?
    if (compose == null) {
      throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.compose)}")
    }
    return WlProductsBinding(view as LinearLayout, compose)
  }

}
