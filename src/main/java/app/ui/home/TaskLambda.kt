/*
 * Runs one of nine zero-argument actions chosen by kind over four untyped captured values, casting
 * them as each branch needs. Kind 1 returns true, and kind 3 and the last branch return the result
 * of their final call; the rest return Unit.
 */
package app.ui.home

import app.ui.home.r_2
import app.ui.home.t_2
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.Unit
import app.home.ui2.w0_2
import app.coroutines3.j0_2
import t0.e4_2
import t0.f4_2
import t0.o4_2
import t0.q2_2
import t0.y3_2
import t0.y5_2
import t0.z5_2
import x.e0_2
import x.f0_2
import x0.b1_2
import x0.p0_2
import x0.z0_2

class TaskLambda(
		val target: Any?,
		val argOne: Any?,
		val argTwo: Any?,
		val argThree: Any?,
		val kind: Int) : () -> Any? {

	/**
	 * The arguments are reordered: onDismiss becomes argOne, scope argTwo and animationState
	 * argThree.
	 */
	constructor(sheetState: y5_2, scope: CoroutineScope, animationState: x.c_2, onDismiss: () -> Unit) :
			this(sheetState, onDismiss, scope, animationState, 4)

	override fun invoke(): Any? {
		return when (kind) {
			0 -> {
				(target as t_2).d(argOne as () -> Unit, argTwo as r_2, argThree as e3.k)
				Unit
			}

			1 -> {
				if (!(target as w0_2).b()) {
					(argOne as o1.n_2).b()
				}

				val action = (argTwo as x2.m_2).d
				// When the action is 7 or 8, nothing is emitted, and a null flow also skips the
				// emit.
				if (action != 7 && action != 8) {
					val flow: MutableSharedFlow<Unit>? = (argThree as n0.c_2).j()
					flow?.tryEmit(Unit)
				}

				true
			}

			2 -> {
				val selected = (target as q2_2).b()
				// argOne runs whether or not a selection exists, and only after argTwo.
				if (selected != null) {
					(argTwo as (Any?) -> Unit).invoke(ng.k.c(selected.toLong(), argThree as ZoneId))
				}

				(argOne as () -> Unit).invoke()
				Unit
			}

			3 -> {
				// A null date and a null result from the formatter both yield an empty string.
				val date = target as Long?
				val string = if (date != null) {
					(argOne as u0.t_2).a(date, (argTwo as u0.x_2).c, argThree as Locale) ?: ""
				} else {
					""
				}

				val selection = android.support.v4.media.session.b_2.d(0, 0)
				x0.d_2.E(x2.z_2(string, selection, 4), p0_2.f)
			}

			4 -> {
				val sheet = target as y5_2
				val scope = argTwo as CoroutineScope
				// Only an Expanded sheet whose anchors include PartiallyExpanded takes the
				// two-launch path. That path returns without ever passing onDismiss to j0_2.
				if ((sheet.b.g as b1_2).value as z5_2 == z5_2.Expanded) {
					val anchors = sheet.b.h()
					if (anchors.a.containsKey(z5_2.PartiallyExpanded)) {
						scope.launch(block = y3_2(argThree as x.c_2, null, 1) as suspend CoroutineScope.() -> Unit)
						scope.launch(block = f4_2(sheet, null, 0) as suspend CoroutineScope.() -> Unit)
						return Unit
					}
				}

				// onDismiss is handed to j0_2 as the job's completion handler only on this path.
				scope.launch(block = f4_2(sheet, null, 1) as suspend CoroutineScope.() -> Unit)
						.invokeOnCompletion(j0_2(1, argOne as () -> Unit) as (Throwable?) -> Unit)
				Unit
			}

			5 -> {
				(target as e4_2).c(argOne as () -> Unit, argTwo as o4_2, argThree as e3.k)
				Unit
			}

			6 -> {
				val j = System.currentTimeMillis()
				val lastClick = target as z0_2
				// Ignores clicks arriving within 500 ms of the previous one
				if (j - lastClick.f() >= 500L) {
					// Ignored clicks leave the stored time unchanged. With an accepted click at
					// 1000, a click at 1400 is dropped and one at 1500 runs.
					lastClick.g(j)
					(argOne as ho.d_2).a(argTwo as List<Nothing>)
					(argThree as ql.c_2).invoke()
				}

				Unit
			}

			7 -> {
				val v = argTwo as Number
				val v_1 = target as Number

				val comp = argOne as f0_2
				// When both values equal the stored ones, comp is left untouched. Otherwise comp.e
				// is rebuilt from spec, and the flags below are reset.
				if (v_1 != comp.a || v != comp.b) {
					val spec = argThree as e0_2
					comp.a = v_1
					comp.b = v
					comp.e = x.z0_2(spec, comp.c, v_1, v, null)
					comp.y.b.value = true
					comp.f = false
					comp.w = true
				}

				Unit
			}

			else -> z30.d_2.m(
					target as z30.j0_2,
					(argOne as a40.b_2).R(argTwo as c40.d_2),
					argThree as c40.d_2)
		}
	}
}
