package resolver

/**
 * Fetches the data of one screen API by name; [canResolver] tells whether this resolver serves the name.
 */
interface ApiResolver {
    suspend fun fetch(apiName: String, param: String): Any

    fun canResolver(apiName: String): Boolean
}
