/*
 * Turns an account-confirmation link into the dispatch activity's intent, taking the token from
 * the "token" query parameter; a link without it gives a null token.
 */
package com.ixnerex.account.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;

public class ConfirmAccountUriHandler extends AbstractUriHandler {
    
    private static final String TOKEN = "token";
    
    @Override
    public Intent createMainIntent(Context context, Uri uri) {
        String queryParameter = uri.getQueryParameter(TOKEN);
        return ConfirmAccountDispatchActivity.newIntent(context, queryParameter);
    }
}
