/*
 * Singleton with a mutable static FlightStatusRepository slot, which is null until some code
 * assigns it.
 */
package app.session;

public final class SessionManager {

    /**
     * current instance
     */
    public static FlightStatusRepository current;

    public static final SessionManager INSTANCE = new SessionManager();

}
