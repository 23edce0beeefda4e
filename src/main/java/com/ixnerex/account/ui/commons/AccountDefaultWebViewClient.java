/*
 * Converts WebView load failures into calls on the application's exception handler. Connection and
 * host lookup failures are reported as connection errors and all other codes as unexpected errors.
 * In silent mode they are only logged; otherwise they are handled as thrown errors. After any
 * failure the WebView is hidden and errorReceived is set, which subclasses can check when a page
 * finishes. SSL errors are logged and the load is cancelled.
 */
package com.ixnerex.account.ui.commons;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.ixnerex.commons.java.exception.UnexpectedException;

public class AccountDefaultWebViewClient extends WebViewClient {

    private Boolean errorReceived = false;
    /**
     * Stays false here, so the mode is changed only by overriding getSilentMode.
     */
    private Boolean silentMode = false;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorCode != ERROR_CONNECT && errorCode != ERROR_HOST_LOOKUP) {
            if(getSilentMode()) {
                // The message carries the numeric error code and description, for example "WebView
                // error: -2. net::ERR_NAME_NOT_RESOLVED".
                AbstractApplication.get().getExceptionHandler().logHandledException("WebView error: " + errorCode + ". " + description, CommonErrorCode.UNEXPECTED_ERROR.newErrorCodeException());
            } else {
                AbstractApplication.get().getExceptionHandler().handleThrowable(CommonErrorCode.UNEXPECTED_ERROR.newErrorCodeException(
                        "WebView error: " + errorCode + ". " + description));
            }
        } else if(getSilentMode()) {
            AbstractApplication.get().getExceptionHandler().logHandledException(description, CommonErrorCode.CONNECTION_ERROR.newErrorCodeException());
        } else {
            // Connection or host lookup failures are reported as connection errors.
            AbstractApplication.get().getExceptionHandler().handleThrowable(CommonErrorCode.CONNECTION_ERROR.newErrorCodeException(description));
        }

        // Runs on every branch. Nothing in this class resets errorReceived, so one failure marks
        // the client for the rest of its life.
        view.setVisibility(View.GONE);
        this.errorReceived = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AbstractApplication.get().getExceptionHandler().logHandledException(new UnexpectedException("WebView Ssl error: " +  error.getPrimaryError()));
        // Cancelling aborts the load. SSL failures are never passed to handleThrowable, whatever
        // the silent mode.
        handler.cancel();
    }

    public Boolean isErrorReceived() {
        return errorReceived;
    }

    public Boolean getSilentMode() {
        return silentMode;
    }
}
