package app.http;

import tuples.Pair2;

/**
 * Provides an HTTP header as a name/value pair.
 */
public interface HeaderProvider {
    /**
     * Creates the header.
     *
     * @return The header, or null if there is none.
     */
    Pair2 createHeader();
}
