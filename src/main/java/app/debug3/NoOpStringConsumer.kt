/*
 * Accepts a String and ignores it; the three shared instances differ only in kind.
 */
package app.debug3

class NoOpStringConsumer(private val kind: Int) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // no-op
    }

    companion object {
        val ofKind0 = NoOpStringConsumer(0)
        val ofKind1 = NoOpStringConsumer(1)
        val ofKind2 = NoOpStringConsumer(2)
    }
}
