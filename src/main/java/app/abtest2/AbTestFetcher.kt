package app.abtest2

/** Loads the A/B test assignments of a locale (e.g. "es-AR") and stores them. */
interface AbTestFetcher {
    suspend fun fetchAbTests(locale: String)
}
