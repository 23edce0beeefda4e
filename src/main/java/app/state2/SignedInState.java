/*
 * Provides the single shared SignedInState, a SessionState that declares no fields.
 */
package app.state2;

public final class SignedInState extends SessionState {
    public static final SignedInState INSTANCE = new SignedInState();
}
