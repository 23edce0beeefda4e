/*
 * Two separate empty actions, exposed as static fields.
 */
package app.popup

internal object UnitAction {
    @JvmField val noOpFirst: () -> Unit = {}
    @JvmField val noOpSecond: () -> Unit = {}
}
