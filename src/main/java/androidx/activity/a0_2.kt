/*
 * Undoes a callback registration: removes the callback from dispatcher b, cancels it if it is
 * dispatcher c, then detaches itself and clears the enabled-change hook.
 */
package androidx.activity

class a0_2(
    @JvmField val b: OnBackPressedDispatcher,
    @JvmField val a: OnBackPressedCallback,
) : Cancellable {
    override fun cancel() {
        val dispatcher = b
        dispatcher.b.remove(a)
        if (dispatcher.c == a) {
            a.handleOnBackCancelled()
            dispatcher.c = null
        }
        a.removeCancellable(this)
        a.enabledChangedCallback?.invoke()
        a.enabledChangedCallback = null
    }
}
