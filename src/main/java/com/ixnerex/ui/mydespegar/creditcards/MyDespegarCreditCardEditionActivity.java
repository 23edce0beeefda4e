/*
 * Hosts MyDespegarCreditCardEditionFragment as a full screen for a saved card and turns the
 * fragment's callbacks into an activity result for the caller. start passes the configuration, the
 * card (which may be null) and the caller's request code.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.gm.despegar.R;

import java.util.List;

public class MyDespegarCreditCardEditionActivity extends DespegarFragmentContainerActivity implements
        MyDespegarCreditCardEditionFragment.MyDespegarCardListener {

    public static void start(Activity context, CurrentConfiguration currentConfiguration, CreditCard creditCard,
            int code) {
        Intent i = new Intent(context, MyDespegarCreditCardEditionActivity.class);
        i.putExtra("currentConfiguration", currentConfiguration);
        i.putExtra("extraCreditCard", creditCard);
        context.startActivityForResult(i, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditCard creditCard = (CreditCard) getExtra("extraCreditCard");
        
        // The card-detail title is set only for a non-null card and only outside 10-inch
        // landscape.
        if (!ScreenUtils.is10InchesLand()) {
            if (creditCard != null) {
                setTitle(getString(R.string.cardDetail));
            }
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return MyDespegarCreditCardEditionFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    /**
     * RESULT_OK tells the caller that a card was stored, and MyDespegarCreditCardListActivity
     * reloads its list when it gets this result.
     */
    @Override
    public void onCreditCardStoreFinished() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Finishing without setResult yields RESULT_CANCELED, which the list activity's
     * onActivityResult handles as a cancel.
     */
    @Override
    public void onCanceled() {
        finish();
    }

}
