/*
 * Hosts the contact information screen for a user's phones and emails. The static start method
 * packs the configuration, phones, emails and countries into the launching intent, and
 * getFragmentClass names the fragment the container base class shows. The fragment's use-case
 * listeners call back into this activity through the edit-listener interface, and the activity
 * forwards each call to the hosted fragment so that fragment's loading overlay is shown or hidden.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class ProfileContactInformationActivity extends DespegarFragmentContainerActivity implements
        PersonalDetailsEditionFragment.OnUserEditedListener {

    /**
     * The extra keys match the argument keys that the fragment's newInstance writes and its
     * onCreate reads. The lists are cast to Serializable, so a List implementation that does not
     * implement Serializable fails here with a ClassCastException.
     */
    public static void start(Activity activity, CurrentConfiguration currentConfiguration, List<Phone> phones,
            List<Email> emails, List<Country> countries) {
        Intent intent = new Intent(activity, ProfileContactInformationActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("PHONES_EXTRA", (Serializable) phones);
        intent.putExtra("EMAILS_EXTRA", (Serializable) emails);
        intent.putExtra("COUNTRIES_EXTRA", (Serializable) countries);
        activity.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ProfileContactInformationFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onUserEditedFinished() {
        // The fragment is found again by its class each time rather than held in a field.
        ProfileContactInformationFragment fragment = (ProfileContactInformationFragment) getFragment(getFragmentClass());
        fragment.stopLoading();
    }

    @Override
    public void onStartEditUser() {
        ProfileContactInformationFragment fragment = (ProfileContactInformationFragment) getFragment(getFragmentClass());
        fragment.startLoading();
    }
}
