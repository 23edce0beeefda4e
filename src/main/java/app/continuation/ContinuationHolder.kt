/*
 * Pairs a value with a callback. Equality and hashing use only the value, so holders with equal
 * values match whatever their continuations are.
 */
package app.continuation

class ContinuationHolder(val value: Any, continuation: Function0<*>) {

    /**
     * Throws ClassCastException at construction if the function is not an n_2.
     */
    val continuation = continuation as kotlin.jvm.internal.n_2

    override fun hashCode(): Int = value.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an exact class check, so a subclass instance never equals a ContinuationHolder.
        if (other?.javaClass == ContinuationHolder::class.java) {
            if (value != (other as ContinuationHolder).value) {
                return false
            }
            return true
        }
        return false
    }

}
