/*
 * Routes a magic link: a logged-in user goes to the app's home activity, and anyone else goes to
 * the dispatch activity with the token taken from the path.
 */
package com.ixnerex.account.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.core.CoreAndroidApplication;

public class MagicLinkUriHandler extends AbstractUriHandler {
    
    /**
     * Zero-based index, so in a path like /a/b/TOKEN it picks the third segment; a shorter path
     * makes get throw IndexOutOfBoundsException.
     */
    private static final int TOKEN_PATH_SEGMENT = 2;

    @Override
    public Intent createMainIntent(Context context, Uri uri) {
        if (AccountApi.get().getDespegarUserManager().isUserLogged()) {
            return new Intent(context, CoreAndroidApplication.get().getHomeActivityClass());
        } else {
            String token = uri.getPathSegments().get(TOKEN_PATH_SEGMENT);
            return MagicLinkDispatchActivity.newIntent(context, token);
        }
    }
}
