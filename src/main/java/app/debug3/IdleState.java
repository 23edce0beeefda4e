/*
 * The idle flight UI state, kept as one shared INSTANCE.
 */
package app.debug3;

public final class IdleState extends FlightUiState {
   public static final IdleState INSTANCE = new IdleState();
}
