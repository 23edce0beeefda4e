package analytics

/**
 * What the UPA tracker needs from the app about the current user.
 */
interface ComponentLayoutMapping {
    fun getSocialId(): String?
}
