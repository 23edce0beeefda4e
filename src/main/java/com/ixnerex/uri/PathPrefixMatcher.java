/*
 * Selects the UriHandler for a URI by comparing the URI's path segments with each handler's
 * prefixes, returning a separate fallback handler when none match. Handlers are checked in the
 * order addUriHandler received them, and the first match wins. So a handler with a longer prefix
 * such as hoteles/detail must be added before one whose shorter prefix, such as hoteles, would
 * also match. setNoMatchObject should be called before match, or a miss returns null.
 */
package com.ixnerex.uri;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PathPrefixMatcher {

    private List<UriHandler<?>> handlers = new ArrayList<UriHandler<?>>();
    private UriHandler<?> noMatchObject;

    public void setNoMatchObject(UriHandler<?> noMatchObject) {
        this.noMatchObject = noMatchObject;
    }

    @SuppressWarnings("PMD.CompareObjectsWithEquals")
    public boolean isNoMatchObject(UriHandler<?> object) {
        // This is an identity comparison, so only the exact instance passed to setNoMatchObject
        // counts.
        return object == noMatchObject;
    }

    public void addUriHandler(final UriHandler<?> uriHandler) {
        this.handlers.add(uriHandler);
    }

    public UriHandler<?> match(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        for (UriHandler<?> uriHandler : handlers) {
            String[] pathPrefixes = uriHandler.getPathPrefixes();
            for (String pathPrefix : pathPrefixes) {
                String[] pathSegmentsForPrefix = pathPrefix.split("/");
                // A prefix can only match a path with at least as many segments. Extra trailing
                // segments are ignored, so hoteles/detail matches /hoteles/detail/123. Comparison
                // uses exact, case-sensitive equality for each segment.
                if (pathSegments.size() >= pathSegmentsForPrefix.length) {
                    boolean match = true;
                    for (int i = 0; i < pathSegmentsForPrefix.length; i++) {
                        match = pathSegmentsForPrefix[i].equals(pathSegments.get(i));
                        if (!match) {
                            break;
                        }
                    }
                    if (match) {
                        return uriHandler;
                    }
                }
            }
        }
        // This is null if setNoMatchObject was never called.
        return noMatchObject;
    }
}
