/*
 * Replays one of two composable calls with arguments captured at construction. The constructor
 * that is used fixes kind and decides which field holds each argument, and invoke casts the fields
 * back in the matching order.
 */
package app.ui.home

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import app.ui.home.l_2
import app.ui.home.y_2
import app.ui.home.z_2
import kotlin.Unit

class EvaButtonContent : (Any?, Any?) -> Any? {
	val kind: Int
	val target: Any?
	val argOne: Any?
	val argTwo: Any?
	val content: e10.c_2
	val firstInt: Int
	val secondInt: Int

	/**
	 * For kind 0, firstInt holds the changed flags and secondInt the defaults.
	 */
	constructor(provider: y_2, onDismiss: () -> Unit, properties: z_2, popupContent: f1.e_2, changed: Int, defaults: Int) {
		kind = 0
		target = provider
		argOne = onDismiss
		argTwo = properties
		content = popupContent
		firstInt = changed
		secondInt = defaults
	}

	/**
	 * For kind 1, firstInt holds the plain value and secondInt the changed flags, which is the
	 * reverse of the first constructor.
	 */
	constructor(text: String, buttonView: EvaButtonView, component: DespegarComponent, value: Int, item: kh.h_2, changed: Int) {
		kind = 1
		target = text
		argOne = buttonView
		argTwo = component
		firstInt = value
		content = item
		secondInt = changed
	}

	override fun invoke(p0: Any?, p1: Any?): Any? {
		return when (kind) {
			0 -> {
				// The second argument is only checked to be a Number, and its value is ignored.
				val composer = p0 as x0.m_2
				(p1 as Number).toInt()
				// The flags are ORed with 1 before x0.d_2.P, so bit 0 is always set; for example,
				// 4 becomes 5.
				l_2.a(target as y_2, argOne as () -> Unit, argTwo as z_2, content as f1.e_2, composer,
						x0.d_2.P(firstInt or 1), secondInt)
				Unit
			}

			else -> {
				val composer = p0 as x0.m_2
				(p1 as Number).toInt()
				val changed = x0.d_2.P(secondInt or 1)
				ye.h_2.b(target as String, argOne as EvaButtonView, argTwo as DespegarComponent, firstInt,
						content as kh.h_2, composer, changed)
				Unit
			}
		}
	}
}
