/*
 * Deep-link target that confirms an account. newIntent stores the token under a class-qualified
 * extra key. innerOnCreate shows the dispatch layout and passes the token, with this activity, to
 * the user manager's confirmAccount. createUriHandler supplies the handler that builds this same
 * intent from an incoming link.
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

public class ConfirmAccountDispatchActivity extends DespegarAbstractFragmentActivity {
    
    /**
     * The class-qualified key keeps this extra apart from extras of other activities.
     */
    private static final String TOKEN = "com.ixnerex.account.ui.auth.ConfirmAccountDispatchActivity.TOKEN";

    public static Intent newIntent(Context context, String token) {
        Intent i = new Intent(context, ConfirmAccountDispatchActivity.class);
        i.putExtra(TOKEN, token);
        return i;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_authdispatch);
        // A missing extra gives a null token, which is passed on as it is.
        String token = getExtra(TOKEN);
        AccountDespegarUserManager.get().confirmAccount(this, token);
    }

    @Override
    public UriHandler createUriHandler() {
        return new ConfirmAccountUriHandler() {};
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }
    
}
