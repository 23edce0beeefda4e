/*
 * Stores five untyped slots plus a selector and, on invoke, casts the slots to whatever the chosen
 * branch expects. Branches 0 and 1 do setup and return a DisposeAction that undoes it. The others
 * draw a clamped vertical line, pass a slice of an entry list on, add onboarding step content per
 * screen, copy text settings into a state, compute a transition with a z-index, or flip a flag and
 * launch a coroutine. The slot names fit only some branches, so each constructor must place its
 * values in the slot order its branch casts.
 */
package app.ui2

import android.graphics.Paint
import android.os.Bundle
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import onboardingactions.OnBoardingActions
import onboardingflow.OnBoardingFlow
import onboardingsettings.OnBoardingSettings
import onboardingstep.OnBoardingStepContent

/** One-argument callback whose behaviour is picked by [type]. */
class StepLambda(
    @JvmField val mode: Any?,
    @JvmField val scope: Any?,
    @JvmField val onDismiss: Any?,
    @JvmField val jobHolder: Any?,
    @JvmField val call: Any?,
    @JvmField val type: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds type 1 with tag in onDismiss and config in jobHolder, matching the casts in branch 1.
     */
    constructor(
        popup: i3.v_2,
        onDismissRequest: () -> Unit,
        config: i3.z_2,
        tag: String,
        layout: e3.k
    ) : this(popup, onDismissRequest, tag, config, layout, 1)

    /**
     * Builds type 7, which has no case of its own and runs the else branch; toggled goes into call
     * and the scope into mode.
     */
    constructor(
        coroutineScope: CoroutineScope,
        toggled: x0.u0_2,
        controller: e0.x_2,
        bounds: z10.h_2,
        handle: u0.w_2
    ) : this(coroutineScope, controller, bounds, handle, toggled, 7)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (type) {
            // Ignores arg, stores the registry result in holder.a and returns DisposeAction type
            // 0, which later calls b on it.
            0 -> {
                val holder = mode as e.a_2
                val registry = scope as g.i_2
                val key = onDismiss as String
                val contract = jobHolder as androidx.fragment.app.e1_2
                val onResult = call as x0.u0_2
                holder.a = registry.d(key, contract, at.f_2(onResult, 8))
                DisposeAction(holder, 0)
            }

            1 -> {
                val popup = mode as i3.v_2
                // The popup is added to D with layout params E before k runs; DisposeAction type 6
                // removes it again.
                popup.D.addView(popup, popup.E)
                popup.k(scope as () -> Unit, jobHolder as i3.z_2, onDismiss as String, call as e3.k)
                DisposeAction(popup, 6)
            }

            2 -> {
                val drawScope = arg as i2.f0_2
                drawScope.b()
                val canvasScope = drawScope.a
                val alpha = (mode as n0.h_2).b.f()
                // An alpha of exactly 0 skips all drawing and still returns Unit.
                if (alpha != 0.0f) {
                    val offsetMapping = scope as x2.s_2
                    val selection = (onDismiss as x2.z_2).b
                    r2.h0_2.c
                    // The offset is the upper 32 bits of the selection value, so (5L shl 32) or 9
                    // gives 5.
                    val transformedOffset = offsetMapping.k((selection shr 32).toInt())
                    val layoutResult = (jobHolder as l0.w0_2).d()
                    val cursorRect: p1.d_2
                    if (layoutResult != null) {
                        cursorRect = layoutResult.a.c(transformedOffset)
                    } else {
                        cursorRect = p1.d_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val cursorWidth = drawScope.Y(l0.f1_2.a)
                    val halfWidth = cursorWidth / 2
                    // keep the line inside the canvas horizontally
                    var x = cursorRect.a_3 + halfWidth
                    // x is clamped to between halfWidth and p1.f_2.d(g()) minus halfWidth. If that
                    // value is 100 and the width is 2, a left edge of 99.5 becomes 99 and a left
                    // edge of -3 becomes 1. When the upper bound falls below halfWidth, the lower
                    // bound wins because it is applied last.
                    val maxX = p1.f_2.d(canvasScope.g()) - halfWidth
                    if (x > maxX) {
                        x = maxX
                    }
                    var cursorX = halfWidth
                    if (!(x < halfWidth)) {
                        cursorX = x
                    }
                    val start = a2.c_2.f(cursorX, cursorRect.b)
                    val end = a2.c_2.f(cursorX, cursorRect.d)
                    val brush = call as q1.v0_2
                    val canvas = canvasScope.a.c
                    var paint = canvasScope.d
                    // The paint is created once, given p(1) and cached in canvasScope.d, so later
                    // draws reuse it; the checks below write a property only when it differs from
                    // the wanted value.
                    if (paint == null) {
                        paint = q1.n0_2.g()
                        paint.p(1)
                        canvasScope.d = paint
                    }
                    val nativePaint = paint.b as Paint
                    // The brush is applied with alpha first, and the following checks then reset
                    // stroke settings left in the shared paint by it or by an earlier draw.
                    brush.a(alpha, canvasScope.g(), paint)
                    if ((paint.d as q1.m_2?) != null) {
                        paint.j(null)
                    }
                    if (paint.a != 3) {
                        paint.h(3)
                    }
                    if (nativePaint.strokeWidth != cursorWidth) {
                        paint.o(cursorWidth)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.c() != 0) {
                        paint.m(0)
                    }
                    if (paint.d() != 0) {
                        paint.n(0)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.k(1)
                    }
                    canvas.r(start, end, paint)
                }
                Unit
            }

            // Marks the BooleanRef in mode as true. If entry is found, it passes the live sublist
            // from startIndex through entry and moves startIndex past it: startIndex 1 and entry
            // at index 3 pass items 1 to 3 and leave 4. An entry found before startIndex makes
            // subList throw.
            3 -> {
                val entry = arg as m7.l_2
                val startIndex = onDismiss as Ref.IntRef
                (mode as Ref.BooleanRef).element = true
                val entries = scope as ArrayList<m7.l_2>
                val indexOf = entries.indexOf(entry)
                val restored: List<m7.l_2>
                if (indexOf != -1) {
                    val next = indexOf + 1
                    restored = entries.subList(startIndex.element, next)
                    startIndex.element = next
                } else {
                    // A missing entry passes an empty list and leaves startIndex unchanged.
                    restored = emptyList()
                }
                (jobHolder as m7.r_2).a(entry.b, call as Bundle?, entry, restored)
                Unit
            }

            4 -> {
                val navGraphBuilder = arg as m7.c0_2
                val screens = mode as List<OnBoardingScreenDto>
                val flow = scope as OnBoardingFlow
                val actions = onDismiss as OnBoardingActions
                val settings = jobHolder as OnBoardingSettings
                val callback = call as () -> Unit
                for (dto in screens) {
                    val id = dto.onboardingStepModel.id
                    // Screens whose step id is null or blank are skipped; duplicate ids are each
                    // passed to vr.f_2.q.
                    if (id != null && !id.isBlank()) {
                        val content = OnBoardingStepContent(flow, id, actions, dto, settings, callback)
                        vr.f_2.q(navGraphBuilder, id, null, f1.e_2(true, -170123042, content), 126)
                    }
                }
                Unit
            }

            // Copies value, options, handler and callback into the state; E, F and the i2.f_2.i
            // lookup come from node only when it is non-null, otherwise all three become null.
            5 -> {
                val state = arg as n0.u_2
                val textValue = mode as x2.z_2
                val node = (scope as n0.c_2).a
                val options = onDismiss as x2.m_2
                val handler = jobHolder as a0.j_2
                val onValueChange = call as (Any?) -> Unit
                state.h = textValue
                state.i = options
                state.c = handler
                state.d = onValueChange
                state.e = if (node != null) node.E else null
                state.f = if (node != null) node.F else null
                state.g = if (node != null) i2.f_2.i(node, j2.m1_2.q) as j2.u2_2 else null
                Unit
            }

            6 -> {
                // The z-index is read from zIndices under a()'s f; when absent it stays 0 and 0 is
                // stored. If the f of c() differs, it moves by 1, down when the c flag of scope is
                // true and up otherwise, and is stored under c()'s f: stored 2, flag false gives
                // 3.
                val transition = arg as w.k
                val zIndices = mode as MutableMap<Any?, Any?>
                var zIndex = 0.0f
                val result: w.r_2
                if (((call as x0.e2_2).value as List<*>).contains(transition.a())) {
                    val stored = zIndices[(transition.a() as m7.l_2).f] as Float?
                    if (stored != null) {
                        zIndex = stored
                    } else {
                        zIndices[(transition.a() as m7.l_2).f] = 0.0f
                    }
                    if ((transition.c() as m7.l_2).f != (transition.a() as m7.l_2).f) {
                        if ((scope as n7.i_2).c.value as Boolean) {
                            zIndex -= 1.0f
                        } else {
                            zIndex += 1.0f
                        }
                    }
                    zIndices[(transition.c() as m7.l_2).f] = zIndex
                    result = w.r_2(
                        (onDismiss as (Any?) -> Any?).invoke(transition) as w.d0_2,
                        (jobHolder as (Any?) -> Any?).invoke(transition) as w.e0_2,
                        zIndex,
                        8
                    )
                } else {
                    // When the list does not contain a(), a fixed pair from the two b constants is
                    // returned and the map is untouched.
                    result = a.a_2.E(w.d0_2.b, w.e0_2.b)
                }
                result
            }

            else -> {
                // Runs for type 7 and any unmatched type; arg must be a Number. The flag is
                // flipped before launch, and the launched Job is not kept, so this callback cannot
                // cancel it.
                val index = (arg as Number).toInt()
                val toggled = call as x0.u0_2
                t0.p2_2.a_3
                toggled.value = !(toggled.value as Boolean)
                (mode as CoroutineScope).launch(
                    block = t0.t1_2(scope as e0.x_2, index, onDismiss as z10.h_2, jobHolder as u0.w_2, null)
                        as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
        }
    }
}
