/*
 * Zero-argument function returning styleProperties.alpha when id is 0, otherwise styleProperties
 * itself.
 */
package brush

import kotlin.jvm.internal.Lambda

class StyleSupplier(val styleProperties: StyleProperties, val id: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> styleProperties.alpha
        else -> styleProperties
    }
}
