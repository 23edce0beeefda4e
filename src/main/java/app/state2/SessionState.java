package app.state2;

/**
 * What a page load tells about the session: SignedInState, SignedOutState or PageStarted.
 */
public abstract class SessionState {
}
