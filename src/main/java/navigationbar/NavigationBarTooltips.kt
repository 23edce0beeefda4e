/*
 * Builds the list of navigation bar tooltips drawn over the given root layout: one tooltip wired
 * to the facade obtained from the root view's context.
 */
package navigationbar

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnerex.whitelabel.navigationbar.tooltips.facade.NavigationBarTooltipFacadeImpl
import app.view.NavigationBarTooltip

class NavigationBarTooltips(rootView: ConstraintLayout, inflater: LayoutInflater?) {

    val tooltips: List<NavigationBarTooltip>

    init {
        val navigationBarTooltipFacade = NavigationBarTooltipFacadeImpl.getInstance(rootView.context)
        tooltips = listOf(
            NavigationBarTooltip(
                rootView,
                inflater,
                navigationBarTooltipFacade
            )
        )
    }
}
