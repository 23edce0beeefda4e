/*
 * Runs the screen for creating or editing a flight price alert, showing one form per trip type as
 * tabs in a ViewPager. On a fresh start it adds a loader fragment that reports back through
 * onLoadStart and onLoadFinish; when loading finishes, a logged-out user is sent to login and this
 * screen closes, otherwise the loader is removed and the pager is built with the loaded
 * currencies. Currencies and the current tab are kept in the saved state so a recreated screen
 * rebuilds the pager without loading again. The apply menu item appears only once currencies are
 * loaded and submits the form on the visible tab.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.usecase.pricealerts.CreatePriceAlertLoadUserAndCurrenciesListener;

import java.util.List;

public class CreateFlightPriceAlertActivity extends DespegarAbstractFragmentActivity implements CreatePriceAlertLoadUserAndCurrenciesListener {

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in innerOnCreate.
     */
    private static final String CURRENCIES = "currencies";
    private static final String SELECTED_TAB_INDEX = "selectedTabIndex";
    private List<Currency> currencies;
    /**
     * Controls whether the apply menu item is visible; it becomes true only after the pager has
     * been built.
     */
    private boolean currenciesLoaded;

    /**
     * Taken from the launching intent; null means a new alert, and an alert with an id means an
     * existing one is being edited.
     */
    private PriceAlert priceAlert;
    private LoadingLayout loadingContainer;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CreateFlightPriceAlertPagerAdapter pagerAdapter;
    /**
     * Set only when restoring from saved state, where it overrides the tab chosen from the alert.
     */
    private Integer selectedTabIndex;
    private CurrentConfiguration currentConfiguration;
    private Toolbar toolbar;

    /**
     * Request code that callers can pass to startForResult; this screen sets RESULT_OK after a
     * successful save.
     */
    public static final int FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = 100;

    /**
     * Opens the screen with no alert, so the form starts empty and the title reads as create.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = createIntent(fragment.getContext(), null);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passing an alert pre-fills the form, and the title switches to update when that alert has an
     * id.
     */
    public static void startForResult(Activity activity, int requestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(activity, priceAlert);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(fragment.getContext(), priceAlert);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The alert travels under "priceAlertExtra", the key that innerOnCreate reads back and that
     * the loader fragment gets along with the other intent extras.
     */
    private static Intent createIntent(Context context, PriceAlert priceAlert) {
        Intent intent = new Intent(context, CreateFlightPriceAlertActivity.class);
        if (priceAlert != null) {
            intent.putExtra("priceAlertExtra", priceAlert);
        }
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return FlightsAppModule.PRODUCTS_FLIGHTS;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        setContentView(R.layout.flg_create_flight_price_alert_activity);

        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        priceAlert = (PriceAlert) getExtra("priceAlertExtra");

        toolbar = (Toolbar) findViewById(R.id.flqToolbarAlert);
        setSupportActionBar(toolbar);
        // For example, an alert passed in without an id still gets the create title, because only
        // a non-null id selects the update title.
        int titleResourceId = priceAlert != null && priceAlert.getId() != null ? R.string.flgUpdateAlert : R.string.flgCreateFlightPriceAlert;
        toolbar.setTitle(LocalizationUtils.getString(titleResourceId));

        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);

        viewPager = (ViewPager) findView(R.id.pager);
        // Stays hidden until currencies are available, because createAndInitializePagerAdapter is
        // what makes it visible.
        viewPager.setVisibility(View.GONE);

        tabLayout = (TabLayout) findView(R.id.tabs);

        // If the saved state holds no currencies, because loading had not finished, this method
        // starts nothing.
        if (savedInstanceState == null) {
            loadUserAndCurrencies();
        } else {
            Object currenciesExtra = savedInstanceState.getSerializable(CURRENCIES);
            if (currenciesExtra != null) {
                // Currencies were saved as an Object[] from toArray, so each element is cast back
                // into a new list.
                Object[] currenciesArray = (Object[]) currenciesExtra;
                this.currencies = Lists.newArrayList();
                for (Object currency : currenciesArray) {
                    this.currencies.add((Currency) currency);
                }
                this.currenciesLoaded = true;
                this.selectedTabIndex = savedInstanceState.getInt(SELECTED_TAB_INDEX);
                createAndInitializePagerAdapter();
                // Runs after the adapter setup so the saved tab wins over the tab chosen from the
                // alert's trip type.
                viewPager.setCurrentItem(selectedTabIndex);
                loadingContainer.setLoading(false);
            }
        }
    }

    /**
     * Looks for an existing loader fragment first so that at most one is added; the new one gets
     * the intent extras and the cached configuration.
     */
    private void loadUserAndCurrencies() {
        FlightPriceAlertLoadUserAndCurrenciesFragment loadUserUseCaseFragment = getFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
        if (loadUserUseCaseFragment == null) {
            loadUserUseCaseFragment = instanceFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class, getIntent().getExtras());
            loadUserUseCaseFragment.setCurrentConfiguration(currentConfiguration);
            addFragment(loadUserUseCaseFragment, 0, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null entry means currencies were never loaded, and innerOnCreate reads that as a
        // reason to skip restoring.
        outState.putSerializable(CURRENCIES, this.currencies != null ? this.currencies.toArray() : null);
        outState.putSerializable(SELECTED_TAB_INDEX, pagerAdapter != null ? viewPager.getCurrentItem() : null);
    }

    /**
     * Sets currencies before building the adapter, because the adapter passes them to every tab,
     * and sets the flag before invalidating the menu so that onPrepareOptionsMenu sees true.
     */
    private void createAndInitializePagerAdapter(List<Currency> currencies) {
        this.currencies = currencies;
        createAndInitializePagerAdapter();
        this.currenciesLoaded = true;

        // this invalidates the menu to show the addPriceAlert button only when the ViewPager is available
        invalidateOptionsMenu();
    }

    /**
     * Builds the pager from the current priceAlert and currencies fields, for both the restore
     * path and the fresh-load path.
     */
    private void createAndInitializePagerAdapter() {
        pagerAdapter = new CreateFlightPriceAlertPagerAdapter(this, getSupportFragmentManager(), priceAlert, currencies);
        viewPager.setAdapter(pagerAdapter);
        // Keeps this many off-screen tabs instantiated, so form input on the other tab is not
        // destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(TripType.values().length);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);

        if (priceAlert != null) {
            // Index 1 is the one-way tab and index 0 is round trip, which matches the order of
            // tripTypes in the pager adapter.
            viewPager.setCurrentItem(priceAlert.getFirstOption().isOneWay() ? 1 : 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.apply_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.apply).setVisible(currenciesLoaded);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.apply) {
            // Gets the visible tab's fragment from the adapter's array of instantiated pages; that
            // fragment validates its form and submits it.
            CreateFlightPriceAlertFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            fragment.addPriceAlert();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onLoadStart() {
        // The loading indicator is changed through executeOnUIThread, because view changes must
        // run on the UI thread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer.setLoading(true);
            }
        });
    }

    @Override
    public void onLoadFinish(IUser user, final List<Currency> currencies) {
        DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
        // The original intent goes to login with the "flights-alert" tag, and this screen finishes
        // so it is not left under the login flow.
        if (!userManager.isUserLogged(user)) {
            userManager.startLoginActivity(this, currentConfiguration, getIntent(), "flights-alert");
            finish();
        } else {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the loader before the pager is built, and the loading indicator is
                    // hidden only after the tabs exist.
                    removeFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
                    createAndInitializePagerAdapter(currencies);
                    loadingContainer.setLoading(false);
                }
            });
        }
    }
}
