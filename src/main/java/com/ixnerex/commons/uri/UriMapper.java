/*
 * Fans each opened URI out to the registered watchers, in the order they were added; a watcher
 * added twice is called twice, since the list keeps duplicates.
 */
package com.ixnerex.commons.uri;

import android.net.Uri;
import android.support.annotation.MainThread;

import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

/**
 * Tells the registered UriWatchers about each URI the app opens.
 */
public class UriMapper {

    private final List<UriWatcher> uriWatchers = Lists.newArrayList();

    public void addUriWatcher(UriWatcher uriWatcher) {
        uriWatchers.add(uriWatcher);
    }

    @MainThread
    public void notifyUriOpened(Uri uri) {
        for (UriWatcher each : uriWatchers) {
            each.onUriOpened(uri);
        }
    }
}
