/*
 * Passes any object straight to the BaseHolder constructor and adds nothing else.
 */
package app.wrapper;

import bridge.BaseHolder;

public final class ObjectHolder extends BaseHolder {
    public ObjectHolder(Object obj) {
        super(obj);
    }
}
