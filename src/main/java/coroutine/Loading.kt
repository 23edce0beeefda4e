package coroutine

/** No answer yet. */
object Loading : Result() {
    override fun toString(): String = "Loading"
}
