/*
 * Provides the single shared SignedOutState, a SessionState that declares no fields.
 */
package app.state2;

public final class SignedOutState extends SessionState {
    public static final SignedOutState INSTANCE = new SignedOutState();
}
