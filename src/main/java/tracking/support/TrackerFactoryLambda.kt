package tracking.support

import app.analytics.InteractionTracker
import app.core2.BaseApplication

// Kind 0 supplies the exception tracker, any other kind the interaction tracker.
class TrackerFactoryLambda(private val kind: Int) : () -> Any? {

    /**
     * Returns either the setting or the InteractionTracker object itself, so callers must cast.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> BaseApplication.instance.settings.exceptionTracker
        else -> {
            // Evaluated for its side effects; the result is unused.
            BaseApplication.instance.settings
            InteractionTracker
        }
    }

    /**
     * Shared initializers for lazy holders; kind 1 yields InteractionTracker, kind 0 the exception
     * tracker.
     */
    companion object {
        @JvmField
        val analyticsFactory = TrackerFactoryLambda(1)
        @JvmField
        val configFactory = TrackerFactoryLambda(0)
    }
}
