/*
 * Adapts an ActionDispatcher to a function that takes a list, so renderers can hand back lists
 * that are dispatched together.
 */
package home2

import actions.ActionDispatcher
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

class HomeListCallback(
    private val listener: ActionDispatcher,
    private val kind: Int,
) : (List<Any?>) -> Unit {
    override fun invoke(list: List<Any?>) {
        // Because generics are erased, the cast itself checks nothing, and a non-Action element
        // fails only when the dispatcher reads it.
        @Suppress("UNCHECKED_CAST")
        listener.dispatchAll(list as List<Action>)
    }
}
