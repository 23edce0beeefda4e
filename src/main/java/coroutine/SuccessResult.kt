/*
 * Successful result that wraps data. Equality uses only the data, while hashing and toString add a
 * fixed 200 code.
 */
package coroutine

class SuccessResult(
    val data: Any?,
) : Result() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SuccessResult && data == other.data
    }

    override fun hashCode(): Int = (data?.hashCode() ?: 0) * 31 + 200.hashCode()

    override fun toString(): String = "Success(data=$data, httpCode=200)"
}
