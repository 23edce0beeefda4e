package analytics.events

/**
 * The store this build is distributed through; features tied to Google services check it.
 */
object AppDistribution {
    const val store = "GooglePlay"
}
