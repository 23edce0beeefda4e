/*
 * A provider whose get returns the object passed to its constructor, unchanged, on every call.
 */
package app.di3;

import dependency.LazyInstance;

public final class InstanceFactory implements Provider2, LazyInstance {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public final Object get() {
        return this.instance;
    }
}
