/*
 * Matches a URI when its leading path segments equal, ignoring case, the slash-separated segments
 * of any prefix a subclass lists. Intent building is inherited.
 */
package com.ixnerex.core.uri;

import android.net.Uri;

import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

@Deprecated
public abstract class PathPrefixUriHandler<T> extends AbstractUriHandler<T> {

    public abstract String[] getPathPrefixes();

    @Override
    public boolean matches(Uri uri) {
        boolean matchs = false;
        List<String> pathSegments = uri.getPathSegments();
        // The loop stops at the first prefix that matches, and an empty prefix array matches
        // nothing.
        for (String pathPrefix : getPathPrefixes()) {
            if (matches(pathPrefix, pathSegments)) {
                matchs = true;
                break;
            }
        }
        return matchs;
    }

    private static boolean matches(String pathPrefix, List<String> pathSegments) {
        String[] pathPrefixSegments = pathPrefix.split("/");
        int pathPrefixSegmentsLength = pathPrefixSegments.length;
        // A prefix with more segments than the path cannot match. For example, prefix a/b matches
        // path /A/b/c but not /a.
        if (pathSegments.size() < pathPrefixSegmentsLength) {
            return false;
        } else {
            for (int i = 0; i < pathPrefixSegmentsLength; i++) {
                if (!StringUtils.equalsIgnoreCase(pathPrefixSegments[i], pathSegments.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
