package app.http;

import kotlin.Pair;

/**
 * Provides an HTTP header as a name/value pair.
 */
public interface HeaderProvider {
    /**
     * Creates the header.
     *
     * @return The header, or null if there is none.
     */
    Pair<String, String> createHeader();
}
