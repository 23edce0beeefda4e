/*
 * Holds one static adapter created at class load, and a static instance that stays null until
 * assigned.
 */
package locator;

public final class ServiceLocator {
    public static final LocatorAdapter adapter = new LocatorAdapter();
    public static ServiceLocator instance;
}
