/*
 * Selects one of nine two-argument behaviours by kind, and all of them share the content holder.
 * Every kind except 7 takes a composer and an Int of flags, and it may return early before reading
 * content.value. Kind 1 wraps a kind-0 instance of this class. Kind 7 takes two e3.i_2 rectangles
 * and writes its result into content.value. Whatever a branch computes, invoke returns Unit.
 */
package app.ui.home

import app.ui.home.l_2
import kotlin.Unit
import q1.n0_2
import q1.x0_2
import t0.a7_2
import t0.b3_2
import t0.c0_2
import t0.u3_2
import t0.w3_2
import x0.u0_2

class ComposeContentLambda(
		val content: u0_2,
		val kind: Int) : (Any?, Any?) -> Any? {

	override fun invoke(p0: Any?, p1: Any?): Any? {
		when (kind) {
			0 -> {
				val composer = p0 as x0.m_2
				// The early exit needs the masked flags to equal 2 and impl.z() to be true. Flags
				// 2 give 2 and 3 = 2, so the exit can happen; flags 3 give 3, so the body runs.
				if ((p1 as Number).toInt() and 3 == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				(content.value as (Any?, Any?) -> Any?).invoke(composer, 0)
			}

			1 -> {
				val composer = p0 as x0.m_2
				if ((p1 as Number).toInt() and 3 == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				// Delegates to a new kind-0 instance over the same content, so both kinds end by
				// invoking the same content lambda.
				com.google.common.reflect.w_2.f(
						p2.m_2.a(j1.o_2.a, false, AttachedWindowLambda.ZERO),
						f1.f_2.c(-533674951, ComposeContentLambda(content, 0), composer),
						composer,
						48)
			}

			2 -> {
				val composer = p0 as x0.m_2
				if ((p1 as Number).toInt() and 3 == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				l_2.a
				(content.value as (Any?, Any?) -> Any?).invoke(composer, 0)
			}

			3 -> {
				val composer = p0 as x0.m_2
				// Kinds 3 to 5 mask with 0xb instead of 3. Flags 10 give 10 and 0xb = 10, so the
				// body runs even though 10 and 3 = 2.
				if ((p1 as Number).toInt() and 0xb == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				val impl = composer as x0.p_2
				val changed6 = impl.f(content)
				var next = impl.I()
				// A new e0.j_2 is built and handed to impl.d0 only when impl.f(content) is true or
				// impl.I() returns the x0.l_2.a marker. Otherwise the value from impl.I() is
				// reused.
				if (changed6 || next === x0.l_2.a) {
					next = e0.j_2(content, 6)
					impl.d0(next)
				}

				w3_2.e(next as () -> Unit, null, false, null, ng.z_2.d, impl, 196608, 30)
			}

			4 -> {
				val composer = p0 as x0.m_2
				if ((p1 as Number).toInt() and 0xb == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				b3_2.a.a(content.value as Boolean, null, composer, 0)
			}

			5 -> {
				val composer = p0 as x0.m_2
				if ((p1 as Number).toInt() and 0xb == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				val impl = composer as x0.p_2
				val changed3 = impl.f(content)
				var next_2 = impl.I()
				if (changed3 || next_2 === x0.l_2.a) {
					// This matches kind 3 except for the tag 8 and ng.z_2.c.
					next_2 = e0.j_2(content, 8)
					impl.d0(next_2)
				}

				w3_2.e(next_2 as () -> Unit, null, false, null, ng.z_2.c, impl, 196608, 30)
			}

			6 -> {
				val composer = p0 as x0.m_2
				if ((p1 as Number).toInt() and 3 == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				// content.value must be a String here, and a7_2.b is skipped whenever k40.s_2.T
				// returns true for it.
				if (!k40.s_2.T(content.value as CharSequence)) {
					a7_2.b(content.value as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
							composer, 0, 0, 131070)
				}
			}

			7 -> {
				val bounds = p0 as e3.i_2
				val rect = p1 as e3.i_2
				u3_2.a
				// Position of the overlap's centre relative to the second rectangle, as fractions of its size
				var fy = 1.0f
				val fx: Float
				// fx is 0 when rect starts at or past bounds.c and 1 when rect.c is at or before
				// bounds.a. A zero rect.b() gives 0 rather than dividing. Example: bounds.a 0,
				// bounds.c 100, rect.a 50, rect.c 150 and rect.b() 100 give a midpoint of 75 and
				// (75 - 50) / 100 = 0.25.
				if (rect.a < bounds.c) {
					fx = if (rect.c <= bounds.a) {
						1.0f
					} else if (rect.b() != 0) {
						val max = Math.max(bounds.a, rect.a)
						((Math.min(bounds.c, rect.c) + max) / 2 - rect.a).toFloat() / rect.b()
					} else {
						0.0f
					}
				} else {
					fx = 0.0f
				}

				// fy mirrors fx on the b and d fields with rect.a() as the divisor. It keeps its
				// initial value of 1 when rect.d is not past bounds.b.
				if (rect.b < bounds.d) {
					if (rect.d > bounds.b) {
						fy = if (rect.a() != 0) {
							val max = Math.max(bounds.b, rect.b)
							((Math.min(bounds.d, rect.d) + max) / 2 - rect.b).toFloat() / rect.a()
						} else {
							0.0f
						}
					}
				} else {
					fy = 0.0f
				}

				val origin = n0_2.i(fx, fy)
				// This is the only branch that writes to content.
				content.value = x0_2(origin)
			}

			else -> {
				val composer = p0 as x0.m_2
				if ((p1 as Number).toInt() and 3 == 2) {
					val impl = composer as x0.p_2
					if (impl.z()) {
						impl.N()
						return Unit
					}
				}

				val modifier = p2.m_2.a(j1.o_2.a, false, c0_2.E)
				val measurePolicy = d0.r_2.e(j1.b_2.a, false)
				val impl = composer as x0.p_2
				val compoundKey = impl.P
				val localMap = impl.m()
				val materialized = j1.a_2.c(modifier, composer)
				val factory = i2.i_2.b
				impl.X()
				if (impl.O) {
					impl.l(factory)
				} else {
					impl.g0()
				}

				x0.d_2.L(measurePolicy, i2.i_2.f, composer)
				x0.d_2.L(localMap, i2.i_2.e, composer)
				val setCompoundKey = i2.i_2.i
				// t9.i_2.o runs only when impl.O is true or impl.I() differs from the compound key
				// read earlier.
				if (impl.O || impl.I() != compoundKey) {
					t9.i_2.o(compoundKey, impl, compoundKey, setCompoundKey)
				}

				x0.d_2.L(materialized, i2.i_2.c, composer)
				(content.value as (Any?, Any?) -> Any?).invoke(composer, 0)
				// The content lambda runs after every x0.d_2.L call and before impl.q(true).
				impl.q(true)
			}
		}

		return Unit
	}
}
