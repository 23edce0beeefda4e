package events

/** One UPA event waiting in the local queue (table EventEntry): its JSON, its topic (null: batch endpoint) and when it was tracked. */
data class PendingEvent(
    val id: Long,
    val topic: String?,
    val dateTime: Long,
    val data: String
)
