/*
 * Value wrapper around a map, with EMPTY as one shared instance around an unmodifiable empty map.
 */
package app.keys;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper around a map; equality, hash code and string form are those of the map.
 */
public final class ImmutableStringMap {

    public static final ImmutableStringMap EMPTY = new ImmutableStringMap(
            Collections.unmodifiableMap(new HashMap<>()));

    public final Map entries;

    public ImmutableStringMap(Map map) {
        // Stores the given map without copying it, so later changes to that map show up in equals,
        // hashCode and toString.
        entries = map;
    }

    @Override
    public boolean equals(Object foo) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(foo instanceof ImmutableStringMap)) {
            return false;
        }
        ImmutableStringMap that = (ImmutableStringMap) foo;
        return this.entries.equals(that.entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    @Override
    public String toString() {
        return this.entries.toString();
    }
}
