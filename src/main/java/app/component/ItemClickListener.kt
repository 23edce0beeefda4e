/*
 * A click listener that sends all of its component's actions to the dispatcher on each click. Both
 * when branches do the same, whatever kind is given.
 */
package app.component

import actions.ActionDispatcher
import android.view.View
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class ItemClickListener(
    private val invoker: ActionDispatcher,
    private val item: DespegarComponent,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> invoker.dispatchAll(item.actions)
            else -> invoker.dispatchAll(item.actions)
        }
    }
}
