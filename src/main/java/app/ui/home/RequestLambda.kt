/*
 * Runs one of three zero-argument actions chosen by kind over five untyped captured values, whose
 * types differ per kind.
 */
package app.ui.home

import com.google.android.gms.internal.measurement.h4_2
import app.ui.home.v_2
import app.ui.home.z_2
import java.util.Locale
import kotlin.Unit
import t0.q2_2
import t0.x6
import z30.k0_2

class RequestLambda(
		val client: Any?,
		val request: Any?,
		val response: Any?,
		val session: Any?,
		val locale: Any?,
		val kind: Int) : () -> Any? {

	override fun invoke(): Any? {
		return when (kind) {
			0 -> {
				(client as v_2)
						.k(
								request as () -> Unit,
								response as z_2,
								session as String,
								locale as e3.k)
				Unit
			}

			1 -> {
				// Unlike the other kinds, this one returns the new q2_2 rather than Unit.
				q2_2(client as Long?,
						request as Long?,
						response as z10.h_2,
						0,
						session as x6,
						locale as Locale)
			}

			else -> {
				val delegate = (client as dj.f_2).d as h4_2
				val key = request as j20.o0_2
				val options = response as x20.a_2
				val current = (session as k0_2).a()
				// The options are copied twice. The inner call inserts current?.m(), which is null
				// when the session's a() returns null, and the outer call inserts the locale's
				// d().
				delegate.y0(key,
						x20.a_2.a(x20.a_2.a(options, 0, false, null, current?.m(), 31), 0,
								(locale as p20.p_2).d(), null, null, 59))
			}
		}
	}
}
