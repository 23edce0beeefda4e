/*
 * Immutable holder for one yy.k value; ServiceFactory case 0 creates it.
 */
package app.cache;

public final class ChannelHolder {

    public final yy.k channel;

    public ChannelHolder(yy.k channel) {
        this.channel = channel;
    }
}
