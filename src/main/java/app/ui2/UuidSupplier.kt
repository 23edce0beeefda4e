/*
 * Supplier that returns a fresh random UUID string for type 0 and null for every other type.
 */
package app.ui2

import java.util.UUID
import kotlin.jvm.internal.Lambda

class UuidSupplier(arity: Int, @JvmField val type: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> UUID.randomUUID().toString()
            else -> null
        }
    }

    /**
     * NO_VALUE and EMPTY both fall into the else branch, so both return null.
     */
    companion object {
        @JvmField
        val RANDOM_UUID = UuidSupplier(0, 0)

        @JvmField
        val NO_VALUE = UuidSupplier(0, 1)

        @JvmField
        val EMPTY = UuidSupplier(0, 2)
    }
}
