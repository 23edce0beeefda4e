package app.core2

data class Resource(
    val message: String?,
    val status: Int,
    val errorType: Int,
    val data: Any?
) {
    // Status and error type are kept as codes; 0 means no error type.
    override fun toString(): String {
        // Codes 1 to 3 are the only named statuses; others print "null" instead of failing.
        val statusName = when (status) {
            1 -> "SUCCESS"
            2 -> "ERROR"
            3 -> "LOADING"
            else -> "null"
        }
        // Error type 0, like any code besides 1 or 2, prints "null".
        val errorTypeName = when (errorType) {
            1 -> "GENERIC"
            2 -> "AUTHENTICATION"
            else -> "null"
        }
        return "Resource(status=$statusName, data=$data, message=$message, errorType=$errorTypeName)"
    }
}
