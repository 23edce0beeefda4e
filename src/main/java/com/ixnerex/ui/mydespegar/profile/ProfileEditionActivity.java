/*
 * Runs the profile edit screen and returns the stored user to the caller. A fragment that caller
 * passes in a configuration when it launches the screen, and the result comes back to that
 * fragment. On first creation the activity adds a view-less loader fragment. The loader's start
 * and finish callbacks come back here and are passed on to the edit fragment, which shows a
 * loading state and then receives the user, countries and document types. The edit fragment in
 * turn reports storing, cancelling and migration back through OnUserStoreFinishedListener. The
 * activity answers by setting a result, finishing, or both.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;

import java.util.List;

public class ProfileEditionActivity extends DespegarFragmentContainerActivity implements ProfileEditionFragment.OnUserStoreFinishedListener, ProfileEditionLoaderFragment.MyDespegarProfileEditionLoaderListener {

    /**
     * Key under which the stored or migrated user is put in the result intent.
     */
    public static final String  USER_EXTRA    = "USER_EXTRA";
    /**
     * Request code the launching fragment sees in onActivityResult when this screen returns.
     */
    public static final int     REQUEST_CODE  = 201;

    private CurrentConfiguration   currentConfiguration;

    /**
     * The configuration goes under the "currentConfiguration" key that onCreate reads back with
     * getExtra. Starting from the fragment sends the result to that fragment rather than its
     * activity.
     */
    public static void startForResult(Fragment fragment, CurrentConfiguration configuration) {
        Intent intent = new Intent(fragment.getActivity(), ProfileEditionActivity.class);
        intent.putExtra("currentConfiguration", configuration);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is added only on first creation, because after recreation the FragmentManager
        // restores it and adding it again would create a second one.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            ProfileEditionLoaderFragment loader = new ProfileEditionLoaderFragment();
            beginTransaction.add(loader, ProfileEditionLoaderFragment.class.getSimpleName());
            beginTransaction.commit();
        }
        // Read again on every creation, since the field itself is not kept in saved state.
        currentConfiguration = (CurrentConfiguration) super.getExtra("currentConfiguration");

        PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
        // The lookup keeps a recreated activity from adding a second promotions loader.
        if (discountsLoaderFragment == null) {
            discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
            addFragment(discountsLoaderFragment, 0, false);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ProfileEditionFragment.class;
    }

    @Override
    public void onUserStoreFinished(User user) {
        Intent intent = new Intent();
        intent.putExtra(USER_EXTRA, user);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onCancelEdition() {
        finish();
    }

    @Override
    public void onCancelMigration() {
        finish();
    }

    /**
     * Unlike the other callbacks this does not finish. It sets RESULT_OK with the migrated user,
     * so a later cancel that only calls finish still returns that user.
     */
    @Override
    public void onUserMigrated(User user) {
        ProfileEditionFragment editionFragment = (ProfileEditionFragment) getFragment(ProfileEditionFragment.class);
        if (editionFragment != null) {
            editionFragment.refreshUser(user);
        }
        Intent intent = new Intent();
        intent.putExtra(USER_EXTRA, user);
        setResult(RESULT_OK, intent);
    }

    // MyDespegarProfileEditionLoaderListener overrides

    @Override
    public void onLoadStart() {
        // The edit fragment may not exist yet when the loader starts, so a missing fragment is
        // skipped.
        ProfileEditionFragment editionFragment = (ProfileEditionFragment) getFragment(ProfileEditionFragment.class);
        if (editionFragment != null) {
            editionFragment.startLoading();
        }
    }

    @Override
    public void onLoadFinished(User user, List<Country> countries, List<DocumentType> documentTypes, boolean showPersonalDataMigrationWizard) {
        ProfileEditionFragment editionFragment = (ProfileEditionFragment) getFragment(ProfileEditionFragment.class);
        if (editionFragment != null) {
            editionFragment.stopLoading();
            editionFragment.refreshUser(user, countries, documentTypes);
        }
    }
}
