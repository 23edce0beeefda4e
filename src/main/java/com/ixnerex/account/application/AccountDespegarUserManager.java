/*
 * Connects the app's user API to the AuthApi login flows and to the local user store, as one
 * instance per process. Every startLogin* method hands AuthApi a callback built by
 * onLoginFinished. On success that callback tracks the login in analytics and runs a
 * SaveUserUseCase for the session. The current user is cached in a volatile field and loaded
 * lazily from SocialUtils. saveCurrentUser, updateUser and cleanLoginCredentials clear that cache,
 * so the next getCurrentUser reloads from storage and notifies the registered listeners.
 * getCachedCurrentUser never blocks: on a miss it starts LoadUserService, which fills the cache on
 * a worker thread.
 */
package com.ixnerex.account.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.api.event.LogoutEvent;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.api.Environment;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.domain.BookingTransactionInformation;
import com.ixnerex.account.domain.user.CheckoutDocumentType;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.account.usecase.SaveUserUseCase;
import com.ixnerex.account.usecase.user.UserSyncUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.HomeApi;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;

public class AccountDespegarUserManager implements DespegarUserManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(AccountDespegarUserManager.class);
    /**
     * Entry in the analytics params map: set to "forced" by a forced startup login, otherwise
     * defaulted to "non_forced" by the login callback.
     */
    private static final String AB_TEST_LOGIN_KEY = "ab_login";
    private static final String AB_FORCE_LOGIN_VALUE = "forced";
    private static final String AB_NON_LOGIN_VALUE = "non_forced";
    /**
     * Preference key read by showLoginAtStartup and written by saveLoginPreference.
     */
    private static final String SHOW_LOGIN_AT_START = "com.ixnerex.account.application.AccountDespegarUserManager.SHOW_LOGIN_AT_START";
    private static final String INITIAL_FORCED_LOGIN = "inicial-forced-login";
    private static final String TRACKING_INITIAL = "Inicial";
    private static final String TRACKING_DEFAULT = "LoginPage";

    /**
     * Null means the user is not loaded yet or was invalidated by a write. Being volatile lets
     * getCachedCurrentUser read it without taking the instance lock.
     */
    private volatile User currentUser;
    /**
     * Copy-on-write lets notifyListeners iterate while other threads register listeners, without a
     * ConcurrentModificationException.
     */
    private List<DespegarUserManagerListener> listeners = new CopyOnWriteArrayList<>();
    private static AccountDespegarUserManager INSTANCE = new AccountDespegarUserManager();

    /**
     * Maps auth account types to analytics account types. Only DESPEGAR, GOOGLE and FACEBOOK are
     * filled, so any other type looks up as null.
     */
    private Map<AccountType, com.ixnerex.commons.analytics.AccountType> accountTypes = new HashMap<>();

    private AccountDespegarUserManager() {
        accountTypes.put(AccountType.DESPEGAR, com.ixnerex.commons.analytics.AccountType.INTERNAL);
        accountTypes.put(AccountType.GOOGLE, com.ixnerex.commons.analytics.AccountType.GOOGLE_PLUS);
        accountTypes.put(AccountType.FACEBOOK, com.ixnerex.commons.analytics.AccountType.FACEBOOK);
    }

    public static AccountDespegarUserManager get() {
        return INSTANCE;
    }


    @Deprecated
    @Override
    public void startLoginActivityAtStartup(Context applicationContext, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {

        // Startup defaults are a closable flow tracked as "Inicial". Only a forced login from
        // AccountAppModule overrides them.
        String trackingSource = TRACKING_INITIAL;
        boolean isClosable = true;
        // This map reaches the login callback, which adds socialID and the A/B default before
        // passing it to trackLogin.
        final Map<String, String> adjustParams = new HashMap<>();
        if (AccountAppModule.get().isForceLoginEnabled()) {
            // Forced login: the login flow can't be closed
            isClosable = false;
            trackingSource = INITIAL_FORCED_LOGIN;
            adjustParams.put(AB_TEST_LOGIN_KEY, AB_FORCE_LOGIN_VALUE);
        } else {
            // Don't show the login at startup again
            saveLoginPreference(false);
        }

        LoginFlowConfiguration configuration = new LoginFlowConfiguration.Builder()
                .setHasBack(hasBackToHome)
                .setClosable(isClosable)
                .setTrackingSource(trackingSource)
                .build();

        AuthApi.get().login(
                nextIntent,
                onLoginFinished(adjustParams),
                configuration
        );
    }

    @Override
    public void startLoginActivityAtStartup(Context applicationContext, CurrentConfiguration currentConfiguration, Intent nextIntent) {
        startLoginActivityAtStartup(
                applicationContext,
                currentConfiguration,
                nextIntent,
                false
        );
    }

    /**
     * Starts the AuthApi login with nextIntent, a fresh login callback and the given tracking
     * source.
     */
    @Override
    public void startLoginActivity(Context applicationContext, CurrentConfiguration currentConfiguration, Intent nextIntent, String magnitoTrackingSource) {
        AuthApi.get().login(
                nextIntent,
                onLoginFinished(),
                magnitoTrackingSource
        );
    }

    @Deprecated
    @Override
    public void startLoginActivity(Context applicationContext, CurrentConfiguration currentConfiguration, Intent nextIntent) {
        startLoginActivity(
                applicationContext,
                currentConfiguration,
                nextIntent,
                TRACKING_DEFAULT
        );
    }

    @Override
    public void startLoginActivity(Context applicationContext, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome, String magnitoTrackingSource) {
        AuthApi.get().login(
                nextIntent,
                onLoginFinished(),
                magnitoTrackingSource
        );
    }

    @Override
    public void startLoginActivity(Context applicationContext, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {
        startLoginActivity(
                applicationContext,
                currentConfiguration,
                nextIntent,
                hasBackToHome,
                TRACKING_DEFAULT
        );
    }

    /**
     * Launches the login from the fragment, with the shared login callback and the given tracking
     * source.
     */
    @Override
    public void startLoginActivityForResult(Fragment origin, CurrentConfiguration currentConfiguration, String magnitoTrackingSource) {
        AuthApi.get().login(
                origin,
                magnitoTrackingSource,
                onLoginFinished()
        );
    }

    @Override
    public void startLoginActivityForResult(Fragment origin, CurrentConfiguration currentConfiguration) {
        startLoginActivityForResult(
                origin,
                currentConfiguration,
                TRACKING_DEFAULT
        );
    }

    @Override
    public void startLoginActivityForResult(Fragment origin, CurrentConfiguration currentConfiguration, @StringRes int titleResourceId, String magnitoTrackingSource) {
        AuthApi.get().login(
                origin,
                magnitoTrackingSource,
                onLoginFinished()
        );
    }

    @Override
    public void startLoginActivityForResult(Fragment origin, CurrentConfiguration currentConfiguration, @StringRes int titleResourceId) {
        startLoginActivityForResult(
                origin,
                currentConfiguration,
                titleResourceId,
                TRACKING_DEFAULT
        );
    }

    /**
     * Passes true for both of AuthApi's boolean login options, together with the shared login
     * callback.
     */
    @Override
    public void startLoginActivityRequired(Activity origin, CurrentConfiguration currentConfiguration, Intent nextIntent, String magnitoTrackingSource) {
        AuthApi.get().login(
                nextIntent,
                true,
                true,
                onLoginFinished(),
                magnitoTrackingSource
        );
    }

    @Override
    public void startLoginActivityRequired(Activity origin, CurrentConfiguration currentConfiguration, Intent nextIntent) {
        startLoginActivityRequired(
                origin,
                currentConfiguration,
                nextIntent,
                TRACKING_DEFAULT
        );
    }

    /**
     * On success, runs the shared tracking and save steps, then opens the session's redirectUrl as
     * an internal intent and finishes origin. On failure, it only logs and returns to Home.
     */
    public void loginWithMagicLink(final Activity origin, String token) {
        AuthApi.get().loginWithMagicLink(token, new AuthApi.MagicLinkCallback() {
            @Override
            public void onFinishSuccess(UserSession userSession) {
                onLoginFinished().onFinishSuccess(userSession);
                final Intent intent = UriUtils.createInternalIntent(origin, userSession.redirectUrl);
                origin.startActivity(intent);
                origin.finish();
            }

            @Override
            public void onFinishFailed() {
                LOGGER.error("Login finished failed");
                // origin is finished only when Home can be started; otherwise it stays on screen.
                if(HomeApi.isAvailable()) {
                    HomeApi.get().startHomeActivityInNewTask(origin, false);
                    origin.finish();
                }
            }
        });
    }

    public UserSession getUserSession() {
        return AuthApi.get().getUserSession();
    }

    @Override
    public void startChangePasswordActivity(final Activity origin) {
        // origin serves as the Toast context for both outcomes, so it should still be alive when
        // the callback fires.
        AuthApi.get().startChangePasswordActivity(new AuthApi.ChangePasswordCallback() {
            @Override
            public void onPasswordChangeFailed() {
                Toast.makeText(origin, origin.getString(R.string.accPasswordChangeFailure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPasswordChangeSuccess() {
                Toast.makeText(origin, origin.getString(R.string.accPasswordChanged), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void recoverAccount(final Activity origin, String token) {
        // Both outcomes lead to Home in a new task when the Home module is available. origin
        // itself is not finished here.
        AuthApi.get().recoverAccount(token, new AuthApi.RecoverAccountCallback() {
            @Override
            public void onRecoverAccountFinishSuccess() {
                if(HomeApi.isAvailable()) {
                    HomeApi.get().startHomeActivityInNewTask(origin, false);
                }
            }

            @Override
            public void onRecoverAccountFinishFailed() {
                if(HomeApi.isAvailable()) {
                    HomeApi.get().startHomeActivityInNewTask(origin, false);
                }
            }
        });
    }

    @Override
    public void confirmAccount(final Activity origin, String token) {
        // AuthApi receives an intent for the app's home activity class along with the confirmation
        // token.
        Intent homeActivity = new Intent(origin, CoreAndroidApplication.get().getHomeActivityClass());
        AuthApi.get().confirmAccount(token, homeActivity);
    }

    @Override
    public boolean isLoginActivityCodeRequest(int requestCode) {
        // Matches only the fixed request code 667.
        return requestCode == 667;
    }

    @Override
    public DefaultAbstractUseCase createUserSyncUseCase() {
        return new UserSyncUseCase();
    }

    @Override
    @WorkerThread
    public synchronized IAccountUser getCurrentUser() {
        if (currentUser == null) {
            LOGGER.debug("Getting current user from DB");
            currentUser = SocialUtils.getCurrentUser();
            notifyListeners();
            return this.currentUser;
        } else {
            LOGGER.debug("Getting current user from cache");
            return this.currentUser;
        }
    }

    @Override
    @Nullable
    public IAccountUser getCachedCurrentUser() {
        // Non-blocking path: a miss returns null and asks LoadUserService to fill the cache. That
        // service's started flag keeps repeated misses from queuing a second run while one is
        // pending.
        if (currentUser == null) {
            LOGGER.debug("Current user is null. Starting " + LoadUserService.class.getName());
            LoadUserService.start();
            return null;
        } else {
            LOGGER.debug("getting current user from cache");
            return this.currentUser;
        }
    }

    @Override
    public void addDespegarUserManagerListener(DespegarUserManagerListener listener) {
        listeners.add(listener);
    }

    /**
     * Called from inside getCurrentUser, so listeners run on the loading thread while the manager
     * lock is held.
     */
    private synchronized void notifyListeners() {
        for (DespegarUserManagerListener listener : listeners) {
            listener.onLoadedUser(currentUser);
        }
    }

    public synchronized User getUpdatableUser(String socialId) {
        // Reads straight from UserUtils and neither reads nor fills the cache.
        return UserUtils.getUser(socialId);
    }

    @WorkerThread
    @Override
    public synchronized User getUpdatableCurrentUser() {
        // Reads from SocialUtils on every call and bypasses the cache, so callers get a User they
        // can edit and pass to updateUser.
        return SocialUtils.getCurrentUser();
    }

    @WorkerThread
    public synchronized void saveCurrentUser(User user) {
        // The cache is cleared first, so the next getCurrentUser reloads the saved state instead
        // of the stale instance.
        this.currentUser = null;
        SocialUtils.saveCurrentUser(user);
    }

    // Syncs a non-anonymous user when forced or when the last sync is older than 30 seconds
    @WorkerThread
    public synchronized void syncCurrentUser(boolean force) {
        // user.getId() is called directly on the result, so a loaded user is expected here.
        IAccountUser user = getCurrentUser();

        // Time in milliseconds of the last successful sync, or 0 if none, so the first call always
        // syncs. Example: ttl 1,000,000 and now 1,020,000 give 20,000, which is not above 30,000,
        // so the sync is skipped unless force is true.
        long ttl = SharedPreferencesUtils.loadPreferenceAsLong("login.dataTTL", 0L);
        long now = Calendar.getInstance().getTimeInMillis();

        if (!"0".equals(user.getId())
                && (force || now - ttl > 30000L)) {
            UserSyncUseCase useCase = new UserSyncUseCase();
            // Runs synchronously on the calling thread, which holds the manager lock for the whole
            // sync.
            useCase.run();

            if (useCase.isFinishFailed()) {
            	// On failure the timestamp is left unchanged, so the next call retries regardless
            	// of the 30-second window.
            	throw useCase.getAbstractException();
            } else {
                // Stores the time taken before the sync started, not when it finished.
                SharedPreferencesUtils.savePreference("login.dataTTL", now);
            }
        }
    }

    @Override
    @WorkerThread
    public boolean isProfileCompleted() {
        // May load the user from storage, hence the worker-thread requirement.
        IAccountUser currentUser = getCurrentUser();
        return currentUser.isProfileCompleted();
    }

    @Override
    public boolean isAnonymousUser(String socialId) {
        return SocialUtils.isAnonymousUser(socialId);
    }

    @Override
    public boolean isAnonymousUser(IUser user) {
        // Checks anonymity by the user's id alone, through SocialUtils.
        return isAnonymousUser(user.getId());
    }

    public static User getAnonymousUser() {
        return UserUtils.getAnonymousUser();
    }

    @WorkerThread
    @Override
    public synchronized void updateUser(IUpdatableUser user) {
        // Clears the cache before writing. The cast means only User implementations are accepted;
        // others throw ClassCastException.
        currentUser = null;
        UserUtils.updateUser((User) user);
    }

	@Override
	public ITraveller addOrUpdateTraveller(ITraveller iTraveller) {
		// A blank id marks a new traveller. This choice only selects the analytics event below
		// (add versus edit).
		boolean isNewTraveller = StringUtils.isBlank(iTraveller.getId());
		
		// Non-Traveller implementations are wrapped in a new Traveller. The PENDING status marks
		// the traveller as not yet synced.
		Traveller newOrUpdatedTraveller = iTraveller instanceof Traveller ? (Traveller) iTraveller : new Traveller(iTraveller);
		newOrUpdatedTraveller.setSyncStatus(SyncStatus.PENDING);
		
		// Reads and writes storage through getUpdatableCurrentUser and updateUser, so the whole
		// update invalidates the cache once.
		User user = getUpdatableCurrentUser();
		Traveller me = user.getMe();
		
		
        // When the id matches the account holder's own traveller, the data is merged into that
        // entry instead of the traveller list.
        if (me != null && me.getId().equals(iTraveller.getId())) {
            me.mergeFrom(newOrUpdatedTraveller);
        } else {
        	user.addOrUpdateByIdTraveller(newOrUpdatedTraveller);
        }
		updateUser(user);
		
       
		
		if (isNewTraveller) {
			AccountAppModule.get().getAnalyticsSender().trackAddPassenger();
		} else {
			AccountAppModule.get().getAnalyticsSender().trackEditPassenger();
		}
		
		// Returns the pending traveller even when its data was merged into me.
		return newOrUpdatedTraveller;
	}

    @WorkerThread
    @Override
    public boolean isUserLogged() {
        return this.isUserLogged(getCurrentUser());
    }

    @Override
    public boolean isUserLogged(IUser user) {
        // Needs both an AuthApi session and a non-anonymous user id; either failing gives false.
        return AuthApi.get().isLoggedIn() && !SocialUtils.isAnonymousUser(user.getId());
    }

    @WorkerThread
    @Override
    public com.ixnerex.commons.analytics.AccountType getSocialNetworkLoggedSource() {
        return getCurrentUser().getNetwork();
    }

    @Override
    public Boolean isAnyAuthorizationError(Throwable value) {
        return SocialUtils.isAnyAuthorizationError(value);
    }

    @WorkerThread
    @Override
    public synchronized void cleanLoginCredentials() {
        // Steps run in this order: cache, local credentials, AuthApi credentials and the analytics
        // user id are cleared, then LogoutEvent is posted. Subscribers therefore see the
        // logged-out state.
        currentUser = null;
        SocialUtils.cleanLoginCredentials();
        AuthApi.get().cleanCredentials();
        AccountAppModule.get().getAnalyticsSender().invalidateUserId();
        CoreAndroidApplication.get().getEventNotifier().notify(new LogoutEvent());
    }

    @Override
    public ITraveller createTraveller(String id, String firstName, String lastName, IDocument document, String nationality, Date birthdate, IGender gender) {
        return new Traveller(id, firstName, lastName, Document.toDocument(document), nationality, birthdate, gender);
    }

    @Override
    public IDocument createTravellerDocument(IDocumentType documentType, String value) {
        return new Document(documentType, value);
    }

    @Override
    public IGender createTravellerGender(String data) {
        return Gender.findByInitial(data);
    }

	@Override
	public ICheckoutDocumentType createTravellerCheckoutDocumentType(String data) {
		return CheckoutDocumentType.findByValue(data);
	}

	@Override
	public ICheckoutDocumentType createPassportDocument() {
		return CheckoutDocumentType.PASSPORT;
	}

	@Override
	public ICheckoutDocumentType createLocalDocument() {
		return CheckoutDocumentType.LOCAL;
	}

    @WorkerThread
	@Override
	public List<? extends IDocumentType> getDocumentTypes(String countryForDocumentType) {

		// Filters stored document types by the current app site's country code column.
		Repository<DocumentType> documentTypeRepository = AccountRepositoryManager.get().getRepositoryInstance(DocumentType.class);
		List<DocumentType> allDocumentTypes = documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), CoreAndroidApplication.get().getSite());
		return allDocumentTypes;
	}

    @WorkerThread
	@Override
	public void addBookingTransactionInformation(String transactionId, String email) {

		Repository<BookingTransactionInformation> bookingContactInformationRepository = AccountRepositoryManager.get().getRepositoryInstance(BookingTransactionInformation.class);
		BookingTransactionInformation bookingContactInformation = new BookingTransactionInformation();
		bookingContactInformation.setTransactionId(transactionId);
		bookingContactInformation.setEmail(email);
		// Stores a new row linking the booking transaction id to the contact email.
		bookingContactInformationRepository.add(bookingContactInformation);
	}

    private void addUser(IUser user) {
        UserUtils.addUser((User) user);
    }

    private IUser createAnonymousUser() {
        return UserUtils.createAnonymousUser();
    }

    public User createUser(String socialId, String picture) {
        return UserUtils.createUser(socialId, picture);
    }

    public String getUserInvalidToken() {
        return "";
    }

    public String getUserLocalIdentifier() {
        // Same prefix that IdentifiableIdGenerator scans for when it picks the next local id.
        return "LOCAL_";
    }

    @Override
    public ICreditCardBuilder createCreditCardBuilder() {
        return new CreditCardBuilder();
    }

    @WorkerThread
    @Override
    public Boolean showLoginAtStartup() {
        // The first call stores true, so the login shows by default until a non-forced startup
        // login stores false. Example: stored true with an anonymous user gives true; stored false
        // gives false.
        if (!SharedPreferencesUtils.hasPreference(SHOW_LOGIN_AT_START)) {
            SharedPreferencesUtils.savePreference(SHOW_LOGIN_AT_START, true);
        }

        boolean showLogin = SharedPreferencesUtils.loadPreferenceAsBoolean(SHOW_LOGIN_AT_START);
        return showLogin && !isUserLogged();
    }

    @WorkerThread
    @Override
    public void sendAutoLogin() {
        // Failures are only reported to the exception handler as handled; callers never see them.
        try {
            AccountAppModule.get()
                    .getAccountMobileApiService()
                    .sendAutologin();
        } catch (AbstractException e) {
            AbstractApplication.get().getExceptionHandler().logHandledException(e.getMessage());
        }
    }

    public UserSession doSilentLogin() {
        // Site and language are set on Environment before the silent login, which receives the
        // shared success callback.
        Environment.get()
                .setSite(CoreAndroidApplication.get().getSite())
                .setLanguage(CoreAndroidApplication.get().getLanguage());
        UserSession result = AuthApi.get().silentLogin(onLoginFinished());

        // A null session is turned into an AUTHORIZATION_ERROR exception, so a normal return
        // always carries a session.
        if (result == null) {
            throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        } else {
            return result;
        }
    }

    public String getSocialIdValue() {
        IAccountUser currentUser = getCurrentUser();
        // Returns the level-one token from the current user's credentials, or null when no user is
        // loaded.
        return currentUser == null ? null : currentUser.getLoginCredentials().getTokenLevelOne();
    }

    public String getSocialIdSslValue() {
        IAccountUser currentUser = getCurrentUser();
        return currentUser == null ? null : currentUser.getLoginCredentials().getTokenLevelTwo();
    }

    public AuthApi.LoginCallback onLoginFinished(@NonNull final Map<String, String> adjustParams) {
        return new AuthApi.LoginCallback() {
            @Override
            public void onFinishSuccess(UserSession userSession) {
                com.ixnerex.account.auth.model.User user = userSession.user;

                // A session without a user is only logged as a handled exception: there is no
                // tracking and no save.
                if (user == null) {
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException("User is null");
                } else {
                    // Mutates the caller's map. Example: a forced startup gives {ab_login: forced,
                    // socialID: id}, and any other login gives {ab_login: non_forced, socialID:
                    // id}.
                    adjustParams.put("socialID", user.id);
                    if (adjustParams.get(AB_TEST_LOGIN_KEY) == null) {
                        adjustParams.put(AB_TEST_LOGIN_KEY, AB_NON_LOGIN_VALUE);
                    }

                    AccountAppModule.get().getAnalyticsSender()
                            .trackLogin(
                                    get().getAccountTypeFromAuthAccountType(userSession.user.getAccountType()),
                                    user.id,
                                    adjustParams);

                    // Persisting the session's user is handed to UseCaseService instead of running
                    // inline in the callback.
                    SaveUserUseCase saveUserUseCase = new SaveUserUseCase(userSession);
                    UseCaseService.execute(saveUserUseCase);
                }
            }
        };
    }

    public AuthApi.LoginCallback onLoginFinished() {
        // Builds a fresh map per call, so params from one login never carry into another.
        return onLoginFinished(new HashMap<String, String>());
    }

    private static void saveLoginPreference(final Boolean hasToOpen) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.savePreference(SHOW_LOGIN_AT_START, hasToOpen);
            }
        });
    }

    public com.ixnerex.commons.analytics.AccountType getAccountTypeFromAuthAccountType(AccountType authAccountType) {
        // Returns null for auth types missing from accountTypes.
        return accountTypes.get(authAccountType);
    }

}
