/*
 * Applies one of three updates chosen by kind to the captured view, and each returns Unit.
 */
package app.ui.home

import android.os.Looper
import app.ui.home.v_2
import kotlin.Unit

class ViewCallbackLambda(
		val view: v_2,
		val kind: Int) : (Any?) -> Any? {

	override fun invoke(p0: Any?): Any? {
		return when (kind) {
			0 -> {
				// The !! throws when K() returns null.
				view.m((p0 as g2.r_2).K()!!)
				Unit
			}

			1 -> {
				val size = (p0 as e3.j_2).a
				view.setPopupContentSize_fhxjrPA(e3.j_2(size))
				view.n()
				Unit
			}

			else -> {
				val ms = p0 as () -> Unit
				// Runs directly on the view's thread, otherwise posts to its handler
				if (view.handler?.looper == Looper.myLooper()) {
					ms()
				} else {
					view.handler?.post(h3.a_2(2, ms))
				}

				Unit
			}
		}
	}
}
