/*
 * Passes a WebView ValueCallback result on: the value is cast to Boolean and handed to the stored
 * object's resumeWith.
 */
package app.analytics;

import android.webkit.ValueCallback;

public final class BooleanValueCallback implements ValueCallback {
    public final j10.l_2 continuation;

    public BooleanValueCallback(j10.l_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A value that is not a Boolean throws ClassCastException here, and resumeWith is not
        // reached; null passes the cast.
        Boolean bool = (Boolean) value;
        this.continuation.resumeWith(bool);
    }
}
