/*
 * Selects one of six single-argument behaviours by kind, and each returns Unit. The companion
 * holds one shared instance for each kind from 0 to 5.
 */
package app.ui.home

import g2.q0
import app.ui.home.v_2
import kotlin.Unit

class AttachedWindowLambda(
		private val ordinal: Int,
		val kind: Int) : (Any?) -> Any? {

	override fun invoke(p0: Any?): Any? {
		return when (kind) {
			0 -> {
				(p0 as p2.k).r(p2.r_2.r, Unit)
				Unit
			}

			// Kinds 1, 2 and 4 only cast the argument, so they do no work but throw on an argument
			// of the wrong type.
			1 -> {
				(p0 as Number).toLong()
				Unit
			}

			2 -> {
				p0 as q0
				Unit
			}

			3 -> {
				(p0 as p2.k).r(p2.r_2.q, Unit)
				Unit
			}

			4 -> {
				p0 as q0
				Unit
			}

			else -> {
				val layout = p0 as v_2
				// n() is skipped while the layout is detached from a window.
				if (layout.isAttachedToWindow) {
					layout.n()
				}

				Unit
			}
		}
	}

	companion object {
		val ZERO = AttachedWindowLambda(1, 0)
		val ONE = AttachedWindowLambda(1, 1)
		val TWO = AttachedWindowLambda(1, 2)
		val THREE = AttachedWindowLambda(1, 3)
		val FOUR = AttachedWindowLambda(1, 4)
		val FIVE = AttachedWindowLambda(1, 5)
	}
}
