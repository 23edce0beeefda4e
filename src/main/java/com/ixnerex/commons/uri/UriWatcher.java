/*
 * Declares a callback for an opened Uri, annotated to run on the main thread with a non-null Uri.
 */
package com.ixnerex.commons.uri;

import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface UriWatcher {

    @MainThread
    void onUriOpened(@NonNull Uri uri);

}
