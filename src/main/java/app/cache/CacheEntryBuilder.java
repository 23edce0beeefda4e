/*
 * Builder subclass that hands its parent straight to the protobuf base constructor.
 */
package app.cache;

public final class CacheEntryBuilder extends com.google.protobuf.w_2 {
    public CacheEntryBuilder(com.google.protobuf.y_2 parent) {
        super(parent);
    }
}
