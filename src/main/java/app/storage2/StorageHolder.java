/*
 * Immutable holder for one v0_2 source passed at construction.
 */
package app.storage2;

import compose.modifier.v0_2;

public final class StorageHolder {
    public final v0_2 source;

    public StorageHolder(v0_2 source) {
        super();
        this.source = source;
    }
}
