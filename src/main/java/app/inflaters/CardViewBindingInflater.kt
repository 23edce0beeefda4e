/*
 * Inflates the card layout, optionally attaches it to the given parent, then looks up each
 * required child view in a fixed order and wraps the root with the driver, image, overlay,
 * subtitle and title views. The lookups are nested, so the first missing view stops the search.
 * The mutable id always holds the resource of the lookup in progress, and the final exception
 * names it.
 */
package app.inflaters


import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver
import databinding.WlCardViewBinding
import com.gm.despegar.R

object CardViewBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, WlCardViewBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): WlCardViewBinding {
    // Passing false makes inflate return the card root itself rather than the parent, so the
    // lookups and the cast below always see the card.
    val view = p1.inflate(R.layout.wl_card_view, p2, false)
    if (p3) {
      // A caller asking to attach must pass a parent; a null parent with true throws here.
      p2!!.addView(view)
    }
    // id is reassigned before each lookup so it records the step that failed.
    var id = R.id.driver
    val driver = ViewBindings.findChildViewById<View>(view, R.id.driver) as UiEvaDriver?
    if (driver != null) {
      id = R.id.guidelineBottom
      val guidelineBottom = ViewBindings.findChildViewById<View>(view, R.id.guidelineBottom) as Guideline?
      if (guidelineBottom != null) {
        id = R.id.guidelineLeft
        val guidelineLeft = ViewBindings.findChildViewById<View>(view, R.id.guidelineLeft) as Guideline?
        if (guidelineLeft != null) {
          id = R.id.guidelineRight
          val guidelineRight = ViewBindings.findChildViewById<View>(view, R.id.guidelineRight) as Guideline?
          if (guidelineRight != null) {
            id = R.id.guidelineTop
            val guidelineTop = ViewBindings.findChildViewById<View>(view, R.id.guidelineTop) as Guideline?
            if (guidelineTop != null) {
              id = R.id.image
              val image = ViewBindings.findChildViewById<View>(view, R.id.image) as AppCompatImageView?
              if (image != null) {
                id = R.id.overlay
                val overlay = ViewBindings.findChildViewById<View>(view, R.id.overlay) as View?
                if (overlay != null) {
                  id = R.id.subTitle
                  val subTitle = ViewBindings.findChildViewById<View>(view, R.id.subTitle) as TextView?
                  if (subTitle != null) {
                    id = R.id.title
                    val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
                    if (title != null) {
                      id = R.id.viewContainer
                      val viewContainer = ViewBindings.findChildViewById<View>(view, R.id.viewContainer) as ConstraintLayout?
                      if (viewContainer != null) {
                        // The layout root must be a CardView, or this cast throws.
                        return WlCardViewBinding(view as CardView, driver, image, overlay, subTitle, title)
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. For example, if driver and all four guidelines are
    // found but image is not, id is R.id.image and the message names that resource.
    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
  }

}
