/*
 * Paints a colored strip behind the status bar and can pad the content frame below it, on Android
 * 15 (API 35) and above. install() adds the overlay to the decor view and registers an insets
 * listener on the content frame. That listener keeps the overlay's height equal to the status bar
 * inset. setStatusBar() colors the overlay and can switch the status bar icon appearance. Below
 * API 35 the overlay is never attached, so only the icon setting has a visible effect.
 */
package com.ixnerex.whitelabel.auth.util.statusbar

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class StatusBarStyler(
    private val activity: Activity,
    private var contentTopPaddingEnabled: Boolean = true
) {

    private val decor: ViewGroup by lazy {
        activity.window.decorView as ViewGroup
    }

    private val content: FrameLayout by lazy {
        // The lookup is lazy and happens on the first install(); the !! throws if the window has
        // no content frame.
        decor.findViewById<FrameLayout>(android.R.id.content)!!
    }

    // Drawn behind the status bar; its height follows the status bar inset
    private val overlay: View = View(activity).apply {
        isClickable = false
        isFocusable = false
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Calling install() again does not add the overlay a second time, but it re-registers
            // the listener and replaces any earlier one on content.
            if (overlay.parent == null) {
                decor.addView(
                    overlay, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                    ).apply { gravity = Gravity.TOP }
                )
            }

            ViewCompat.setOnApplyWindowInsetsListener(content) { contentView, insets ->
                val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

                (overlay.layoutParams as FrameLayout.LayoutParams).height = statusBarHeight
                overlay.requestLayout()

                // With an inset of 63 px, the content's top padding becomes 63 px; when disabled,
                // padding is reset to 0 only if it is currently nonzero.
                if (contentTopPaddingEnabled) {
                    contentView.setPadding(
                        contentView.paddingLeft,
                        statusBarHeight,
                        contentView.paddingRight,
                        contentView.paddingBottom
                    )
                } else if (contentView.paddingTop != 0) {
                    contentView.setPadding(
                        contentView.paddingLeft,
                        0,
                        contentView.paddingRight,
                        contentView.paddingBottom
                    )
                }
                // The insets are returned unchanged rather than consumed.
                insets
            }
        }
    }

    fun setStatusBar(@ColorInt color: Int, darkIcons: Boolean? = null) {
        overlay.setBackgroundColor(color)
        // A null value leaves the icon appearance as it is, and true asks for dark icons.
        darkIcons?.let {
            WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
                isAppearanceLightStatusBars = it
            }
        }
    }
}
