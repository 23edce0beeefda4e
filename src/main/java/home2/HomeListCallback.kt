package home2

import actions.ActionDispatcher

class HomeListCallback(
    private val listener: ActionDispatcher,
    private val kind: Int,
) : (List<Any?>) -> Unit {
    /**
     * Forwards the whole list to the dispatcher in one call.
     */
    override fun invoke(list: List<Any?>) {
        listener.dispatchAll(list)
    }
}
