/*
 * Hosts the card edit fragment in a container activity and passes its store events on. When a save
 * starts it asks the fragment to show loading, and when the save ends it returns RESULT_OK to the
 * caller and closes. Callers launch it for a result through the static start method. The extra
 * keys it packs match the keys the fragment's newInstance writes.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class CreditCardEditionActivity extends DespegarFragmentContainerActivity
        implements CreditCardEditionFragment.OnCreditCardStoredListener {

    private Boolean hasBackToProfileHome;

    /**
     * The three lists are cast to Serializable to go into the intent, so the lists passed in must
     * be serializable at runtime or the cast throws. resultType becomes the request code the
     * calling activity gets back with the result.
     */
    public static void start(Activity activity, CurrentConfiguration currentConfiguration, CreditCard creditCard,
            List<CreditCardValidation> creditCardValidations, List<CreditCardDescription> cardDescriptions,
            List<DocumentType> documentTypes, int resultType, Boolean hasBackToProfileHome) {
        Intent intent = new Intent(activity, CreditCardEditionActivity.class);
        intent.putExtra("HAS_BACK_TO_PROFILE_HOME_EXTRA", hasBackToProfileHome);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("extraCreditCard", creditCard);
        intent.putExtra("CREDIT_CARDS_EXTRA", (Serializable)creditCardValidations);
        intent.putExtra(CreditCardEditionFragment.EXTRA_CREDIT_CARD_DESCRIPTIONS, (Serializable)cardDescriptions);
        intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable)documentTypes);
        activity.startActivityForResult(intent, resultType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditCard creditCard = (CreditCard)getExtra("extraCreditCard");
        hasBackToProfileHome = (Boolean)getExtra("HAS_BACK_TO_PROFILE_HOME_EXTRA");
        // A card passed in means an existing card is being viewed, so the title becomes the card
        // detail string; otherwise the default title stays.
        if (creditCard != null) {
            setTitle(getString(R.string.accCardDetail));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CreditCardEditionFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onStartStoreCreditCard() {
        // Finds the fragment by the same class that getFragmentClass gives the container.
        CreditCardEditionFragment fragment = (CreditCardEditionFragment)getFragment(getFragmentClass());
        fragment.showLoading();
    }

    @Override
    public void onCreditCardStoredFinished() {
        // RESULT_OK tells the activity that called start that the card was stored.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When opened with the back-to-profile flag, back first starts profile home with clear-top
        // and then still runs the default back handling.
        if (hasBackToProfileHome) {
            ProfileHomeActivity.startWithClearTop(this, (CurrentConfiguration)getExtra("currentConfiguration"));
        }
        super.onBackPressed();

    }
}
