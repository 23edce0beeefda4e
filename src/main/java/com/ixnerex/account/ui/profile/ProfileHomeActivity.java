/*
 * Profile home activity that hosts ProfileHomeFragment and serves as its navigation and progress
 * callback target. Static start helpers build an intent carrying the current configuration;
 * innerOnCreate reads it back and passes it to each screen opened from here. User loading and
 * traveller storing toggle one shared loading layout. When a traveller is stored, the edition
 * fragment is removed, the back stack popped, and the traveller list and user refreshed. The
 * *_EXTRA keys name values passed between these screens and fragments.
 */
package com.ixnerex.account.ui.profile;

import android.content.Context;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ixnerex.account.R;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationActivity;
import com.ixnerex.account.ui.profile.creditcards.CreditCardListActivity;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionActivity;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerListActivity;
import com.ixnerex.account.ui.profile.travellers.TravellerListFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class ProfileHomeActivity extends DespegarAbstractFragmentActivity implements IAccountHomeProfile, NavDrawerSectionTag {

    public static final String     COUNTRIES_EXTRA                = "COUNTRIES_EXTRA";

    public static final String     PHONES_EXTRA                   = "PHONES_EXTRA";

    public static final String     EMAILS_EXTRA                   = "EMAILS_EXTRA";

    public static final String     TRAVELLERS_EXTRA               = "TRAVELLERS_EXTRA";

    /**
     * TRAVELLER_EXTRA, COUNTRIES_EXTRA and DOCUMENT_TYPES_EXTRA are the argument keys
     * AbstractTravellerEditionFragment reads in onCreate.
     */
    public static final String     TRAVELLER_EXTRA                = "TRAVELLER_EXTRA";

    public static final String     DOCUMENT_TYPES_EXTRA           = "DOCUMENT_TYPES_EXTRA";

    public static final String     CREDIT_CARDS_EXTRA             = "CREDIT_CARDS_EXTRA";

    public static final String     HAS_BACK_TO_PROFILE_HOME_EXTRA = "HAS_BACK_TO_PROFILE_HOME_EXTRA";

    private LoadingLayout          loadingContainer;

    /**
     * Read from the launching intent in innerOnCreate and passed unchanged to every screen started
     * from this activity.
     */
    private CurrentConfiguration   currentConfiguration;

    public static void start(final Context context, final CurrentConfiguration currentConfiguration) {
        Intent intent = getIntent(context, currentConfiguration);
        context.startActivity(intent);

    }

    public static void startWithClearTop(final Context context, final CurrentConfiguration currentConfiguration) {
        Intent intent = getIntent(context, currentConfiguration);
        // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
        // above it are closed. The intent then goes to that instance or to a new one replacing it,
        // rather than stacking a second profile home.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static Intent getIntent(final Context context, final CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, ProfileHomeActivity.class);
        // This key must match the one innerOnCreate passes to getExtra.
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    public void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        this.setContentView(R.layout.acc_profile_activity);
        this.currentConfiguration = (CurrentConfiguration) this.getExtra("currentConfiguration");

        this.loadingContainer = (LoadingLayout) this.findView(R.id.loadingContainer);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            ProfileHomeFragment profileHomeFragment = ProfileHomeFragment.newInstance(this.currentConfiguration);
            this.addFragment(profileHomeFragment, R.id.profileOptionsContainer, false);
        }
        // Promotion loading is enabled on every creation, including recreation.
        PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    /**
     * Relies on ProfileHomeFragment having been added in innerOnCreate, and delegates the reload
     * to it.
     */
    public void refreshUser() {
        ProfileHomeFragment profileHomeFragment = this.getFragment(ProfileHomeFragment.class);
        profileHomeFragment.refreshUser();
    }
    
    @Override
    protected int getRootViewId() {
        return R.id.loadingContainer;
    }

    @Override
    public void showProfileView(final Traveller me, final List<Country> countries, final List<DocumentType> documentTypes) {
        PersonalDetailsEditionActivity.start(this, currentConfiguration, me, countries, documentTypes);
    }

    @Override
    public void showContactInformationView(final List<Phone> phones, final List<Email> emails, final  List<Country> countries) {
        ProfileContactInformationActivity.start(this, currentConfiguration, phones, emails, countries);
    }

    @Override
    public void showTravellersView(final List<Traveller> travellers, final List<Country> countries, final  List<DocumentType> documentTypes) {
        TravellerListActivity.start(this, this.currentConfiguration, travellers, countries, documentTypes);
    }

    @Override
    public void showCreditCardView(final List<CreditCard> creditCards, final List<DocumentType> documentTypes) {
        CreditCardListActivity.start(this, this.currentConfiguration, creditCards, documentTypes);
    }

    /**
     * Both start callbacks, user loading and traveller storing, show the same loading layout; the
     * end of user loading hides it.
     */
    @Override
    public void onStartLoadUser() {
        this.startLoading();
    }

    @Override
    public void onFinishLoadUser() {
        this.stopLoading();
    }

    @Override
    public void onStartStoreTraveller() {
        this.startLoading();
    }

    /**
     * Does nothing unless a traveller edition fragment is present. It removes that fragment and
     * pops the back stack to return to the list. It then refreshes the list and the user so both
     * reflect the stored traveller.
     */
    @Override
    public void onTravellerStoredFinished() {
        TravellerEditionFragment travellerEditionFragment = this.getFragment(TravellerEditionFragment.class);
        if (travellerEditionFragment != null) {
            this.removeFragment(TravellerEditionFragment.class);
            FragmentManager fragmentTransaction = this.getSupportFragmentManager();
            fragmentTransaction.popBackStack();
            TravellerListFragment travellerListFragment = this.getFragment(TravellerListFragment.class);
            travellerListFragment.refreshList();
            this.refreshUser();
        }
    }

    private void startLoading() {
        this.loadingContainer.setLoading(true);
    }

    private void stopLoading() {
        this.loadingContainer.setLoading(false);
    }

    @Override
    public void showChangePasswordView(final User profileUser) {
        // The password change screen is started through the account API's user manager, with this
        // activity as context.
        AccountApi accountApi = AccountApi.get();
        accountApi.getDespegarUserManager().startChangePasswordActivity(this);
    }

    @Override
    public NavDrawerSection getNavDrawerSection() {
        return NavDrawerSection.PROFILE_SECTION;
    }
}
