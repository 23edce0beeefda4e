package app.factory;

/**
 * Factory function for creating objects
 */
public interface Factory {
    /**
     * Creates an object
     */
    Object create();
}
