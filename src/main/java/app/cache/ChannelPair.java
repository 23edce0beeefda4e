/*
 * Immutable pair of h00.m_2 values, stored exactly as passed as primary and fallback.
 */
package app.cache;

public final class ChannelPair {
    public final h00.m_2 primary;
    public final h00.m_2 fallback;

    public ChannelPair(
        h00.m_2 primary,
        h00.m_2 fallback
    ) {
        this.primary = primary;
        this.fallback = fallback;
    }
}
