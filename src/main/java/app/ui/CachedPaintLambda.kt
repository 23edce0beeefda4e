/*
 * Builds a remembered FlowCombinerAction during composition from the CombinerHolder that
 * CombinerHolders.current returns for the composer. Kind 0 wraps the holder's firstCombiner, and
 * any other kind wraps its secondCombiner. Each call opens a replace group and reads one
 * remembered slot. It rebuilds the action only when the holder changed or the slot is still empty,
 * then closes the group and returns the action.
 */
package app.ui

import java.util.WeakHashMap
import kotlin.jvm.internal.Lambda
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import uicore.Modifier

internal class CachedPaintLambda(
    arity: Int,
    private val kind: Int,
) : Lambda<Any?>(arity), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val index = kind
        val empty = ComposerConstants.Empty
        return when (index) {
            0 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(359872873)
                val cache: WeakHashMap<*, *> = CombinerHolder.cache
                val holder = CombinerHolders.current(impl)
                val changed = impl.changed(holder)
                var remembered = impl.rememberedValue()
                // ComposerConstants.Empty marks a slot that has never been written, which is the
                // first composition. changed(holder) covers a different holder on later passes.
                // Otherwise the stored action is returned as is.
                if (changed || remembered == empty) {
                    val combiner = holder.firstCombiner
                    remembered = FlowCombinerAction(combiner)
                    impl.updateRememberedValue(remembered)
                }
                val action = remembered as FlowCombinerAction
                // end(false) closes the group opened by startReplaceGroup above, and must run
                // before returning so groups stay balanced.
                impl.end(false)
                action
            }
            else -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(359872873)
                val cache: WeakHashMap<*, *> = CombinerHolder.cache
                val holder = CombinerHolders.current(impl)
                val changed = impl.changed(holder)
                var remembered = impl.rememberedValue()
                if (changed || remembered == empty) {
                    val combiner = holder.secondCombiner
                    remembered = FlowCombinerAction(combiner)
                    impl.updateRememberedValue(remembered)
                }
                val action = remembered as FlowCombinerAction
                impl.end(false)
                action
            }
        }
    }

}
