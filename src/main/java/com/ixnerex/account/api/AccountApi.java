package com.ixnerex.account.api;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.usecase.IStoreCreditCardUseCase;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Entry point of the account module. Callers obtain the registered implementation through get()
 * instead of constructing one.
 */
public abstract class AccountApi extends ModuleApi {

    /**
     * Looks up the module registered under BuildConfig.MODULE_NAME and casts it. If another type
     * is registered under that name, the cast throws ClassCastException.
     */
    public static AccountApi get() {
        return (AccountApi) ModuleApi.get(BuildConfig.MODULE_NAME);
    }

    /**
     * Checks the same module name that get() uses, so call this first when the account module may
     * not be installed.
     */
    public static Boolean isAvailable() {
        return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
    }

    public abstract DespegarUserManager getDespegarUserManager();

    /**
     * Inflates the Header Layout into the {@link NavigationView} given as a parameter.
     *
     * @return The header View that was just inflated.
     */
    @Deprecated
    public abstract View inflateHeaderView(Context context, NavigationView toolbar);

    /**
     * Return the Intent activity for seeing the main User Profile
     */
    public abstract Intent getProfileHomeActivityIntent(Context context, CurrentConfiguration mCurrentConfiguration);

    /**
     * Returns whether the given module name is the name of this module
     */
    public abstract boolean isAccountModule(String moduleName);

    public abstract HttpService createAuthenticatedMapiHttpService(HttpService baseHttpService);

    /**
     * Creates a WrapperUseCase of the given {@link AbstractUseCase} that perform
     * and extra logged validations to call user control and logged events.
     */
    public abstract <T extends AbstractUseCase> AbstractWrapperUseCase<T> createSafeAuthenticatedUseCase(T wrappedUseCase);

    /**
     * The caller's target type decides T, but the implementation picks the real class. Assigning
     * the result to any other type that meets both bounds fails with ClassCastException at the
     * call site.
     */
    public abstract <T extends DefaultAbstractUseCase & IStoreCreditCardUseCase> T createStoreCreditCardUseCase();

    /**
     * Kept for binary compatibility only. AccountApiImpl just logs the call.
     */
    @Deprecated
    public abstract void addFacebookHelper(AbstractFragmentActivity activity, Fragment fragment, CurrentConfiguration configuration);

    @Deprecated
    public abstract void addGoogleHelper(AbstractFragmentActivity activity, Fragment fragment, CurrentConfiguration configuration);

    public abstract Intent getIntentForFullReservation(String id, ProductType productType, CurrentConfiguration currentConfiguration);

    /**
     * In AccountApiImpl this only schedules the work and returns before the user is loaded.
     */
    @Deprecated
    public abstract void loadAndSyncUser();

    /**
     * Returns the user data stored in the given intent
     */
    public abstract IUser getUserData(Intent data);


    /**
     * Registers implementations of {@link AbstractNavigationActivityPlugable} in the profile
     */
    public abstract void registerProfilePlugables(AbstractNavigationActivityPlugable... plugables);

}
