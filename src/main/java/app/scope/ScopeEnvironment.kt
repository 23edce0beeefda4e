/*
 * Keeps variable scopes in a chain of parent environments: lookups, definitions and reassignments
 * walk from a child toward the root, and statements run through a shared evaluator. The same four
 * untyped fields are reused by other roles, and each method casts them to what it needs. These
 * roles post an action to the home activity, rebuild a ViewPager2's page-scroll accessibility
 * actions, and forward interface calls to a delegate. Call a method only on an instance whose
 * fields hold the types that method casts to.
 */
package app.scope

import android.os.Handler
import androidx.lifecycle.r0
import androidx.viewpager2.widget.ViewPager2
import b30.k
import b30.l_2
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.o_2
import d4.x0_2
import e4.c_2
import f10.p_2
import i30.b_2
import i30.f_2
import j20.l0_2
import n.h3_2
import app.security.i_2
import v30.e_2
import v30.z_2
import x30.q_2
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import app.taldezo.ActionEventListener
import app.peltavik.DispatchTask
import app.core2.BaseApplication

class ScopeEnvironment : k, e_2 {

	/**
	 * In the scope role this maps names to this scope's own bindings only.
	 */
	@JvmField
	var values: Any? = null

	/**
	 * Names in this map cannot be assigned or removed through assign or assignExisting.
	 */
	@JvmField
	var readOnlyNames: Any? = null

	@JvmField
	var parent: Any? = null

	@JvmField
	var evaluator: Any? = null

	constructor(
		parent: ScopeEnvironment?,
		evaluator: tf.f_2?,
	) {
		values = HashMap<String, o_2>()
		readOnlyNames = HashMap<String, Any>()
		this.parent = parent
		this.evaluator = evaluator
	}

	/**
	 * Leaves every field null, so each field must be set before any method that casts it.
	 */
	constructor()

	fun evaluate(value: o_2?): o_2? = (evaluator as tf.f_2).z(this, value)

	/**
	 * Evaluates the statements in order and returns the last result. A result of type i_2 stops
	 * the loop and is returned as is. An empty list returns o_2.i.
	 */
	fun evaluateList(statements: com.google.android.gms.internal.measurement.f_2): o_2? {

		var result: o_2? = o_2.i

		for (step in statements.y()) {

			val statement = statements.r(step as Int)

			result = evaluate(statement)

			if (result is com.google.android.gms.internal.measurement.i_2) {
				break
			}
		}

		return result
	}

	fun assign(
		name: String,
		value: o_2?,
	) {

		val values = this.values as HashMap<String, o_2>

		// A read-only name is left unchanged without error. Writes touch only this scope, which
		// shadows any binding in a parent.
		if (name in (readOnlyNames as HashMap<String, *>)) return

		// A null value deletes the local binding, so a parent's binding of the same name becomes
		// visible again.
		if (value == null) values.remove(name) else values[name] = value
	}

	fun isDefined(name: String): Boolean {

		var pointer: ScopeEnvironment? = this

		while (pointer != null) {

			if (name in (pointer.values as HashMap<String, *>)) return true

			pointer = pointer.parent as ScopeEnvironment?
		}

		return false
	}

	fun assignExisting(
		name: String,
		value: o_2?,
	) {

		var pointer: ScopeEnvironment = this

		// Climbs to the closest enclosing scope that already defines the name.
		while (true) {

			// The loop stops here if this scope defines the name or no ancestor does, so an
			// unknown name gets created in the starting scope. Example: a name bound only in the
			// grandparent moves the pointer up twice.
			val values = pointer.values as HashMap<String, o_2>
			val parent = pointer.parent as ScopeEnvironment?

			if (name in values || parent == null || !parent.isDefined(name)) break

			pointer = parent
		}

		// The read-only check uses the scope that owns the binding, not the scope the call started
		// from.
		if (name in (pointer.readOnlyNames as HashMap<String, *>)) return

		if (value == null) {
			(pointer.values as HashMap<String, o_2>).remove(name)
		} else {
			(pointer.values as HashMap<String, o_2>)[name] = value
		}
	}

	fun resolve(name: String): o_2? {

		var pointer: ScopeEnvironment? = this

		while (pointer != null) {

			val values = pointer.values as HashMap<String, o_2>

			if (name in values) {

				return values[name]
			}

			pointer = pointer.parent as ScopeEnvironment?
		}

		// Reached only when no scope up to the root binds the name.
		throw IllegalArgumentException("$name is not defined")
	}

	/**
	 * The child shares this evaluator and starts with empty maps, so its bindings shadow this
	 * scope's.
	 */
	fun createChild(): ScopeEnvironment = ScopeEnvironment(this, evaluator as tf.f_2?)

