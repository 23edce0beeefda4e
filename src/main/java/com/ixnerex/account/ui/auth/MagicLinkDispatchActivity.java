/*
 * Deep-link target that logs the user in with a magic-link token. newIntent stores the token under
 * a class-qualified extra key. innerOnCreate shows the dispatch layout and hands the token, with
 * this activity, to the user manager's loginWithMagicLink. createUriHandler returns the handler
 * that turns magic links into this intent, unless a user is already logged in.
 */
package com.ixnerex.account.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MagicLinkDispatchActivity extends DespegarAbstractFragmentActivity {
    
    /**
     * The class-qualified key keeps this extra apart from extras of other activities.
     */
    private static final String TOKEN = "com.ixnerex.account.ui.auth.MagicLinkDispatchActivity.TOKEN";

    private final static Logger LOGGER = LoggerFactory.getLogger(MagicLinkDispatchActivity.class.getSimpleName());

    public static Intent newIntent(Context context, String token) {
        Intent i = new Intent(context, MagicLinkDispatchActivity.class);
        i.putExtra(TOKEN, token);
        return i;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_authdispatch);
        String token = getExtra(TOKEN);
        // A missing extra gives a null token, which is passed on unchanged.
        AccountDespegarUserManager.get().loginWithMagicLink(this, token);
    }

    @Override
    public UriHandler createUriHandler() {
        return new MagicLinkUriHandler() {};
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }
    
}
