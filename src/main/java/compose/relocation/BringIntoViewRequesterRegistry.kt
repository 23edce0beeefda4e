package compose.relocation

import z0.d_2

/**
 * Holds the [BringIntoViewRequesterNode]s registered with it.
 */
internal class BringIntoViewRequesterRegistry {
    /**
     * Starts with room for QueueSize (16) nodes.
     */
    val requesters = d_2<BringIntoViewRequesterNode>(
        arrayOfNulls(QueueSize)
    )

    /**
     * Runs the suspending request for each node in [requesters], one after another.
     */
    suspend fun processRequests(resolverParams: p1.d_2) {
        val size = requesters.c
        // The check is needed because the do-while body runs at least once.
        if (size > 0) {
            val content = requesters.a
            var i = 0
            do {
                // Each request finishes before the next starts; size and content are read once,
                // before the loop.
                com.bumptech.glide.d_2.x(content[i] as BringIntoViewRequesterNode, resolverParams)
            } while (++i < size)
        }
    }
}

private const val QueueSize = 16
