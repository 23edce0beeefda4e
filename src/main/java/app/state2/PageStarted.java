package app.state2;

public final class PageStarted extends SessionState {
    /**
     * Single shared instance; use INSTANCE rather than constructing PageStarted.
     */
    public static final PageStarted INSTANCE = new PageStarted();
}
