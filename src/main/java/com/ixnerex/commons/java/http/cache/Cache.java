package com.ixnerex.commons.java.http.cache;

/**
 * A named cache of HTTP responses, kept in its own directory, with its size limits in MB (null for
 * none).
 */
public interface Cache {

    String getName();

    Float getMinimumSize();

    Float getMaximumSize();

    /**
     * @return whether the cached responses are dropped when the app is updated
     */
    boolean shouldExpireForAppUpdate();
}
