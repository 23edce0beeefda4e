/*
 * Supplies wall-clock time in milliseconds since the epoch through a plain function type.
 */
package image.util

object CurrentTimeProvider : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
