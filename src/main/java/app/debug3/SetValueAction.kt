/*
 * Writes a fixed Int into a MutableState when invoked; the argument order of the public
 * constructor used sets kind to 0 or 1.
 */
package app.debug3

import androidx.compose.runtime.MutableState

class SetValueAction private constructor(private val kind: Int, private val state: MutableState<Int>,
                                         private val value: Int) : () -> Unit {
    constructor(value: Int, state: MutableState<Int>) : this(0, state, value)
    constructor(state: MutableState<Int>, value: Int) : this(1, state, value)

    override fun invoke() {
        when (kind) {
            0 -> state.value = value
            else -> state.value = value
        }
    }
}
