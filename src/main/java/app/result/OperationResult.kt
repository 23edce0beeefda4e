/*
 * Carries a status text with optional data and message; toString labels it Result.
 */
package app.result

data class OperationResult(val status: String, val data: Any?, val message: String?) {
    override fun toString(): String = "Result(status=$status, data=$data, message=$message)"
}
