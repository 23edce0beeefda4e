package com.ixnerex.commons.android.webview;

import com.ixnerex.account.ui.commons.AccountDefaultWebViewClient;

/**
 * The app's web view client under its common name: page errors go to the app exception handler (only logged in
 * silent mode), the WebView is hidden and {@link #isErrorReceived()} turns true. The behaviour is
 * {@link AccountDefaultWebViewClient}'s, the one copy that is built.
 */
public class DefaultWebViewClient extends AccountDefaultWebViewClient {
}
