/*
 * Hosts the wizard that lets a user choose which data of an anonymous user to carry into the
 * current account. On create it makes sure two headless fragments exist: one loads the anonymous
 * user and the other runs the migration. When the user arrives, updateView stores it and loads the
 * wizard, whose steps are built once from the user's non-empty lists. Each step reports its
 * choices through the listener methods, which write them into the migration use case. Finishing
 * the wizard runs that use case, and the stored user goes back to the caller with RESULT_OK.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.migration.MigrateFromAnonymousUserUseCase;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.wizard.DespegarWizardActivity;

import java.util.ArrayList;
import java.util.List;

public class MigrationAnonimousUserToCurrentUserActivity extends DespegarWizardActivity implements AnonymousUserMigrationListener {

    /**
     * Callers should match this request code in onActivityResult after startForResult.
     */
    public static final int REQUEST_CODE = 202;

    /**
     * Intent extra key under which onStoreUserFinished returns the migrated user.
     */
    public static final String USER_EXTRA = "USER_EXTRA";

    /**
     * Key shared by the saved instance state and the bundle passed to loadWizard.
     */
    public static final String ANONYMOUS_USER_EXTRA = "anonymous_user";

    /**
     * Stays null until the loader delivers the user or saved state restores it, and getWizardSteps
     * needs it set.
     */
    private User anonymousUser;

    /**
     * Built on the first call to getWizardSteps and reused afterwards.
     */
    private ArrayList<WizardStep> wizardSteps;

    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(fragment.getActivity(), MigrationAnonimousUserToCurrentUserActivity.class);
        // The configuration travels under the literal key "currentConfiguration".
        intent.putExtra("currentConfiguration", currentConfiguration);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls only make sure the fragments exist; after re-creation getFragment finds the
        // existing ones, so none is added twice.
        getMigrationUseCaseFragment();
        getLoaderUseCaseFragment();
        enableHeader();
        setHeaderBackground(R.drawable.acc_background_wizard);
        // On a fresh start the wizard is built later, when LoadAnonymousUserFragment delivers the
        // user; after re-creation the saved user, if it had loaded, rebuilds it here.
        if (savedInstanceState != null) {
            anonymousUser = (User) savedInstanceState.get(ANONYMOUS_USER_EXTRA);
            if (anonymousUser != null) {
                updateView(anonymousUser);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even while still null, which onCreate reads as "not loaded yet".
        outState.putSerializable(ANONYMOUS_USER_EXTRA, anonymousUser);
    }

    private MigrateFromAnonymousUserFragment getMigrationUseCaseFragment() {
        MigrateFromAnonymousUserFragment fragment = getFragment(MigrateFromAnonymousUserFragment.class);
        if (fragment == null) {
            fragment = new MigrateFromAnonymousUserFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    private LoadAnonymousUserFragment getLoaderUseCaseFragment() {
        LoadAnonymousUserFragment fragment = getFragment(LoadAnonymousUserFragment.class);
        if (fragment == null) {
            fragment = new LoadAnonymousUserFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    /**
     * Relies on onCreate having added the migration fragment; every listener method below goes
     * through here.
     */
    public MigrateFromAnonymousUserUseCase getMigrationUseCase() {
        MigrateFromAnonymousUserFragment migrationFragment = getFragment(MigrateFromAnonymousUserFragment.class);
        return migrationFragment.getUseCase();
    }

    @Override
    public List<? extends WizardStep> getWizardSteps() {
        // The steps are fixed on the first call, so later changes to the user's lists do not add
        // or remove steps.
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<WizardStep>();

            // Both the profile step and the travellers step need at least one traveller. For
            // example, 2 travellers, no cards, 1 email and no phones give three steps: my profile,
            // travellers, emails.
            if (!anonymousUser.getTravellers().isEmpty()) {
                WizardStep passengerMeStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        // Each step builds its fragment from the anonymousUser field at the moment
                        // the fragment is made, not from the bundle argument.
                        return TravellerMeMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationMyProfile;
                    }
                };
                wizardSteps.add(passengerMeStep);
            }

            if (!anonymousUser.getTravellers().isEmpty()) {
                WizardStep passengersStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return TravellersMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationTravellers;
                    }
                };
                wizardSteps.add(passengersStep);
            }

            if (!anonymousUser.getCreditCards().isEmpty()) {
                WizardStep creditCardsStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return CreditCardsMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationCreditCards;
                    }
                };
                wizardSteps.add(creditCardsStep);
            }

            if (!anonymousUser.getEmails().isEmpty()) {
                WizardStep emailsStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return EmailsMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationEmailsAddresses;
                    }
                };
                wizardSteps.add(emailsStep);
            }
            if (!anonymousUser.getPhones().isEmpty()) {
                WizardStep phoneStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return PhonesMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationPhones;
                    }
                };
                wizardSteps.add(phoneStep);
            }
        }
        return wizardSteps;
    }

    @Override
    protected int getLeftStringResId() {
        return R.string.accGoBack;
    }

    @Override
    protected int getRightStringResId() {
        return R.string.accGoNext;
    }

    @Override
    protected int getFinishStringResId() {
        return R.string.send;
    }

    @Override
    protected int getStartStringResId() {
        return R.string.accGoNext;
    }

    @Override
    protected void onfinishWizard() {
        // Starts the migration; its completion comes back through onStoreUserFinished.
        getMigrationUseCaseFragment().executeUseCase();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    /**
     * Returns RESULT_OK with an empty intent, unlike onStoreUserFinished, which includes the user.
     */
    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void updateView(User user) {
        anonymousUser = user;
        // Loads the wizard with the user also placed in the bundle under ANONYMOUS_USER_EXTRA.
        loadWizard(createBundle());
    }
    
    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANONYMOUS_USER_EXTRA, anonymousUser);
        return bundle;
    }
    
    @Override
    public void onTravellerSelected(Traveller traveller) {
        // Each listener replaces the matching value in the migration use case, so the last report
        // from a step wins.
        getMigrationUseCase().setTraveller(traveller);
    }

    @Override
    public void onPhoneSelected(Phone phone) {
    }
    
    @Override
    public void onTravellersSelected(List<Traveller> travellers) {
        getMigrationUseCase().setTravellers(travellers);
    }

    @Override
    public void onCreditCardsSelected(List<CreditCard> creditCards) {
        getMigrationUseCase().setCreditCards(creditCards);
    }

    @Override
    public void onEmailsSelected(List<Email> emails) {
        getMigrationUseCase().setEmails(emails);
    }

    @Override
    public void onPhonesSelected(List<Phone> phones) {
        getMigrationUseCase().setPhones(phones);
    }

    @Override
    public void onStoreUserFinished(User user) {
        // Puts the migrated user in the result under USER_EXTRA and closes the wizard.
        Intent data = new Intent();
        data.putExtra(USER_EXTRA, user);
        setResult(RESULT_OK, data);
        finish();
    }

}
