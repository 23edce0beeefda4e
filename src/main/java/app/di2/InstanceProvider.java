/*
 * Provider that returns the single value it was built with, with no lazy creation.
 */
package app.di2;

import lazyload.Lazy;

public final class InstanceProvider implements ScopeProvider, Lazy {
    public final Object value;

    public InstanceProvider(final Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
