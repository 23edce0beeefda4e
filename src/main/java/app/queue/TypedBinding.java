/*
 * Immutable entry that pairs a class with the typed factory that builds its instances.
 */
package app.queue;

import bindings.TypedFactory;

public final class TypedBinding {

    public final Class type;
    public final TypedFactory factory;

    public TypedBinding(Class type, TypedFactory factory) {
        this.type = type;
        this.factory = factory;
    }
}
