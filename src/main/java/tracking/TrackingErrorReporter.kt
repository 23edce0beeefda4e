package tracking

/** The in-app module's error reporter under the name its callers use. */
typealias TrackingErrorReporter = ExceptionTrackerHolder
