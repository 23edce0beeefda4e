package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * One tab of [BottomNavigationView]: the item's icon (the selected icon while selected), its title
 * and a badge dot.
 */
class BottomNavigationItemView(context: Context, val item: NavigationItem) : LinearLayout(context) {

    /** A tab as the remote tab bar config describes it. */
    interface NavigationItem {
        fun getID(): String
        fun getTitle(): String
        fun getURL(): String
        fun getIconURL(): String
        fun getSelectedIconURL(): String?
        fun isBadgeEnabled(): Boolean
        fun isAlwaysReload(): Boolean
    }

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val badge = View(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val iconSize = dp(24)
        val iconFrame = FrameLayout(context)
        iconFrame.addView(icon, FrameLayout.LayoutParams(iconSize, iconSize))
        badge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFD32F2F.toInt())
        }
        badge.visibility = View.GONE
        iconFrame.addView(badge, FrameLayout.LayoutParams(dp(8), dp(8), Gravity.END or Gravity.TOP))
        addView(iconFrame, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        title.text = item.getTitle()
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        title.maxLines = 1
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(selected: Boolean, textColor: Int, selectedTextColor: Int) {
        isSelected = selected
        title.setTextColor(if (selected) selectedTextColor else textColor)
        // While selected, the selected icon URL is used when present; a null selected URL falls
        // back to the normal icon, so an item without one looks the same in both states.
        val url = if (selected) item.getSelectedIconURL() ?: item.getIconURL() else item.getIconURL()
        Glide.with(icon).load(url).into(icon)
    }

    /** Badges show only on items that enable them. */
    fun setBadge(show: Boolean) {
        badge.visibility = if (show && item.isBadgeEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Converts dp to whole pixels for this screen, truncating: 24dp at density 2.75 gives 66 and
     * 8dp gives 22.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
