/*
 * Kind 0 shows the owner and returns e.b_2(owner, 5). Any other kind calls owner.d only when
 * owner.e.a is true.
 */
package app.ui.home

import app.ui.home.t_2
import kotlin.Unit

class DialogLambda(
		val owner: t_2,
		val kind: Int) : (Any?) -> Any? {

	override fun invoke(p0: Any?): Any? {
		return when (kind) {
			0 -> {
				owner.show()
				e.b_2(owner, 5)
			}

			else -> {
				if (owner.e.a) {
					owner.d.invoke()
				}

				Unit
			}
		}
	}
}
