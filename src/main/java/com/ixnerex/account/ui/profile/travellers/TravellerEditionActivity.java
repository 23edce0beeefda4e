/*
 * Hosts the traveller edit fragment and is started for a result. A traveller in the extras
 * switches the title to the edit-passenger string; without one, the activity keeps its default
 * title. When the fragment reports a finished save, the activity returns RESULT_OK, which
 * TravellerListActivity uses to refresh its list. A flag in the extras sends a back press to the
 * profile home screen as well.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class TravellerEditionActivity extends DespegarFragmentContainerActivity implements TravellerEditionFragment.OnTravellerStoredListener {

    private Boolean hasBackToProfileHome;

    /**
     * The lists are cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static void startForResult(Activity fromActivity, int requestCode, CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries, List<DocumentType> documentTypes, Boolean hasBackToProfileHome) {
        Intent intent = new Intent(fromActivity, TravellerEditionActivity.class);
        intent.putExtra("HAS_BACK_TO_PROFILE_HOME_EXTRA", hasBackToProfileHome);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("TRAVELLER_EXTRA", traveller);
        intent.putExtra("COUNTRIES_EXTRA", (Serializable) countries);
        intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceValue) {
        super.onCreate(savedInstanceValue);
        // The traveller extra is null when no traveller was passed, and the default title then
        // stays.
        Traveller traveller = getExtra("TRAVELLER_EXTRA");
        hasBackToProfileHome = getExtra("HAS_BACK_TO_PROFILE_HOME_EXTRA");
        if (traveller != null) {
            setTitle(getString(R.string.accEditPassenger));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return TravellerEditionFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    public void onStartStoreTraveller() {
        TravellerEditionFragment fragment = (TravellerEditionFragment) getFragment(getFragmentClass());
        fragment.startLoading();
    }

    public void onTravellerStoredFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The Boolean is unboxed here, so the HAS_BACK_TO_PROFILE_HOME_EXTRA extra must be
        // present, or this throws NullPointerException.
        if (hasBackToProfileHome) {
            CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");
            // Profile home is started with clear top, and super.onBackPressed still runs
            // afterward, so this activity finishes as usual.
            ProfileHomeActivity.startWithClearTop(this, currentConfiguration);
        }
        super.onBackPressed();
    }

}
