/*
 * Supplies a value by kind: kind 0 builds a new DebugModel on every call, while every other kind
 * returns Unit.
 */
package app.debug3

class ProviderFunction(private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> DebugModel()
            1 -> Unit
            else -> Unit
        }
    }

    companion object {
        val creator: ProviderFunction = ProviderFunction(0)
        val stateGetter: ProviderFunction = ProviderFunction(1)
        val defaultGetter: ProviderFunction = ProviderFunction(2)
    }
}
