/*
 * Groups a nullable social id, a nullable country code and untyped campaigns.
 */
package cache

data class CacheEntry(
        val socialId: String?,
        val countryCode: String?,
        val campaigns: List<Any?>
)
