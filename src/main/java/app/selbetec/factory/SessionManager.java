package app.selbetec.factory;

/**
 * A reel player's mute flag (the reels screen keeps one per reel player state): true means the
 * player's volume is 0.
 */
public final class SessionManager {
    public boolean initialized;
}
