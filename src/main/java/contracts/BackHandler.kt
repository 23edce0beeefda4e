package contracts

/**
 * A screen that takes the back press itself while [handlesBackPress] is true.
 */
interface BackHandler {
    val handlesBackPress: Boolean

    /**
     * Handles a back press; true when it was consumed.
     */
    fun onBack(): Boolean
}
