package com.ixnerex.account.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

public interface DespegarUserManager {

    void addDespegarUserManagerListener(DespegarUserManagerListener listener);

    void addBookingTransactionInformation(String transactionId, String bookingTransactionInformations);

    /**
     * Callback that receives the user once it has been loaded.
     */
    interface DespegarUserManagerListener {

        void onLoadedUser(IUser user);

    }

    /**
     * Creates a {@link ICreditCardBuilder}
     */
    ICreditCardBuilder createCreditCardBuilder();

    void recoverAccount(Activity activity, String email);

    /**
     * @deprecated Use startLoginActivity and pass the email
     */
    @Deprecated
    void startLoginActivity(Context context, CurrentConfiguration configuration, Intent calledIntent);

    /**
     * @deprecated Use startLoginActivity and pass the email
     */
    @Deprecated
    void startLoginActivity(Context context, CurrentConfiguration configuration, Intent calledIntent, boolean singup);


    /**
     * This overload and the next replace the deprecated email-less overloads above.
     */
    void startLoginActivity(Context context, CurrentConfiguration configuration, Intent calledIntent, String email);

    void startLoginActivity(Context context, CurrentConfiguration configuration, Intent calledIntent, boolean singup, String email);

    /**
     * @deprecated Use startLoginActivityForResult and pass the email
     */
    @Deprecated
    void startLoginActivityForResult(Fragment fragment, CurrentConfiguration configuration);

    /**
     * Preferred over the deprecated overload without an email.
     */
    void startLoginActivityForResult(Fragment fragment, CurrentConfiguration configuration, String email);

    /**
     * @deprecated Use startLoginActivityForResult and pass the email
     */
    @Deprecated
    void startLoginActivityForResult(Fragment fragment, CurrentConfiguration configuration, @StringRes int message);

    /**
     * The message must be a string resource id, not literal text.
     */
    void startLoginActivityForResult(Fragment fragment, CurrentConfiguration configuration, @StringRes int message, String email);

    /**
     * start login at the startup of the application.
     */
    void startLoginActivityAtStartup(Context context, CurrentConfiguration configuration, Intent calledIntent);

    /**
     * Deprecated. The three-argument overload above is the one to use.
     */
    @Deprecated
    void startLoginActivityAtStartup(Context context, CurrentConfiguration configuration, Intent calledIntent, boolean signup);

    /**
     * start login from an activity that requires an authenticated user.
     *
     * @deprecated Use startLoginActivityRequired and pass the email
     */
    @Deprecated
    void startLoginActivityRequired(Activity activity, CurrentConfiguration configuration, Intent calledIntent);

    /**
     * For screens that cannot work without an authenticated user.
     */
    void startLoginActivityRequired(Activity activity, CurrentConfiguration configuration, Intent calledIntent, String email);

    /**
     * @return if the current email corresponds to an anonymous user or not.
     */
    boolean isAnonymousUser(String email);

    /**
     * Same check as the email overload, but takes a user object.
     */
    boolean isAnonymousUser(IUser currentUser);

    /**
     * start change password activity.
     */
    void startChangePasswordActivity(Activity activity);

    /**
     * Confirms the account of the user.
     *
     * @param activity   The current Activity.
     * @param authCorfir The confirmation id.
     */
    void confirmAccount(Activity activity, String authCorfir);

    boolean isUserLogged(IUser user);

    /**
     * Returns whether the current user is logged in
     */
    @WorkerThread
    boolean isUserLogged();

    /**
     * Returns a use case that syncs the user
     */
    DefaultAbstractUseCase createUserSyncUseCase();

    /**
     * Lets callers tell login results apart from their own request codes in onActivityResult.
     */
    boolean isLoginActivityCodeRequest(int requestCode);

    /**
     * Gets the {@link AccountType} the User used for logging in, or NULL if not found
     */
    @WorkerThread
    AccountType getSocialNetworkLoggedSource();

    /**
     * Creates a new passport document type
     */
    ICheckoutDocumentType createPassportDocument();

    /**
     * Creates a new local document type
     */
    ICheckoutDocumentType createLocalDocument();

    /**
     * Sends the auto login of the user.
     */
    @WorkerThread
    void sendAutoLogin();

    /**
     * return whether or not we should display the login screen at startup.
     */
    @WorkerThread
    Boolean showLoginAtStartup();

    /**
     * Return the current user in memory.
     *
     * @return null if the user didn't load previously
     */
    @Nullable
    IUser getCachedCurrentUser();

    /**
     * Return the current user without return null if it wasn't loaded. This method will sync the user in this thread.
     */
    @WorkerThread
    IUser getCurrentUser();

    /**
     * Return the current user of type {@link IUpdatableUser}
     */
    @WorkerThread
    IUpdatableUser getUpdatableCurrentUser();

    /**
     * Updates the user
     */
    @WorkerThread
    void updateUser(IUpdatableUser user);

    /**
     * Remove the info of the login user.
     */
    @WorkerThread
    void cleanLoginCredentials();

    /**
     * This checks is the profile is complete or not
     */
    @WorkerThread
    boolean isProfileCompleted();

    /**
     * Checks whether the throwable is an authorization error
     */
    Boolean isAnyAuthorizationError(Throwable ex);

    /**
     * Creates a new traveller
     */
    ITraveller createTraveller(String firstName, String lastName, String middleName, IDocument document, String phone, Date birthDate, IGender gender);

    /**
     * Add a new Traveller to the current logged user if is not contained yet
     */
    @WorkerThread
    ITraveller addOrUpdateTraveller(ITraveller newTraveller);

    /**
     * Create the DocumentType for a traveller
     */
    ICheckoutDocumentType createTravellerCheckoutDocumentType(String id);

    /**
     * returns the list of document types based on the country
     */
    List<? extends IDocumentType> getDocumentTypes(String countryCode);

    /**
     * creates a traveller document of the given type
     */
    IDocument createTravellerDocument(IDocumentType type, String id);

    /**
     * creates a gender for a traveller
     */
    IGender createTravellerGender(String id);

}
