/*
 * Wraps a provider so that get creates its result once and reuses it afterwards, using
 * double-checked locking on volatile fields. of returns a delegate that is already a
 * DoubleCheckProvider as it is, instead of wrapping it again.
 */
package app.di3;

import dependency.LazyInstance;

import inject.InstanceProvider;

public final class DoubleCheckProvider implements InstanceProvider, LazyInstance {
    /**
     * A sentinel distinct from every provided value, null included, meaning that get has not
     * stored a result yet.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider2 provider;
    public volatile Object instance = UNINITIALIZED;

    public DoubleCheckProvider(Provider2 provider) {
        this.provider = provider;
    }

    public static InstanceProvider of(Provider2 delegate) {
        return (((Object) delegate) instanceof DoubleCheckProvider)
                ? (InstanceProvider) delegate
                : new DoubleCheckProvider(delegate);
    }

    @Override
    public final Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored a result after
                // the unlocked check.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();

                    // If provider.get re-entered this get on the same thread, the inner call has
                    // already stored an instance. A different outer result signals a dependency
                    // cycle.
                    Object currentInstance = instance;

                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a "
                                        + "circular dependency.");
                    }

                    instance = result;
                    // Releases the provider; later calls never reach it, because instance no
                    // longer holds the sentinel.
                    provider = null;
                }
            }
        }

        return result;
    }
}
