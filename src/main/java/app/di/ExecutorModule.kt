/*
 * Turns an integer selector into one of four qualifier classes. It asks the container for the
 * object stored under that qualifier paired with Executor, casts the result to Executor and wraps
 * it as a coroutine dispatcher. The companion holds one shared instance for each selector from 0
 * to 3, and every call to f runs asCoroutineDispatcher again.
 */
package app.di

import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

/** Creates a coroutine dispatcher from the executor registered under the qualifier picked by [type]. */
class ExecutorModule(@JvmField val type: Int) : vw.d_2 {
    override fun f(container: tf.e_2): Any {
        // Any selector other than 0, 1 or 2 takes the else branch and gets the uw.d_2 qualifier,
        // so 3 and an unexpected value such as 7 behave the same.
        return when (type) {
            0 -> {
                // In every branch the cast throws ClassCastException if the container returns
                // something that is not an Executor.
                val executor = container.f(vw.r_2(uw.a_2::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }

            1 -> {
                val executor = container.f(vw.r_2(uw.c_2::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }

            2 -> {
                val executor = container.f(vw.r_2(uw.b_2::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }

            else -> {
                val executor = container.f(vw.r_2(uw.d_2::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }
        }
    }

    /**
     * The shared instances map ExecutorIo to 0 and uw.a_2, ExecutorDefault to 1 and uw.c_2,
     * ExecutorMain to 2 and uw.b_2, and ExecutorUnconfined to 3 and uw.d_2.
     */
    companion object {
        @JvmField
        val ExecutorIo = ExecutorModule(0)

        @JvmField
        val ExecutorDefault = ExecutorModule(1)

        @JvmField
        val ExecutorMain = ExecutorModule(2)

        @JvmField
        val ExecutorUnconfined = ExecutorModule(3)
    }
}
