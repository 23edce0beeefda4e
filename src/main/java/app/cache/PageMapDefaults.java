/*
 * Holds one static s0_2 built from STRING and MESSAGE kinds plus CacheEntry.v().
 */
package app.cache;

import com.google.protobuf.h2_2;
import com.google.protobuf.s0_2;

public abstract class PageMapDefaults {
    public static final s0_2 schema =
        new s0_2(
            h2_2.STRING,
            h2_2.MESSAGE,
            CacheEntry.v()
        );
}
