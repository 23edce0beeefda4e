/*
 * Builds the package search form from a shared PackageSearch2 model, which holds the origin and
 * destination, dates, rooms and advanced options. The model comes from the fragment arguments on
 * first creation or from the saved state afterwards. If the model or the recent-cities list is
 * still missing once the views are bound, a PackageSearchLoaderUseCase is created and then run
 * from onResume. Its completion fills in the model and calls refreshView, which binds every
 * subview to the same model. On search, the subviews are validated and written back into the
 * model, and then either the cart list or the landing screen is opened, depending on whether the
 * search has dates.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSearchType;
import com.ixnerex.packages.ui.hotels.PackagesSearchRoomView;
import com.ixnerex.packages.ui.landing.PackagesLandingActivity;
import com.ixnerex.packages.usecase.PackageSearchLoaderUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

import java.util.ArrayList;
import java.util.Date;

public class PackagesSearchFragment extends AbstractFragment implements PackagesDateViewListener {

	public static final String PACKAGE_SEARCH_EXTRA              = "packageSearchExtra";
	public static final String PACKAGE_SEARCH_EXTRA_CHECKIN_DATE_CALENDAR = "checkinDateCalendar";
	public static final String PACKAGE_SEARCH_EXTRA_CHECKOUT_DATE_CALENDAR = "checkoutDateCalendar";
	public static final String PACKAGE_SEARCH_EXTRA_OTHER_CHECKIN_DATE_CALENDAR = "checkinOtherDateCalendar";
	public static final String PACKAGE_SEARCH_EXTRA_OTHER_CHECKOUT_DATE_CALENDAR = "checkoutOtherDateCalendar";

	private CurrentConfiguration currentConfiguration;
	
	private PackageSearch2 packageSearch;

	private FromAndDestinationSearchView fromAndDestinationSearchView;
	private PackagesDateView dateView;
	private PackagesSearchRoomView roomsView;
	private Button searchButton;
	private PackagesAdvancedSearchView packagesAdvancedSearchView;
	private PackageSearchLoaderUseCase packageSearchLoaderUseCase;
	private ArrayList<AutocompleteItem> latestSearchedCities;
	private Date tempCheckinDateCalendar;
    private Date tempCheckoutDateCalendar;
    private Date tempCheckinOtherDateCalendar;
    private Date tempCheckoutOtherDateCalendar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fields across activity recreation, so the model and the
		// loaded cities can survive a configuration change without a reload.
		setRetainInstance(true);
		this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		// On first creation the search comes only from the arguments and the package-home event is
		// tracked. On recreation the model, the recent cities and the main check-in/check-out pair
		// are read back, using literal keys that match the constants' values.
		if (savedInstanceState == null) {
			this.packageSearch = (PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA);
			PackagesAppModule.get().getAnalyticsSender().trackPackageHome();
	    } else {
	    	tempCheckinDateCalendar = (Date) savedInstanceState.getSerializable("checkinDateCalendar");
	        tempCheckoutDateCalendar = (Date) savedInstanceState.getSerializable("checkoutDateCalendar");
	        this.packageSearch = (PackageSearch2) savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
	        this.latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
	    }
		
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_search_fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.fromAndDestinationSearchView = (FromAndDestinationSearchView) findView(R.id.fromAndDestinationSearchView);
		this.dateView = (PackagesDateView) findView(R.id.searchDateView);
		this.roomsView = (PackagesSearchRoomView) findView(R.id.searchRoomView);
		this.searchButton = (Button) findView(R.id.searchButton);
		this.packagesAdvancedSearchView = (PackagesAdvancedSearchView) findView(R.id.advancedSearch);
		// Only a fragment that already has both the model and the recent cities fills the form
		// here. Otherwise a loader is created, and onResume runs it.
		if (this.packageSearch != null && this.latestSearchedCities != null) {
			refreshView();
		} else {
			this.packageSearchLoaderUseCase = new PackageSearchLoaderUseCase();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		UseCaseHelper.registerUseCase(this.packageSearchLoaderUseCase, this, UseCaseTrigger.MANUAL);
		// The loader runs only while either value is missing, so a fragment that already has both
		// does not load again.
		if (this.packageSearch == null || this.latestSearchedCities == null) {
			UseCaseHelper.executeUseCase(this.packageSearchLoaderUseCase);
		}
	}

	@Override
	public void onPause() {
	    super.onPause();
	    UseCaseHelper.unregisterUseCase(this.packageSearchLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {
		// Nothing
	}
	
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					// The recent cities are always replaced by the loaded list. The loaded search
					// is used only when no model came from the arguments or the saved state.
					PackageSearch2 loadedSearch = packageSearchLoaderUseCase.getPackageSearch();
					latestSearchedCities = packageSearchLoaderUseCase.getLatestSearchedCities(true);
					if (packageSearch == null) {
						packageSearch = loadedSearch;
						// With nothing loaded, a new NORMAL_SEARCH is built from the
						// configuration. A loaded search instead has its defaults reloaded. In
						// both cases it is switched to exact-date search.
						if (packageSearch == null) {
							packageSearch = new PackageSearch2(PackageSearchType.NORMAL_SEARCH, currentConfiguration);
						} else {
							packageSearch.reloadDefaultValues(currentConfiguration);
						}
						packageSearch.setExactDateSearch(true);
					}
					refreshView();
				}
			});
	}

	private void refreshView() {
		this.fromAndDestinationSearchView.init(this, this.currentConfiguration, this.packageSearch, this.packageSearch, ProductType.PACKAGE);
		this.fromAndDestinationSearchView.setLatestSearchedCities(this.latestSearchedCities);
		// Dates picked in the calendar screen (request code 2) are reapplied before the date view
		// is bound, so the view shows them rather than the model's older values. A pair is applied
		// only when both of its ends are set.
		if(tempCheckinDateCalendar != null && tempCheckoutDateCalendar != null){
			packageSearch.setExactCheckin(tempCheckinDateCalendar);
			packageSearch.setExactCheckout(tempCheckoutDateCalendar);
		}
		if(tempCheckinOtherDateCalendar != null && tempCheckoutOtherDateCalendar != null){
			packageSearch.setPartialStayDatesCheckin(tempCheckinOtherDateCalendar);
			packageSearch.setPartialStayDatesCheckout(tempCheckoutOtherDateCalendar);
		}
		
		this.dateView.setData(this, this.packageSearch, this);
		this.roomsView.init(this.packageSearch, 7, 8, false, this);
		this.packagesAdvancedSearchView.init(this, this.packageSearch);
		this.searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is written into the model unless every subview passes validation.
				if (validate()) {
					updateModelFromView();
					// A search with dates opens the cart list with fromLanding false. A search
					// without dates is tracked and opens the landing screen with fromLanding true.
					// Both use request code 1.
					if(!packageSearch.isSearchWithoutDates()){
						packageSearch.setFromLanding(false);
						CartListActivity.startForResult(PackagesSearchFragment.this, packageSearch, 1);
					}else{
						PackagesAppModule.get().getAnalyticsSender().trackCartWithoutDates(packageSearch);
						packageSearch.setFromLanding(true);
						PackagesLandingActivity.startForResult(PackagesSearchFragment.this, packageSearch,1);						
					}					
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current input is pushed into the model before it is serialized, so edits not yet
		// searched are kept.
		updateModelFromView();
		outState.putSerializable(PACKAGE_SEARCH_EXTRA, this.packageSearch);
		outState.putSerializable(PACKAGE_SEARCH_EXTRA_CHECKIN_DATE_CALENDAR, this.tempCheckinDateCalendar);
		outState.putSerializable(PACKAGE_SEARCH_EXTRA_CHECKOUT_DATE_CALENDAR, this.tempCheckoutDateCalendar);
		outState.putSerializable(PACKAGE_SEARCH_EXTRA_OTHER_CHECKIN_DATE_CALENDAR, this.tempCheckinOtherDateCalendar);
		outState.putSerializable(PACKAGE_SEARCH_EXTRA_OTHER_CHECKOUT_DATE_CALENDAR, this.tempCheckoutOtherDateCalendar);
		outState.putSerializable("latestSearchedCitiesExtra", this.latestSearchedCities);
	}

	private boolean validate() {
		// The && chain stops at the first subview that fails, so later views are not validated in
		// that pass.
		return this.fromAndDestinationSearchView.validate() && this.dateView.validate() && this.roomsView.validate() && this.packagesAdvancedSearchView.validate();
	}
	
	private void updateModelFromView() {
		// This does nothing until a model exists, for example while the loader is still running.
		if (this.packageSearch != null) {
			this.fromAndDestinationSearchView.updateModelFromView();
			this.dateView.updateModelFromView();
			this.roomsView.updateModelFromView();
			// The advanced view is initialized on demand so that its updateModelFromView has a
			// model to write into.
			if (!this.packagesAdvancedSearchView.isInitView()) {
				this.packagesAdvancedSearchView.init(this, this.packageSearch);
			}
			this.packagesAdvancedSearchView.updateModelFromView();
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request 2 result carries a date range. The advancedSearchCalendar flag decides whether
		// it fills the main dates, which are also pushed into the model, or the partial-stay dates
		// of the advanced view. The pair is also kept so that refreshView can reapply it.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 2)) {
			if(!packageSearch.isAdvancedSearchCalendar()){
				tempCheckinDateCalendar = (Date) data.getExtras().get("resultFromDateExtra");
				tempCheckoutDateCalendar = (Date) data.getExtras().get("resultToDateExtra");
				dateView.updateExactDates(tempCheckinDateCalendar, tempCheckoutDateCalendar);
				dateView.updateModelFromView();
			}else{
				tempCheckinOtherDateCalendar = (Date) data.getExtras().get("resultFromDateExtra");
				tempCheckoutOtherDateCalendar = (Date) data.getExtras().get("resultToDateExtra");
				packagesAdvancedSearchView.getPartialStayDateView().updateExactDates(tempCheckinOtherDateCalendar, tempCheckoutOtherDateCalendar);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void toggle(boolean state) {
		roomsView.setStateSpinner(state);
		if(state == false){
			packagesAdvancedSearchView.setVisibility(View.GONE);				
			packageSearch.setAdvancedSearchEnabled(false);	
		} else{
			packagesAdvancedSearchView.setVisibility(View.VISIBLE);
			packageSearch.setAdvancedSearchEnabled(true);
		}
	
	}

	@Override
	public void onClickCalendar() {
		// Clears the flag so that the next calendar result is routed to the main exact dates.
		packageSearch.setAdvancedSearchCalendar(false);
	}
	
}
