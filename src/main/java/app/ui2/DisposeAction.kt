/*
 * Runs one of twelve teardown actions, with type deciding both how target is cast and what is
 * undone. A type that does not match the object only fails as ClassCastException when dispose
 * runs, not at construction. StepLambda builds type 0 and type 6 right after doing the matching
 * setup.
 */
package app.ui2

/** Clean-up run when an effect leaves the composition; [type] selects what [target] is. */
class DisposeAction(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : x0.d0_2 {
    override fun dispose() {
        when (type) {
            // Throws when holder.a is still null; StepLambda type 0 assigns it before it returns
            // this action.
            0 -> {
                (target as e.a_2).a?.b()
                    ?: throw IllegalStateException("Launcher has not been initialized")
            }

            1 -> (target as e.g_2).remove()

            2 -> (target as g0.w_2).d = null

            3 -> (target as g0.k0_2).c = null

            // The count is read once before the loop, so b runs exactly that many times, and a
            // count of zero or less runs nothing.
            4 -> {
                val repeater = target as g0.g0_2
                val count = repeater.d.f()
                for (i in 0 until count) {
                    repeater.b()
                }
            }

            5 -> {
                val sheet = target as i3.t_2
                sheet.dismiss()
                sheet.w.d()
            }

            // Undoes StepLambda type 1, which added the popup to D: d and c1_2.l run first, then
            // the view is removed synchronously.
            6 -> {
                val popup = target as i3.v_2
                popup.d()
                androidx.lifecycle.c1_2.l(popup, null)
                popup.D.removeViewImmediate(popup)
            }

            7 -> (target as j2.p1_2).a.invoke()

            8 -> (target as p0.f0_2).k()

            // The global layout listener is removed, and flag a cleared, only while a says it is
            // registered; the attach-state listener is always removed.
            9 -> {
                val listener = target as t0.g3
                val v = listener.b
                if (listener.a) {
                    v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                    listener.a = false
                }
                v.removeOnAttachStateChangeListener(listener)
            }

            10 -> {
                val dialog = target as t0.e4_2
                dialog.dismiss()
                dialog.w.d()
            }

            else -> {
                val cont = (target as t0.k7).c
                if (cont != null) {
                    cont.cancel()
                }
            }
        }
    }
}
