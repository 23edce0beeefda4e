/*
 * A shared error handler that accepts any throwable and discards it silently.
 */
package app.storage

class IgnoreErrorHandler: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        return // Ignoramos el error
    }

    companion object {
        val INSTANCE = IgnoreErrorHandler()
    }
}
