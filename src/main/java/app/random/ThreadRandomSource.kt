/*
 * Draws random numbers from the calling thread's ThreadLocalRandom, fetched on every call, so no
 * generator is shared between threads.
 */
package app.random

import app.random.base.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandomSource : RandomSource() {

    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun randomInt(from: Int, until: Int): Int {
        // from is inclusive and until exclusive. from must be below until, otherwise
        // IllegalArgumentException is thrown.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

}
