/*
 * Builds extras by copying the entries of a given extras object, or of EmptyExtras.empty, into its
 * own value map.
 */
package app.extras

class MutableExtras(initialExtras: BaseExtras) : BaseExtras() {

    constructor(): this(EmptyExtras.empty)

    init {
        value.putAll(initialExtras.value)
    }

    override fun <T : Any> get(key: ExtraKey<T>): T? = value[key] as? T
}
