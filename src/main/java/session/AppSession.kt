package session

/**
 * Values read once at start-up and shared for the session: [cachedInteger] is how many times the
 * app was opened, [cachedString] the access path the app was reached by (install referrer tag).
 */
object AppSession {
    @Volatile
    var cachedInteger: Int? = null

    @Volatile
    var cachedString: String? = null
}
