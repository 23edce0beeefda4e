/*
 * Mutable settings for a tooltip popup. As a data class it gets value equality and copy(), so a
 * base config can be copied and adjusted.
 */
package app.ui.tooltip

import android.view.View

data class TooltipConfig(
  var parent: View? = null,
  var isDestroyedCheck: (() -> Boolean)? = null,
  var popupAppearAnimation: Int = 0,
  var popupDisappearAnimation: Int = 0,
  var popupAppearAnimator: Int = -1,
  var popupDisappearAnimator: Int = -1,
  var popupXOffset: Int = 0,
  var popupYOffset: Int = 0,
  var popupCornerRadius: Float = 0f,
  var overlayColor: Int = 0,
  var popupBorderColor: Int = -2235928,
)
