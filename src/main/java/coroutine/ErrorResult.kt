/*
 * Failed result that holds an HTTP code and the thrown exception. Equality and hashing use both
 * fields, so results with equal exceptions and codes compare equal.
 */
package coroutine

class ErrorResult(
    val httpCode: Int,
    val exception: Throwable,
) : Result() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false
        if (exception != other.exception) return false
        return httpCode == other.httpCode
    }

    override fun hashCode(): Int = exception.hashCode() * 31 + httpCode.hashCode()

    override fun toString(): String = "Error(exception=$exception, httpCode=$httpCode)"
}
