/*
 * Home screen activity hosting HomeFragment. On first creation it tracks the home screen and adds
 * the pluggable menu-item fragments. It can send the user to login, and it forwards new intents
 * and maintenance updates to the hosted fragment. Its start intents carry an optional web id and a
 * login-forward flag.
 */
package com.ixnerex.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.plugable.AbstractPlugableHomeMenuItem;
import com.ixnerex.home.uri.HomeUriHandler;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class HomeActivity extends DespegarFragmentContainerActivity implements MaintenanceWatcher{
	
    /**
     * Only the extra's presence matters; its value is just the key itself.
     */
    private static final String FORWARD_TO_LOGIN = "FORWARD_TO_LOGIN";
    static final String USER_WEB_ID = "USER_WEB_ID";

    /**
     * Sets the login-forward extra only when forwardToLogin is true.
     */
    public static void startInNewTask(Context context, boolean forwardToLogin) {
        final Intent intent = getStartIntent(context);
        if(forwardToLogin) {
            intent.putExtra(FORWARD_TO_LOGIN, FORWARD_TO_LOGIN);
            
        }

        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, null);
    }
    
    public static Intent getStartIntent(Context context, @Nullable  String webId) {
        final Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing home instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null web id is stored as a null extra.
        intent.putExtra(USER_WEB_ID, webId);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HomeFragment.class;
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // A null bundle means a fresh start rather than a recreation, so the screen is tracked
        // once per real open.
        if(savedInstanceState == null){
            HomeAppModule.get().getAnalyticsSender().trackHomeScreen();
        }
        // Load Promociones 
        if(PromotionsApi.isAvailable()){
            // Hands this activity to the promotions manager, only when the promotions module is
            // present.
            PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
        }
        
        // Account: forward to login when the start intent asked for it
        CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        Bundle extras = getIntent().getExtras();
        // Extras are null-checked first. The login request also carries the profile home intent
        // built for the same configuration.
        if(AccountApi.isAvailable() && extras != null && extras.get(FORWARD_TO_LOGIN) != null){
            // The extra is removed before login starts, so recreating from this same intent does
            // not launch login again.
            getIntent().removeExtra(FORWARD_TO_LOGIN);
            AccountApi.get().getDespegarUserManager().startLoginActivity(this, currentConfiguration, 
                    AccountApi.get().getProfileHomeActivityIntent(this, currentConfiguration), true);
        }
        if (savedInstanceState == null) {
            // Skipped on recreation, since the fragment manager restores the fragments it already
            // holds.
            addHomeMenuItemFragments(currentConfiguration);
        }
    }

    /**
     * Adds one headless fragment per enabled home menu entry; each fragment contributes its own
     * options-menu item. The fragments read the configuration from the "currentConfiguration" extra.
     */
    private void addHomeMenuItemFragments(CurrentConfiguration currentConfiguration) {
        getIntent().putExtra("currentConfiguration", currentConfiguration);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (AbstractPlugableHomeMenuItem menuItem : HomeAppModule.get().getPlugableHomeMenuItemsManager().getAll()) {
            // Skips disabled items and tags already present, so no item gets two fragments.
            if (menuItem.isEnabled(currentConfiguration) && getSupportFragmentManager().findFragmentByTag(menuItem.getFragmentTag()) == null) {
                transaction.add(Fragment.instantiate(this, menuItem.getHomeMenuItemFragmentClass().getName()), menuItem.getFragmentTag());
            }
        }
        // The commit is asynchronous, so the fragments are attached after this method returns.
        transaction.commit();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, including the fragment's, see the
        // new extras.
        setIntent(intent);
        // The home fragment reads the new intent's web id (a home link opened while home is on top).
        final Fragment fragment = getFragment(getFragmentClass());
        if (fragment != null) {
            ((HomeFragment) fragment).onNewIntent(intent);
        }
    }

    @Override
    public Long getLocationFrequency() {
        return LocalizationManager.DEFAULT_FREQUENCY;
    }
    
    @Override
    public void onMaintenanceUpdate() {
        // Casts the hosted fragment to MaintenanceWatcher, so that fragment must implement it.
        final Fragment fragment = getFragment(getFragmentClass());
        if(fragment != null) {
            ((MaintenanceWatcher) fragment).onMaintenanceUpdate();
        }
    }

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
	
    @Override
    public boolean isEligibleForOnAppStartUpdate() {
        return true;
    }

    /**
     * Each call returns a new HomeUriHandler for links aimed at this screen.
     */
    @Override
    public UriHandler createUriHandler() {
        return new HomeUriHandler();
    }
}
