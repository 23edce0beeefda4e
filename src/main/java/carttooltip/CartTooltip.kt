package carttooltip

import android.view.View
import com.ixnerex.whitelabel.commons.webkit.tooltipHelpers.ToolTipTracker
import com.ixnerex.whitelabel.navigationbar.tooltips.facade.NavigationBarTooltipFacade
import tooltipmanager.QueuedTooltipManager

/**
 * The navigation bar's cart tooltip: a tooltip counts as displayed once shown (the facade does not
 * offer it again), and both of its buttons close it.
 */
internal class CartTooltipStrategy(private val facade: NavigationBarTooltipFacade) {

    val tooltipManager = QueuedTooltipManager(
        onShow = { item ->
            facade.saveDisplayedTooltip(CART_VIEW_ID, item.id)
            ToolTipTracker.trackShowToolTipEvent(item.id)
        },
        onDismiss = { item -> ToolTipTracker.trackDismissToolTip(item.id) }
    )

    fun accept() = tooltipManager.showNext()

    fun close() = tooltipManager.showNext()

    companion object {
        /** The secondary item of the navigation bar that the cart tooltip points at. */
        const val CART_VIEW_ID = "CART"
    }
}

/** Tooltip buttons: kind 0 is the accept button, kind 1 the close icon. */
internal class CartTooltipClickListener(private val strategy: CartTooltipStrategy, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) strategy.accept() else strategy.close()
    }
}
