/*
 * Wraps a plain Kotlin function, such as LocationStateObserver, as a lifecycle Observer.
 */
package com.ixnerex.webkit.ui

import androidx.lifecycle.Observer

internal class ObserverAdapter<T>(val targetFunction: Function1<T, Unit>) : Observer<T> {
    override fun onChanged(value: T) = targetFunction.invoke(value)
}
