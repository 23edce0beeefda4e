/*
 * Handles a tap on a rendered component. It hides the component's badge view, records the badge
 * tap through BadgeManager, and sends the component's actions to the dispatcher. The binding type
 * decides which badge view is hidden, and whether the badge work runs before or after the actions.
 */
package app.component

import actions.ActionDispatcher
import android.view.View
import com.ixnerex.whitelabel.home.badges.BadgeManager
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.ActionViewBinding
import databinding.ComponentBinding
import databinding.MainActionViewBinding

class ComponentClickListener(
    private val item: DespegarComponent,
    private val invoker: ActionDispatcher,
    private val binding: Any
): View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the MainActionViewBinding branch clears the badge before dispatching; the other two
        // branches dispatch first. A component whose badgeId is null skips the badge step in every
        // branch.
        when(binding) {
            is MainActionViewBinding -> {
                item.badgeId?.let {
                    binding.badgeView.visibility = View.GONE
                    markAsSeen(it)
                }

                invoker.dispatchAll(item.actions)
            }
            is ActionViewBinding -> {
                invoker.dispatchAll(item.actions)

                item.badgeId?.let {
                    binding.badgeView.visibility = View.GONE
                    markAsSeen(it)
                }
            }
            else -> {
                // Any binding other than the two types above is cast here, so a different binding
                // type throws ClassCastException on tap.
                val componentBinding = binding as ComponentBinding
                invoker.dispatchAll(item.actions)

                item.badgeId?.let {
                    componentBinding.badgeView.visibility = View.GONE
                    markAsSeen(it)
                }
            }
        }
    }

    /** The badge's one record of a tap: the configured badge with that id is not picked again. */
    private fun markAsSeen(badgeId: String) {
        BadgeManager.badges.firstOrNull { it.id == badgeId }?.let { BadgeManager.badgeTapped(it) }
    }
}
