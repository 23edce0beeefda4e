package app.factory;

/**
 * A receiver for objects
 */
public interface Receiver {
    /**
     * Accepts an object
     */
    void accept(Object o);
}
