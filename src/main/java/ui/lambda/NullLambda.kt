/*
 * A no-argument function whose invoke always returns null.
 */
package ui.lambda

internal object NullLambda : Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }
}
