/*
 * Lazily creates one value from a wrapped provider and caches it, so every later get returns that
 * same instance. Double-checked locking means concurrent first callers block on this object and
 * only one calls the factory.
 */
package app.di2;

import inject.Provider;

import lazyload.Lazy;

public final class DoubleCheck implements Provider, Lazy {

    public volatile Provider factory;
    /**
     * Holds the UNINITIALIZED sentinel until the first get completes; volatile so the unlocked
     * first read sees a value published by another thread.
     */
    public volatile Object instance = UNINITIALIZED;

    public static final Object UNINITIALIZED = new Object();

    public DoubleCheck(Provider factory) {
        this.factory = factory;
    }

    /**
     * Returns a provider that caches the value from the given delegate provider.
     */
    public static Provider of(ScopeProvider delegate) {
        // A provider that is already a DoubleCheck is returned as is, so caching is never wrapped
        // twice.
        if ((Object) delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck(delegate);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // we won the race and are the first thread to initialize.
                    result = factory.get();
                    // Re-reads instance because factory.get may have called this get recursively
                    // and stored a value; the same value is accepted, a different one throws.
                    Object current = instance;
                    if (current != UNINITIALIZED && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // The factory is released once the value is cached and is never called again.
                    factory = null;
                }
            }
        }
        return result;
    }
}
