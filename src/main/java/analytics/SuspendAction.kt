/*
 * Extension form of AnalyticsHelper.addCommonTrackingParams; fills and returns this same map.
 */
package analytics

suspend fun LinkedHashMap<String, Any?>.addCommonTrackingParams(): LinkedHashMap<String, Any?> {
    return AnalyticsHelper.addCommonTrackingParams(this)
}
