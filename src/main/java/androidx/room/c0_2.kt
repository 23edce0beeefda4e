package androidx.room

import app.dispatch.TaskDispatcher
import java.util.ArrayDeque
import java.util.concurrent.Executor
import app.webcontent.UiEventChannel

/**
 * An executor that serializes tasks
 */
class c0_2 : Executor {
	@JvmField
	var d: Runnable? = null
	
	/** 0 when built around a plain [Executor], 1 when built around a [UiEventChannel]. */
	@JvmField
	val a: Int
	
	@JvmField
	val b: Any
	
	@JvmField
	val c: ArrayDeque<Runnable>
	
	@JvmField
	val e: Executor
	
	/**
	 * Construct a serial executor using the given delegate.
	 */
	constructor(executor: Executor) {
		a = 0
		e = executor
		c = ArrayDeque()
		b = Any()
	}
	
	constructor(executor: UiEventChannel) {
		a = 1
		b = Any()
		c = ArrayDeque()
		e = executor
	}
	
	fun a() {
		when (a) {
			0 -> synchronized(b) {
				// An empty queue leaves d null, so the next execute restarts draining.
				d = c.poll()
				d?.let(e::execute)
			}
			
			else -> synchronized(b) {
				d = c.poll()
				// Whenever a is 1, e was built from a UiEventChannel, so this cast holds.
				d?.let((e as UiEventChannel)::execute)
			}
		}
	}
	
	override fun execute(command: Runnable) {
		when (a) {
			0 -> synchronized(b) {
				c.offer(TaskDispatcher(2, command, this))
				// A non-null d means a task is in flight, so new tasks just queue behind it.
				if (d == null) {
					a()
				}
			}
			
			else -> synchronized(b) {
				c.add(TaskDispatcher(29, this, command))
				if (d == null) {
					a()
				}
			}
		}
	}
}
