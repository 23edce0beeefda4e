/*
 * Hosts the home screen, choosing a phone or large-landscape home fragment and attaching a
 * promotions loader fragment. The current configuration comes from saved state first and falls
 * back to the launch intent; the home-screen analytics event is sent only on that fallback path.
 * When the configuration screen returns a new configuration, it updates the intent, API key and
 * locale, then pushes the change to the home fragment and the promotions loader. Maintenance
 * updates and back presses are also forwarded to the current home fragment.
 */
package com.ixnerex.ui.home;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.AndroidActivityHelper;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.config.ConfigurationActivity;
import com.ixnerex.ui.maintenace.MaintenanceWatcher;
import com.ixnerex.ui.mydespegar.MyDespegarHomeActivity;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.List;

public class HomeActivity extends DespegarFragmentContainerActivity implements MaintenanceWatcher {

	/**
	 * onActivityResult accepts a configuration only when the request code equals this value.
	 */
	public static final int REQUEST_CODE = 0;
	
	/**
	 * Serves as both the extra key and its value; onCreate checks only whether the extra is
	 * present.
	 */
	private static final String FORWARD_TO_LOGIN = "FORWARD_TO_LOGIN";
	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = getStartIntent(context, currentConfiguration);
		context.startActivity(intent);
	}

	/**
	 * NEW_TASK together with CLEAR_TASK discards the existing task, so home becomes its root.
	 * NEW_TASK also allows starting from a context that is not an activity.
	 */
	public static void startInNewTask(Context context, CurrentConfiguration currentConfiguration, boolean forwardToLogin) {
		Intent intent = getStartIntent(context, currentConfiguration);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (forwardToLogin) {
			intent.putExtra(FORWARD_TO_LOGIN, FORWARD_TO_LOGIN);
		}
		context.startActivity(intent);
	}

	/**
	 * setFlags at the next step replaces all flags instead of adding to them. That is why
	 * startInNewTask adds its task flags afterwards with addFlags.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	// Close the activities on top of this one.
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// onActivityResult, onMaintenanceUpdate and onBackPressed repeat this same is10InchesLand
		// check to decide which fragment class to look up, so they must stay in step with this
		// choice.
		return ScreenUtils.is10InchesLand() ? HomeXLargeFragment.class : HomeFragment.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the saved configuration wins; on first creation the field is still null at
		// this point.
		if (savedInstanceState != null) {
			currentConfiguration = (CurrentConfiguration) savedInstanceState.getSerializable("currentConfiguration");
		}
		// Only a first launch, or saved state without a configuration, reaches this branch, so
		// rotating the screen does not repeat the home-screen analytics event.
		if (currentConfiguration == null) {
			currentConfiguration = getExtra("currentConfiguration");

			DespegarAnalyticsSender.get().trackHomeScreen(currentConfiguration);
		}

		// The loader is created and added only when the fragment manager has none, so recreating
		// the activity does not attach a second loader.
		PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
		if (discountsLoaderFragment == null) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration, (String) getExtra("discountToken"));
			addFragment(discountsLoaderFragment, 0, false);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The marker is removed before login starts, so a recreated activity reading the same
			// intent does not open login a second time.
			if (extras.get(FORWARD_TO_LOGIN) != null) {
				getIntent().removeExtra(FORWARD_TO_LOGIN);
				LoginActivity.start(this, currentConfiguration, MyDespegarHomeActivity.getIntent(this, currentConfiguration), true, true);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls, such as the one in onActivityResult, then see the newest intent
		// instead of the one that first created the activity.
		setIntent(intent);
		PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
		// Only an existing loader is refreshed; none is created here.
		if (discountsLoaderFragment != null) {
			discountsLoaderFragment.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the brand logo is set again each time and the title stays
		// hidden beside it.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
        if(AndroidApplication.get().getDespegarApplicationContext().isDecolar()){
        	actionBar.setLogo(R.drawable.logo_home_decolar);
        } else {
        	actionBar.setLogo(R.drawable.logo_home_despegar);
        }
	}

	@Override
	public Long getLocationFrequency() {
		return LocalizationManager.DEFAULT_FREQUENCY;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key as the saved-state read in onCreate.
		outState.putSerializable("currentConfiguration", currentConfiguration);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.menu_config:
			// The configuration screen reads the configuration from the application; it is opened
			// for a result so a configuration it hands back reaches onActivityResult.
			startActivityForResult(new Intent(this, ConfigurationActivity.class), REQUEST_CODE);
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or any other request code leaves the configuration unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			currentConfiguration = (CurrentConfiguration) data.getExtras().getSerializable("currentConfiguration");
			// Writing the value back into the intent means a later fallback to getExtra in
			// onCreate picks up the new configuration instead of the original launch value.
			getIntent().putExtra("currentConfiguration", currentConfiguration);
			CurrentConfiguration.setApiKey(currentConfiguration);
			// The locale is reconfigured from the application's cached configuration, not from the
			// field set above.
			AndroidActivityHelper.reConfigureLocale(AndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), this);
			// Looks up whichever class getFragmentClass would have created. The cast requires that
			// fragment to implement CurrentConfigurationListener, as HomeFragment does.
			Fragment homeFragment = ScreenUtils.is10InchesLand() ? getFragment(HomeXLargeFragment.class) : getFragment(HomeFragment.class);
			if (homeFragment != null) {
				((CurrentConfigurationListener) homeFragment).onCurrentConfigurationChanged(currentConfiguration);
			}
			PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
			if (discountsLoaderFragment != null) {
				discountsLoaderFragment.onCurrentConfigurationChanged(currentConfiguration);
			}
		}
	}

	@Override
	public void onMaintenanceUpdate() {
		// Same lookup as in onActivityResult; the cast requires the fragment to implement
		// MaintenanceWatcher.
		Fragment fragment = ScreenUtils.is10InchesLand() ? getFragment(HomeXLargeFragment.class) : getFragment(HomeFragment.class);
		if (fragment != null) {
			((MaintenanceWatcher) fragment).onMaintenanceUpdate();
		}
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
	
	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	@Override
	public void onBackPressed() {
		// On large landscape screens the home fragment gets the first chance to consume back.
		// Normal back handling runs only when handleBackPress returns false.
		if(ScreenUtils.is10InchesLand()) {
			HomeXLargeFragment fragment = (HomeXLargeFragment) getSupportFragmentManager().findFragmentByTag(HomeXLargeFragment.class.getSimpleName());
			boolean handled  = fragment.handleBackPress();
			if(handled) {
				return;
			}
		}
		super.onBackPressed();
	}
	
}
