/*
 * Immutable entry that pairs a class with the provider that supplies it.
 */
package app.queue;

import bindings.ClassProvider;

public final class ClassBinding {

    public final Class type;
    public final ClassProvider provider;

    public ClassBinding(Class type, ClassProvider provider) {
        this.type = type;
        this.provider = provider;
    }

}
