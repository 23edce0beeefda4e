/*
 * Shows the account profile home screen: six item rows (personal data, contact information,
 * travellers, credit cards, password, sessions) whose captions and visibility come from a profile
 * loaded by a use case. onResume registers that load use case and a migration use case, onPause
 * unregisters them, and refreshUser runs the load again. When the load finishes, the listener
 * copies the user, countries and document types into fields on the UI thread, rebuilds every
 * caption and notifies the host activity. Row clicks hand the loaded data to the host activity
 * through IAccountHomeProfile, so they do nothing until profileUser has been set.
 */
package com.ixnerex.account.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.application.sessions.SessionRemoteConfigByVersion;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.ui.anonimoususermigration.WizardWelcomeActivity;
import com.ixnerex.account.usecase.migration.MigrationLoadUserUseCase;
import com.ixnerex.account.usecase.user.LoadProfileInformationUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class ProfileHomeFragment extends AbstractFragment {

    /**
     * The host activity must implement this, because the load listener casts getActivity() to it;
     * onStartLoadUser runs when loading begins and onFinishLoadUser runs after the captions have
     * been refreshed.
     */
    public interface OnUserLoadListener {

        public void onStartLoadUser();

        public void onFinishLoadUser();
    }

    private ProfileHomeItemView myProfileView;

    private ProfileHomeItemView contactInformationView;

    private ProfileHomeItemView travellersView;

    private ProfileHomeItemView creditCardsView;

    private ProfileHomeItemView sessionsView;

    private ProfileHomeItemView passwordView;

    private MigrationLoadUserUseCase migrationLoadUserUseCase;

    private CurrentConfiguration currentConfiguration;

    private LoadProfileInformationUseCase loadProfileInformationUseCase;

    private AndroidUseCaseListener loadProfileInformationListener;

    /**
     * Null until the first load finishes; the click handlers check it and return early while it is
     * null.
     */
    private User profileUser;

    /**
     * Copied from the load use case together with profileUser and passed unchanged to the detail
     * screens.
     */
    private List<Country> countries;

    private List<DocumentType> documentTypes;

    /**
     * Stores the configuration in the arguments bundle under "currentConfiguration", the same key
     * that onCreate passes to getExtra.
     */
    public static ProfileHomeFragment newInstance(CurrentConfiguration currentConfiguration) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        ProfileHomeFragment profileHomeFragment = new ProfileHomeFragment();
        profileHomeFragment.setArguments(args);
        return profileHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded user and lists across configuration changes such
        // as rotation, instead of discarding them with the fragment.
        setRetainInstance(true);
        this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        // Asks the window to keep the soft keyboard hidden whenever it gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.migrationLoadUserUseCase = new MigrationLoadUserUseCase();
        this.loadProfileInformationUseCase = new LoadProfileInformationUseCase();

        // Listener for the profile load only; the migration use case reports to the fragment
        // itself through the onStartUseCase and onFinishUseCase overrides at the end of the class.
        this.loadProfileInformationListener = new AndroidUseCaseListener() {

            @Override
            protected FragmentIf getFragmentIf() {
                return ProfileHomeFragment.this;
            }

            @Override
            public void onStartUseCase() {
                // Work is posted through executeOnUIThread so that the activity and views are only
                // touched on the UI thread.
                ProfileHomeFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        ((OnUserLoadListener) ProfileHomeFragment.this.getActivity()).onStartLoadUser();
                    }
                });
            }

            @Override
            public void onFinishUseCase() {
                ProfileHomeFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // Results are read from the use case only after it finishes; updateView
                        // runs before onFinishLoadUser, so the host sees captions that are already
                        // refreshed.
                        profileUser = (User) loadProfileInformationUseCase.getUser();
                        documentTypes = loadProfileInformationUseCase.getDocumentTypes();
                        countries = loadProfileInformationUseCase.getCountries();
                        updateView();
                        ((OnUserLoadListener) ProfileHomeFragment.this.getActivity()).onFinishLoadUser();
                    }
                });

            }
        };
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_profile_options_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each init method only looks up its row and attaches click handlers; captions and the
        // visibility of the password and sessions rows are set later by updateView, once data
        // arrives.
        initProfileView();
        initContactInformationView();
        initTravellersView();
        initCreditCardView();
        initPasswordView();
        initSessionsView();
    }

    /**
     * The password row gets its listener and visibility in updatePasswordView, because both depend
     * on the loaded user's network.
     */
    private void initPasswordView() {
        this.passwordView = findView(R.id.myPassword);
    }

    private void initProfileView() {
        this.myProfileView = findView(R.id.myDespegarPersonalData);
        this.myProfileView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks before the first load finishes are ignored, because there is nothing to
                // pass on yet.
                if (profileUser == null) {
                    return;
                }
                ((IAccountHomeProfile) getActivity()).showProfileView(profileUser.getMe(), countries, documentTypes);
            }
        });
    }

    /**
     * Like the password row, this row is configured in updateSessionsView.
     */
    private void initSessionsView() {
        this.sessionsView = findView(R.id.mySessions);
    }

    private void updateSessionsView() {
        // The sessions row is shown only when the remote configuration enables sessions; otherwise
        // GONE removes it from the layout.
        if (!SessionRemoteConfigByVersion.isSessionEnabled()) {
            this.sessionsView.setVisibility(View.GONE);
        } else {
            this.sessionsView.setVisibility(View.VISIBLE);
            this.sessionsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is read at click time rather than when the listener is set, so
                    // the sessions screen gets the access token, device id and user id that are
                    // current at the moment of the click.
                    UserSession authUserSession = AccountDespegarUserManager.get().getUserSession();
                    AuthApi.get().startSessionsActivity(authUserSession.accessToken, authUserSession.deviceId,
                                    authUserSession.user.id);
                }
            });
        }
    }

    private void initContactInformationView() {
        this.contactInformationView = findView(R.id.myDespegarContactInformation);
        this.contactInformationView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profileUser == null) {
                    return;
                }
                ((IAccountHomeProfile) getActivity()).showContactInformationView(profileUser.getPhones(), profileUser
                                .getEmails(), countries);

            }

        });
    }

    private void initTravellersView() {
        this.travellersView = findView(R.id.myDespegarPassengers);
        this.travellersView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profileUser == null) {
                    return;
                }
                ((IAccountHomeProfile) getActivity()).showTravellersView(profileUser.getTravellers(), countries,
                                documentTypes);
            }
        });

    }

    private void initCreditCardView() {
        this.creditCardsView = findView(R.id.myDespegarCards);
        this.creditCardsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profileUser == null) {
                    return;
                }
                ((IAccountHomeProfile) getActivity()).showCreditCardView(profileUser.getCreditCards(), documentTypes);
            }
        });
    }

    /**
     * The result is delivered to loadProfileInformationListener, which onResume registers for this
     * use case.
     */
    public void refreshUser() {
        UseCaseHelper.executeUseCase(this.loadProfileInformationUseCase);
    }

    /**
     * A Facebook login or logout changed the user, so the profile is loaded again.
     */
    public void onFacebookLoginUseCaseFinished() {
        refreshUser();
    }

    /**
     * Same reload as after a Facebook login.
     */
    public void onFacebookLogoutUseCaseFinished() {
        refreshUser();
    }

    /**
     * Called only from the load listener after profileUser is set, so the update methods below
     * read it without a null check; each method touches only its own row.
     */
    private void updateView() {
        updateProfileCaption();
        updateContactInformationCaption();
        updateTravellersCaption();
        updateCreditCardsCaption();
        updatePasswordView();
        updateSessionsView();
    }

    /**
     * The item is shown for the INTERNAL network and hidden for every other network.
     */
    private void updatePasswordView() {
        if (AccountType.INTERNAL.equals(this.profileUser.getNetwork())) {
            this.passwordView.setVisibility(View.VISIBLE);
            // The listener reads the profileUser field at click time, so it passes the most
            // recently loaded user.
            this.passwordView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IAccountHomeProfile) getActivity()).showChangePasswordView(profileUser);
                }
            });
        } else {
            this.passwordView.setVisibility(View.GONE);
        }
    }

    private void updateCreditCardsCaption() {
        List<CreditCard> creditCards = this.profileUser.getCreditCards();
        // A null or empty list falls back to the generic caption string. Otherwise the caption is
        // the count, a colon and a space, then the card descriptions joined by a comma and a
        // space; two cards described X and Y give "2: X, Y".
        if (!Lists.isNullOrEmpty(creditCards)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(creditCards.size());
            stringBuilder.append(":");
            stringBuilder.append(" ");
            for (CreditCard each : creditCards) {
                // An entry whose index is 0 gets no leading separator.
                if (creditCards.indexOf(each) != 0) {
                    stringBuilder.append(",");
                    stringBuilder.append(" ");
                }
                stringBuilder.append(each.getCardDescription());
            }
            this.creditCardsView.setDescriptionText(stringBuilder.toString());
        } else {
            this.creditCardsView.setDescriptionText(getString(R.string.accCreditCardsCaption));
        }
    }

    private void updateTravellersCaption() {
        List<Traveller> travellers = this.profileUser.getTravellers();
        // Built the same way as the credit card caption, but from each traveller's full name; a
        // single traveller named N gives "1: N".
        if (!Lists.isNullOrEmpty(travellers)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(travellers.size());
            stringBuilder.append(":");
            stringBuilder.append(" ");
            for (Traveller each : travellers) {
                if (travellers.indexOf(each) != 0) {
                    stringBuilder.append(",");
                    stringBuilder.append(" ");
                }
                stringBuilder.append(each.getFullName());
            }
            this.travellersView.setDescriptionText(stringBuilder.toString());
        } else {
            this.travellersView.setDescriptionText(getString(R.string.accTravellersCaption));
        }
    }

    private void updateContactInformationCaption() {
        Email primaryEmail = this.profileUser.getPrimaryEmail();
        // Shows the primary email address when there is one, and the generic caption otherwise.
        this.contactInformationView.setDescriptionText(primaryEmail != null ? primaryEmail.getEmail()
                        : getString(R.string.accContactInformationCaption));
    }

    private void updateProfileCaption() {
        String profileCaption;
        // A completed profile shows the full name, a comma and a space, then the document number
        // from getMe(); an incomplete profile shows the generic caption.
        if (this.profileUser.isAccountProfileCompleted()) {
            profileCaption = this.profileUser.getFullName() + ", " + this.profileUser.getMe().getDocument().getNumber();
        } else {
            profileCaption = getString(R.string.accProfileCaption);
        }
        this.myProfileView.setDescriptionText(profileCaption);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The migration use case is registered with trigger ONCE and the fragment itself as
        // listener, and the profile load with ALWAYS and the dedicated listener; onPause undoes
        // both registrations and the banner registration.
        UseCaseHelper.registerUseCase(this.migrationLoadUserUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(this.loadProfileInformationUseCase, this.loadProfileInformationListener,
                        UseCaseTrigger.ALWAYS);
        // While the fragment is resumed, the profile promotions banner is placed into the
        // bannerContainer view.
        PromotionsApi.get().getPromotionsManager().registerForProfileBanner(this, R.id.bannerContainer);
    }

    @Override
    public void onPause() {
        super.onPause();
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
        UseCaseHelper.unregisterUseCase(this.migrationLoadUserUseCase, this);
        UseCaseHelper.unregisterUseCase(this.loadProfileInformationUseCase, this.loadProfileInformationListener);
    }

    /**
     * Nothing is shown while the migration use case starts.
     */
    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // When the migration use case reports that the personal data migration wizard
                // should be shown, its welcome screen is started with the current configuration.
                if (migrationLoadUserUseCase.isShowPersonalDataMigrationWizard()) {
                    WizardWelcomeActivity.start(getActivity(), currentConfiguration);
                }
            }

        });

    }
}
