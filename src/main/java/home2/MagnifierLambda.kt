/*
 * Implements a one-argument function whose behaviour is chosen by kind, with density and
 * offsetState shared by every instance built from them. Kind 3 converts an e3.g_2 size through
 * density and stores the packed result in offsetState. Kinds 0 to 2 fill offsetState from the low
 * 32 bits of an e3.j_2, but only while it still holds zero. Any other kind builds a
 * MagnifierElement and uses a new kind 3 instance as its size callback.
 */
package home2

import android.os.Build
import androidx.compose.foundation.MagnifierElement
import kotlin.jvm.internal.Lambda

class MagnifierLambda(
    val density: e3.b_2,
    val offsetState: x0.u0_2,
    val kind: Int
) : Lambda<Any>(1), Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            3 -> {
                val size = (p1 as e3.g_2).a
                val width = e3.g_2.b(size)
                val offset = d8.j_2.e(density.g0(width), density.g0(e3.g_2.a(size)))
                offsetState.value = e3.j_2(offset)
                return Unit
            }
            0, 1, 2 -> {
                val packed = (p1 as e3.j_2).a
                val p1int = (packed and 0xffffffffL).toInt()
                val zoomStateValue = offsetState
                // Only fills the state while it still holds zero.
                if (e3.e_2.a((zoomStateValue.value as e3.e_2).a, 0.0f)) {
                    zoomStateValue.value = e3.e_2(density.Q(p1int))
                }
                return Unit
            }
            else -> {
                val p1Length = p1 as Function0<*>
                val sourceCenterProvider = p0.j0_2(0, p1Length)
                val magnifierSizeProvider = MagnifierLambda(density, offsetState, 3)
                if (!y.s0_2.a()) {
                    throw UnsupportedOperationException("Magnifier is only supported on API level 28 and higher.")
                }
                // SDK level exactly 28 selects y.f1_2.b, and every other level selects y.f1_2.c.
                val factory = if (Build.VERSION.SDK_INT == 28) y.f1_2.b else y.f1_2.c
                return if (y.s0_2.a()) MagnifierElement(sourceCenterProvider, magnifierSizeProvider, factory) else j1.o_2.a
            }
        }
    }
}
