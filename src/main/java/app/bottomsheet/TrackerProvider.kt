/*
 * Each invoke builds a new LazyExceptionTracker; the fragment's lazy tracker calls it once.
 */
package app.bottomsheet

import tracking.provider.LazyExceptionTracker

internal object TrackerProvider : () -> LazyExceptionTracker {
    override fun invoke(): LazyExceptionTracker {
        return LazyExceptionTracker()
    }
}
