/*
 * Shows a two-tab form for creating or updating a flight price alert, once a loader fragment has
 * fetched the user and the currencies. onCreate reads the configuration and an optional alert from
 * the intent extras and hides the pager and tabs. On a first start it adds the loader, with this
 * activity as its listener. When loading ends, a user who is not logged in is sent to login and
 * this screen closes; otherwise the loader is removed, the USD and checkout currencies are picked
 * from the loaded list, and the pager is built. Both currencies and the open tab go into saved
 * state so that a recreated screen can build the pager straight away.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.viewpagerindicator.TabPageIndicator;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.ui.SearchAutoCompleteView;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class CreateFlightPriceAlertActivity extends DespegarAbstractFragmentActivity implements SearchAutoCompleteView.OnEditModeChangeListener, CreatePriceAlertLoadUserAndCurrenciesListener{

	/**
	 * Bundle keys for the state written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String SELECTED_TAB_INDEX = "selectedTabIndex";
	private static final String CHECKOUT_CURRENCY = "checkoutCurrency";
	private static final String DOLLAR_CURRENCY = "dollarCurrency";
	
	private CreateFlightPriceAlertPagerAdapter pagerAdapter;
	
	private LoadingLayout loadingContainer;
	private CurrentConfiguration currentConfiguration;
	private TabPageIndicator pageIndicator;
	/**
	 * Null means the adapter's own starting tab is used; it is set only from saved state.
	 */
	private Integer selectedTabIndex;
	private ViewPager viewPager;
	
	private PriceAlert priceAlert;
	private Currency dollar;
	private Currency checkoutCurrency;
	
	/**
	 * Hides the tab strip while a search field is in edit mode and shows it again when editing
	 * ends.
	 */
	@Override
    public void onEditModeChange(View v, boolean isEditing) {
		if(isEditing){
			pageIndicator.setVisibility(View.GONE);
		}else{
			pageIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_flight_alert_activity);
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		priceAlert = (PriceAlert) getExtra(CreateFlightPriceAlertFragment.PRICE_ALERT_EXTRA);
		
		// An alert that has an id is being edited, so the title reads update; a null alert, or one
		// without an id, gets the create title.
		int titleResourceId = priceAlert != null && priceAlert.getId() != null?R.string.updateAlert:R.string.createAlert;
		this.setTitle(LocalizationUtils.getString(titleResourceId));
		
		loadingContainer = findView(R.id.loadingContainer);
		viewPager = findView(R.id.pager);
		// Pager and tabs stay hidden until createAndInitializePagerAdapter shows them.
		viewPager.setVisibility(View.GONE);
		
		pageIndicator = findView(R.id.pageIndicator);
		pageIndicator.setVisibility(View.GONE);
		
		if(savedInstanceState == null){
			
			FlightPriceAlertLoadUserAndCurrenciesFragment loadUserUseCaseFragment = getFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
			
			// The lookup keeps a second loader from being added if one is already attached.
			if(loadUserUseCaseFragment == null){
				// The loader gets every intent extra, not just the configuration.
				loadUserUseCaseFragment = instanceFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class, getIntent().getExtras());
				
				loadUserUseCaseFragment.setLoadListener(this);
				loadUserUseCaseFragment.setCurrentConfiguration(currentConfiguration);
				
				addFragment(loadUserUseCaseFragment, 0, false);
			}
			
		}else{
			// On recreation a loader that is still running is reattached to this activity.
			// Otherwise the currencies come from saved state, so nothing is reloaded. The
			// pager is rebuilt at once and the loading view is stopped.
			selectedTabIndex = (Integer) savedInstanceState.getSerializable(SELECTED_TAB_INDEX);
			FlightPriceAlertLoadUserAndCurrenciesFragment loadUserUseCaseFragment = getFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
			if(loadUserUseCaseFragment != null){
				loadUserUseCaseFragment.setLoadListener(this);
			}else{
				dollar = (Currency) savedInstanceState.getSerializable(DOLLAR_CURRENCY);
				checkoutCurrency = (Currency) savedInstanceState.getSerializable(CHECKOUT_CURRENCY);
				createAndInitializePagerAdapter();
				
				loadingContainer.stopLoading();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(DOLLAR_CURRENCY, dollar);
		outState.putSerializable(CHECKOUT_CURRENCY, checkoutCurrency);
		// Saves the tab being viewed, or null if the pager was never built.
		outState.putSerializable(SELECTED_TAB_INDEX, pagerAdapter!=null?Integer.valueOf(viewPager.getCurrentItem()):null);
	}

	/**
	 * Picks the "USD" entry and the entry matching the configured flight checkout currency id from
	 * the loaded list, then builds the pager with both.
	 */
	private void createAndInitializePagerAdapter(List<Currency> currencies){
		final Currency checkout = currentConfiguration.getCheckoutCurrency(ProductType.FLIGHT, false);
		dollar = Utils.getCurrency("USD", currencies);
		checkoutCurrency = Utils.getCurrency(checkout.getId(), currencies);
		createAndInitializePagerAdapter();
	}
	
	/**
	 * Needs dollar and checkoutCurrency already set, either by the loaded list or by saved state.
	 * Each call makes a new adapter.
	 */
	private void createAndInitializePagerAdapter(){
		pagerAdapter = new CreateFlightPriceAlertPagerAdapter(this, getSupportFragmentManager());
		pagerAdapter.init(currentConfiguration, priceAlert, dollar, checkoutCurrency);
		// The expired-stay message shows every time the pager is built, so it also appears again
		// after recreation.
		if(priceAlert!=null && priceAlert.getStay()!= null && priceAlert.getStay().isExpired()){
			 DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.alertExpired));
	         newFragment.show(getSupportFragmentManager(), "message");
		}
		
		viewPager.setAdapter(pagerAdapter);
		// TripType has at least ROUND_TRIP and ONE_WAY, so the limit is at least 2. With two
		// pages, the tab not in view is never destroyed, and its form input stays.
		viewPager.setOffscreenPageLimit(TripType.values().length);
		viewPager.setVisibility(View.VISIBLE);
		pageIndicator.setViewPager(viewPager);
		// A saved tab index wins. Otherwise the adapter's pick is used: 1 for a one-way alert
		// being edited, else 0.
		pageIndicator.setCurrentItem(selectedTabIndex == null?pagerAdapter.getCurrentSelectedItem():selectedTabIndex );
		pageIndicator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens the form with no alert, which puts it in create mode.
	 */
	public static void start(Activity context, CurrentConfiguration currentConfiguration, int requestCode) {
		Intent i = new Intent(context, CreateFlightPriceAlertActivity.class);
    	i.putExtra("currentConfiguration", currentConfiguration);
    	context.startActivityForResult(i, requestCode);
	}
	
    /**
     * Passes the alert to edit. The activity and its tab fragments read it under
     * PRICE_ALERT_EXTRA.
     */
    public static void startForResult(Activity context, CurrentConfiguration currentConfiguration, int requestCode, PriceAlert priceAlert) {
    	Intent i = new Intent(context, CreateFlightPriceAlertActivity.class);
    	i.putExtra("currentConfiguration", currentConfiguration);
    	i.putExtra(CreateFlightPriceAlertFragment.PRICE_ALERT_EXTRA, priceAlert);
    	context.startActivityForResult(i, requestCode);
	}

	@Override
	public void onLoadStart() {
		// Starts the loading view on the UI thread, since the loader may call this listener from
		// another thread.
		loadingContainer.startLoadingOnUIThread(this);
	}

	@Override
	public void onLoadFinish(User user, final List<Currency> currencies) {
		if (!SocialUtils.isUserLogged(user)) {
    		// Hands this activity's own intent to the login screen, then closes this one.
    		LoginActivity.start(this, currentConfiguration, getIntent(), false, false);
    		finish();
    	} else {
    		// Fragment and view changes must run on the UI thread.
    		executeOnUIThread(new Runnable() {
    			
    			@Override
    			public void run() {
    				// Removing the loader matters for recreation: onCreate then finds no loader
    				// and rebuilds from saved state instead of waiting on a load.
    				removeFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
    				createAndInitializePagerAdapter(currencies);
    				loadingContainer.stopLoading();
    			}
    		});
    	}
	}
}
