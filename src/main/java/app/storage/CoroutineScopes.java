/*
 * Holds a lazily created value whose initializer is the fallback tracker from
 * ExceptionTrackerLoader, so it runs only on first access.
 */
package app.storage;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class CoroutineScopes {
    public static final Lazy scope = LazyKt.lazy(ExceptionTrackerLoader.Companion.getFALLBACK_TRACKER());
}
