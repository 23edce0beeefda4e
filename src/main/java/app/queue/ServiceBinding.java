/*
 * Immutable entry that binds an interface type to an implementation type and the factory that
 * creates it.
 */
package app.queue;

import bindings.ServiceFactory;

public final class ServiceBinding {

    public final Class interfaceType;
    public final Class implType;
    public final ServiceFactory factory;

    public ServiceBinding(Class interfaceType, Class implType, ServiceFactory factory) {
        this.interfaceType = interfaceType;
        this.implType = implType;
        this.factory = factory;
    }
}
