/*
 * Implements the account module's public API, mostly by handing each call to an account-module
 * singleton, a use case or an activity's intent factory. The navigation drawer header is built
 * only from the user held in memory by AccountDespegarUserManager, and no sync is started for it.
 * The profile plugables are kept by the ProfilePlugablesManager singleton, not by this class. The
 * deprecated Facebook and Google helpers keep no state and only log their arguments.
 */
package com.ixnerex.account.api;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.service.AuthenticatedMapiHttpServiceWrapper;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.plugable.ProfilePlugablesManager;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.usecase.authentication.SafeAuthenticatedWrapperUseCase;
import com.ixnerex.account.usecase.user.LoadAndSyncUserUseCase;
import com.ixnerex.account.usecase.user.LoadAndSyncUserUseCaseListener;
import com.ixnerex.account.usecase.user.StoreCreditCardUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountApiImpl extends AccountApi {
    /**
     * Only the two deprecated social-network helper methods use this logger, to record that they
     * were called.
     */
    private Logger LOGGER = LoggerFactory.getLogger(AccountApiImpl.class.getSimpleName());
    /**
     * Picks one of three header layouts: the loading header when no user is cached, the login
     * header when the cached user counts as logged in, and the logout header otherwise.
     * NavigationView.inflateHeaderView attaches the header to the drawer and returns it, so the
     * caller receives a view that is already added.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public View inflateHeaderView(final Context context, final NavigationView navigationView) {
        AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
        IAccountUser cachedCurrentUser = accountDespegarUserManager.getCachedCurrentUser();
        // This is computed before the null check, so isUserLogged is also called when no user is
        // cached; its result is only read in the non-null branch.
        boolean loggedIn = accountDespegarUserManager.isUserLogged(cachedCurrentUser);
        View headerView = null;

        if (cachedCurrentUser == null) {
            // Show sync header
            headerView = navigationView.inflateHeaderView(R.layout.acc_nav_drawer_loading_header);
        } else {
            if (loggedIn) {
                // Show login header
                headerView = navigationView.inflateHeaderView(R.layout.acc_nav_drawer_login_header);
                String fullName;
                // A name that StringUtils.isEmpty treats as empty is shown as empty text.
                if (!StringUtils.isEmpty(cachedCurrentUser.getFullName())) {
                    fullName = cachedCurrentUser.getFullName();
                } else {
                    fullName = "";
                }
                ((TextView) headerView.findViewById(R.id.username)).setText(fullName);
                ((TextView) headerView.findViewById(R.id.email)).setText(getDrawerEmail(cachedCurrentUser));
                // The default avatar drawable is passed along with the picture URL, for use when
                // the picture cannot be shown.
                ImageLoaderUtils.displayCircularImage(cachedCurrentUser.getPictureUrl(),
                        (ImageView) headerView.findViewById(R.id.avatarImage),
                        R.drawable.acc_user_default_avatar,
                        true, true, AbstractApplication.get().getResources());
            } else {
                // Show logout header
                headerView = navigationView.inflateHeaderView(R.layout.acc_nav_drawer_logout_header);
            }
        }

        return headerView;
    }

    @Override
    public DespegarUserManager getDespegarUserManager() {
        return AccountDespegarUserManager.get();
    }

    @Override
    public Intent getProfileHomeActivityIntent(Context context, CurrentConfiguration mCurrentConfiguration) {
        return ProfileHomeActivity.getIntent(context, mCurrentConfiguration);
    }

    @Override
    public boolean isAccountModule(String appModuleName) {
        // The module name is the receiver of equals, so a null argument gives false.
        return AccountAppModule.get().getName().equals(appModuleName);
    }

    @Override
    public HttpService createAuthenticatedMapiHttpService(HttpService baseHttpService) {
        // The wrapper holds the given service; callers should use the returned instance to send
        // requests.
        return new AuthenticatedMapiHttpServiceWrapper(baseHttpService);
    }

    @Override
    public <T extends AbstractUseCase> AbstractWrapperUseCase<T> createSafeAuthenticatedUseCase(T wrappedUseCase) {
        return new SafeAuthenticatedWrapperUseCase<T>(wrappedUseCase);
    }

    /**
     * Tries sources in order: the primary email's address; otherwise it logs a warning and uses
     * the login credentials' username; if there are no credentials either, it returns an empty
     * string. Whatever getEmail returns is passed through unchanged, even null.
     */
    private String getDrawerEmail(IAccountUser user) {
        if (user.getPrimaryEmail() != null) {
            return user.getPrimaryEmail().getEmail();
        } else {
            AbstractApplication.get().getExceptionHandler().logWarningException("Error trying to show Drawer: User must have a primary email. " + this);
            LoginCredentials loginCredentials = user.getLoginCredentials();
            if (loginCredentials != null) {
                return loginCredentials.getUsername();
            }
        }
        return "";
    }

    @Override
    public StoreCreditCardUseCase createStoreCreditCardUseCase() {
        // Each call gives a new instance; the concrete return type stands in for the generic type
        // declared in AccountApi.
        return new StoreCreditCardUseCase();
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void addFacebookHelper(AbstractFragmentActivity activity, Fragment fragment, CurrentConfiguration configuration) {
        //DO nothing
        LOGGER.debug("Called AccountApiImpl.addFacebookHelper() method with (activity: {}, fragment:{})", activity, fragment);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void addGoogleHelper(AbstractFragmentActivity abstractFragmentActivity, Fragment fragment, CurrentConfiguration configuration) {
        //DO nothing
        LOGGER.debug("Called AccountApiImpl.addGoogleHelper() method with (activity: {}, fragment:{})", abstractFragmentActivity, fragment);
    }

    @Override
    public Intent getIntentForFullReservation(String id, ProductType productType, CurrentConfiguration currentConfiguration) {
        // Uses the application context from CoreAndroidApplication, so callers need not supply a
        // Context to build the intent.
        return ReservationDetailActivity.getStartIntent(CoreAndroidApplication.get(), currentConfiguration, id, productType);
    }

    @Override
    public void loadAndSyncUser() {
        // Each call creates a new use case and a new listener and hands both to UseCaseService.
        UseCaseService.execute(new LoadAndSyncUserUseCase(), new LoadAndSyncUserUseCaseListener());
    }

    @Override
    public IUser getUserData(Intent data) {
        // Returns null for a null intent, and also when the intent has no "userData" extra.
        if (data != null) {
            return (IUser) data.getSerializableExtra("userData");
        } else {
            return null;
        }
    }

    @Override
    public void registerProfilePlugables(AbstractNavigationActivityPlugable... plugables) {
        // Adds the plugables one by one, in argument order, to the shared manager; an empty call
        // registers nothing.
        for (AbstractNavigationActivityPlugable plugable : plugables) {
            ProfilePlugablesManager.get().addPlugable(plugable);
        }
    }
}
