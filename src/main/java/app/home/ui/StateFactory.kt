/*
 * Reads or writes the value held by state. Depending on kind, it builds a factory or provider from
 * that value, casts it to a result type, parses a color from it, or stores a fixed or toggled
 * value.
 */
package app.home.ui

import android.graphics.Color
import app.graphics.ColorScheme
import app.graphics.ColorValue
import app.home.ItemsFactory
import app.routes.RouteState
import app.runtime.ScreenFlowSource
import app.runtime.StateFlowHolder
import app.tasks.LazyItemProvider
import app.tripmode2.TripModeState
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda

class StateFactory(val state: StateFlowHolder, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> return ListItemFactory(state.value as Function1<Any?, Unit>)
            1 -> return ItemsFactory(state.value as Function1<Any?, Unit>)
            2 -> return (state.value as Function0<*>).invoke() as LazyItemProvider
            3 -> {
                val dto = state.value as HomeDto
                // Yields null when the background or its color is missing, when the text is not #
                // followed by six or eight hex digits, or when parsing or conversion throws;
                // "#FFF" therefore gives null.
                val color = dto.background?.color?.let { c ->
                    if (Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})\$").matcher(c).matches()) {
                        runCatching { ColorValue(ColorScheme.toColorLong(Color.parseColor(c))) }.getOrNull()
                    } else null
                }
                return color
            }
            4 -> {
                val source: ScreenFlowSource? = state
                return if (source != null) source.value as List<*> else null
            }
            5 -> return state.value as Boolean
            // Kinds 6 to 10, 12 and 13 write a new value and return Unit, not the stored value.
            6 -> { state.value = true; return Unit }
            7 -> { state.value = false; return Unit }
            8 -> { state.value = true; return Unit }
            9 -> { state.value = false; return Unit }
            10 -> { state.value = false; return Unit }
            11 -> return state.value as TripModeState
            // Flipping requires the stored value to already be a Boolean.
            12 -> { state.value = !(state.value as Boolean); return Unit }
            13 -> { state.value = Unit; return Unit }
            else -> return state.value as RouteState
        }
    }
}