	/**
	 * True if this evaluator equals target or any ancestor's evaluator does; false only once the
	 * root is passed without a match.
	 */
	fun matchesOrParent(target: q_2?): Boolean {

		if ((evaluator as q_2) != target) {

			val parentScope = parent as ScopeEnvironment?

			if (parentScope == null) {

				return false
			} else if (!parentScope.matchesOrParent(target)) {

				return false
			}

			return true
		}

		return true
	}

	fun postToActivity(
		action: String,
		callback: (
			Any,
		) -> Unit,
	) {

		val mainThread = BaseApplication.getSharedInstance().mappings.mainThread
		// In this role parent holds the activity. The task is posted to the main-thread handler,
		// so the callback runs after this method returns.
		val activity = parent as HomeActivity
		val listener = ActionEventListener(callback)

		(mainThread.handler as Handler).post(
			DispatchTask(
				activity, mainThread, action,
				listener
			)
		)
	}

	// Rebuilds the page-scroll accessibility actions for the current position and orientation.
	fun updatePageActions() {

		// In this role evaluator, parent and readOnlyNames hold the two page commands and the
		// pager.
		val previousCommand = evaluator as r0
		val nextCommand = parent as i_2
		val pager = readOnlyNames as ViewPager2

		var previousActionId = android.R.id.accessibilityActionPageLeft

		x0_2.h(pager, android.R.id.accessibilityActionPageLeft)
		x0_2.f(pager, 0)
		x0_2.h(pager, android.R.id.accessibilityActionPageRight)
		x0_2.f(pager, 0)
		x0_2.h(pager, android.R.id.accessibilityActionPageUp)
		x0_2.f(pager, 0)
		x0_2.h(pager, android.R.id.accessibilityActionPageDown)
		x0_2.f(pager, 0)

		if (pager.adapter != null) {

			val itemCount = pager.adapter!!.itemCount

			// No action is added back without an adapter, with zero items, or when pager.G is
			// false.
			if (itemCount != 0 && pager.G) {

				if (pager.orientation == 0) {

					// In a right-to-left layout the horizontal ids swap: next becomes page-left
					// and previous becomes page-right.
					val isRtl = pager.f.D() == 1

					val nextActionId = if (isRtl) android.R.id.accessibilityActionPageLeft
					else android.R.id.accessibilityActionPageRight

					if (isRtl) {
						previousActionId = android.R.id.accessibilityActionPageRight
					}

					// Next is offered only before the last item. Example: with 5 items, pager.c
					// values 0–3 get it and 4 does not.
					if (pager.c < itemCount - 1) {
						x0_2.i(pager, c_2(nextActionId, null as String?), nextCommand)
					}

					if (pager.c > 0) {
						x0_2.i(pager, c_2(previousActionId, null as String?), previousCommand)
						return
					}
				} else {

					if (pager.c < itemCount - 1) {
						x0_2.i(pager, c_2(android.R.id.accessibilityActionPageDown, null as String?), nextCommand)
					}

					if (pager.c > 0) {
						x0_2.i(pager, c_2(android.R.id.accessibilityActionPageUp, null as String?), previousCommand)
					}
				}
			}
		}
	}

	/**
	 * I, m, n, o and u all forward to parent cast as h3_2.
	 */
	override fun I(
		name: f_2?,
		classId: b_2?,
		entryName: f_2?,
	) {
		(parent as h3_2).I(name, classId, entryName)
	}

	/**
	 * Calls l on evaluator, then appends one element built from the readOnlyNames list to the a_3
	 * list inside values.
	 */
	override fun l() {
		(evaluator as h3_2).l()
		((values as rf.d_2).a_3 as ArrayList<Any?>).add(
			n30.a_2(p_2.y0(readOnlyNames as ArrayList<*>) as k20.b_2)
		)
	}

	override fun m(
		classId: b_2?,
		name: f_2?,
	): k? = (parent as h3_2).m(classId, name)

	override fun n(
		name: f_2?,
		value: Any?,
	) {
		(parent as h3_2).n(name, value)
	}

	override fun o(
		name: f_2?,
		value: n30.f_2?,
	) {
		(parent as h3_2).o(name, value)
	}

	override fun p(classId: b_2): v30.d_2? {

		// Returns null when readOnlyNames, used here as a map keyed by class id, has no entry.
		// Otherwise values is invoked with the id before the result is built.
		val classProto = (readOnlyNames as LinkedHashMap<*, *>)[classId] as d30.j_2? ?: return null

		val resolver = parent as h4_2
		val version = evaluator as e30.a_2

		(values as z_2).invoke(classId)

		val source = l0_2.r

		return v30.d_2(resolver, classProto, version, source)
	}

	override fun u(name: f_2?): l_2? = (parent as h3_2).u(name)
}
