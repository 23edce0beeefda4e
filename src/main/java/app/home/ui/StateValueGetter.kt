/*
 * Exposes the value of a bound ScreenFlowSource as a property reference. Each kind reads receiver
 * the same way, so a receiver of another type makes get throw ClassCastException.
 */
package app.home.ui

import app.runtime.ScreenFlowSource
import kotlin.jvm.internal.PropertyReference0Impl

class StateValueGetter(
    flags: Int,
    val kind: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : PropertyReference0Impl(boundReceiver, owner, name, signature, flags) {

    override fun get(): Any? {
        return when (kind) {
            0 -> (receiver as ScreenFlowSource).value
            1 -> (receiver as ScreenFlowSource).value
            2 -> (receiver as ScreenFlowSource).value
            else -> (receiver as ScreenFlowSource).value
        }
    }
}
