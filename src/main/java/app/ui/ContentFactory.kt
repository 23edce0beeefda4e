/*
 * Each invocation returns a new ContentHolder instead of a shared one.
 */
package app.ui

internal object ContentFactory : () -> Any {
    override fun invoke(): Any {
        return ContentHolder()
    }
}
