/*
 * Runs a wizard that lets the signed-in user pick which data of an anonymous user to carry over: a
 * traveller for their own profile, travellers, credit cards, emails and phones. Two retained
 * helper fragments are attached in onCreate, one that loads the anonymous user and one that holds
 * the migration use case. Once updateView receives the user, the wizard is loaded and its steps
 * are built from whichever of the user's lists are non-empty. Each step fragment reports its
 * selection through the listener methods, which write it into the use case. Finishing the wizard
 * runs the use case, and onStoreUserFinished hands the stored user back to the caller.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarActivityIf;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.MyDespegarMigrateFromAnonymousUserUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarMigrationAnonimousUserToCurrentUserActivity extends WizardActivity implements
        DespegarActivityIf, MyDespegarAnonymousUserMigrationListener {

    /**
     * Request code that startForResult uses. The calling fragment's onActivityResult gets it back
     * with the result set by finishActivityWithResult or onStoreUserFinished.
     */
    public static final int REQUEST_CODE = 202;

    /**
     * Key in the result intent under which onStoreUserFinished returns the stored user.
     */
    public static final String USER_EXTRA = "USER_EXTRA";

    /**
     * Key shared by the saved instance state and the bundle handed to loadWizard.
     */
    public static final String ANONYMOUS_USER_EXTRA = "anonymous_user";

    /**
     * Built once by getWizardSteps and then reused, so later changes to the user's lists do not
     * add or drop steps.
     */
    private ArrayList<WizardStep> wizardSteps;

    /**
     * The user whose data is being migrated. It is null until updateView or a restored state
     * supplies it.
     */
    private User anonymousUser;

    /**
     * Opens the wizard from a fragment and passes the configuration under the extra key
     * "currentConfiguration". The result comes back to that fragment with REQUEST_CODE.
     */
    public static void startForResult(Fragment fromfragment, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(fromfragment.getActivity(), MyDespegarMigrationAnonimousUserToCurrentUserActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        fromfragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each helper fragment is looked up by class and added only when absent, so a recreated
        // activity keeps the instances it already had. The returned values are not needed here.
        getMigrationUseCaseFragment();
        getLoaderUseCaseFragment();
        enableHeader();
        setHeaderBackground(R.drawable.background_wizard);
        // On a fresh start anonymousUser stays null until updateView is called. On a restore, the
        // saved user is read back and, if present, the wizard is reloaded at once.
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
        // This may save null if the user never arrived, in which case the restore branch above
        // waits for updateView.
        outState.putSerializable(ANONYMOUS_USER_EXTRA, anonymousUser);
    }

    /**
     * Returns the fragment that owns the migration use case and adds it if it is not there yet.
     * onfinishWizard goes through here, so the fragment exists before executeUseCase runs.
     */
    private MyDespegarMigrateFromAnonymousUserFragment getMigrationUseCaseFragment() {
        MyDespegarMigrateFromAnonymousUserFragment fragment = (MyDespegarMigrateFromAnonymousUserFragment) getFragment(MyDespegarMigrateFromAnonymousUserFragment.class);
        if (fragment == null) {
            fragment = new MyDespegarMigrateFromAnonymousUserFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    private LoadAnonymousUserFragment getLoaderUseCaseFragment() {
        LoadAnonymousUserFragment fragment = (LoadAnonymousUserFragment) getFragment(LoadAnonymousUserFragment.class);
        if (fragment == null) {
            fragment = new LoadAnonymousUserFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    /**
     * Looks the migration fragment up without adding it, so it relies on onCreate having attached
     * it already. Every selection callback below stores into the use case through here.
     */
    public MyDespegarMigrateFromAnonymousUserUseCase getMigrationUseCase() {
        MyDespegarMigrateFromAnonymousUserFragment migrationFragment = (MyDespegarMigrateFromAnonymousUserFragment) getFragment(MyDespegarMigrateFromAnonymousUserFragment.class);
        return migrationFragment.getUseCase();
    }

    @Override
    public List<? extends WizardStep> getWizardSteps() {
        // Steps are built only on the first call, and anonymousUser must already be set because
        // every list is read from it.
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<WizardStep>();
            
            // A step is added only when its list is non-empty, in the order profile, travellers,
            // credit cards, emails, phones. A user with two travellers, no cards, one email and no
            // phones gets three steps: profile, travellers, emails. Both traveller steps test the
            // same list, so they appear or are skipped together.
            if (!anonymousUser.getTravellers().isEmpty()) {
                WizardStep passengerMeStep = new WizardStep() {
                    
                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        // The step fragment gets the user through its own arguments; the bundle
                        // parameter is not used.
                        return MyDespegarTravellerMeMigrationFragment.newInstance(anonymousUser);
                    }
                    
                    @Override
                    public int getStepTitleResId() {
                        return R.string.migrationMyProfile;
                    }
                };
                wizardSteps.add(passengerMeStep);
            }
            if (!anonymousUser.getTravellers().isEmpty()) {
                WizardStep passengersStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return MyDespegarTravellersMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.migrationTravellers;
                    }
                };
                wizardSteps.add(passengersStep);
            }

            if (!anonymousUser.getCreditCards().isEmpty()) {
                WizardStep creditCardsStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return MyDespegarCreditCardsMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.migrationCreditCards;
                    }
                };
                wizardSteps.add(creditCardsStep);
            }
            if (!anonymousUser.getEmails().isEmpty()) {
                WizardStep emailsStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return MyDespegarEmailsMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.migrationEmailsAddresses;
                    }
                };
                wizardSteps.add(emailsStep);
            }
            if (!anonymousUser.getPhones().isEmpty()) {
                WizardStep phoneStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return MyDespegarPhonesMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.migrationPhones;
                    }
                };
                wizardSteps.add(phoneStep);
            }

        }
        return wizardSteps;
    }

    /**
     * Wizard button labels: back on the left, next on the right and at the start, and send on the
     * last step.
     */
    @Override
    protected int getLeftStringResId() {
        return R.string.goBack;
    }

    @Override
    protected int getRightStringResId() {
        return R.string.goNext;
    }

    @Override
    protected int getFinishStringResId() {
        return R.string.send;
    }

    @Override
    protected int getStartStringResId() {
        return R.string.goNext;
    }

    @Override
    protected void onfinishWizard() {
        // Sending from the last step runs the migration with whatever the selection callbacks have
        // stored in the use case so far.
        getMigrationUseCaseFragment().executeUseCase();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public Boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    /**
     * Ends with RESULT_OK and an empty intent, unlike onStoreUserFinished, which also returns the
     * user.
     */
    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Entry point once the anonymous user is available. It stores the user so onSaveInstanceState
     * keeps it and onCreate can reload after a restore, then loads the wizard with a bundle
     * carrying that user.
     */
    public void updateView(User user) {
        anonymousUser = user;
        loadWizard(createBundle());
    }
    
    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANONYMOUS_USER_EXTRA, anonymousUser);
        return bundle;
    }


    @Override
    public void onTravellerSelected(Traveller traveller) {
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
    public void onCreditCardsSelected(List<CreditCard> creditCardsSelected) {
        getMigrationUseCase().setCreditCards(creditCardsSelected);
    }

    @Override
    public void onEmailsSelected(List<Email> emailsSelected) {
        getMigrationUseCase().setEmails(emailsSelected);
    }

    @Override
    public void onPhonesSelected(List<Phone> phonesSelected) {
        getMigrationUseCase().setPhones(phonesSelected);
    }

    /**
     * Called with the user once storing finishes. The user is returned under USER_EXTRA with
     * RESULT_OK, and the wizard closes.
     */
    @Override
    public void onStoreUserFinished(User user) {
        Intent data = new Intent();
        data.putExtra(USER_EXTRA, user);
        setResult(RESULT_OK, data);
        
        finish();
    }

}
