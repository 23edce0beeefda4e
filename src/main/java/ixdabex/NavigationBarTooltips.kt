/*
 * Builds one tooltip holder from the root view and the tooltip facade at construction and keeps it
 * in a private list.
 */
package ixdabex

import android.view.LayoutInflater
import android.view.View
import app.click.NavigationBarTooltipHolder
import com.ixnerex.whitelabel.navigationbar.tooltips.facade.NavigationBarTooltipFacade

internal class NavigationBarTooltips(private val rootView: View, private val inflater: LayoutInflater?,
                            private val navigationBarTooltipFacade: NavigationBarTooltipFacade) {

    /**
     * Created eagerly, so whatever the holder's constructor does runs as soon as this class is
     * instantiated.
     */
    private val tooltips: List<NavigationBarTooltipHolder> =
            listOf(NavigationBarTooltipHolder(rootView, navigationBarTooltipFacade))

}
