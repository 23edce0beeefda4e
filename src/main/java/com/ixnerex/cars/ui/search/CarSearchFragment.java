/*
 * Car search form that loads or restores a CarSearch, binds a location view and a dates view to
 * it, and opens CarListActivity on search. On first start a CarSearchLoaderUseCase supplies the
 * last search and recently searched cities; after a restore both come from the saved state
 * instead. A search click runs location then date validation, copies both views into the model and
 * starts the results list. Date picker results are routed to the dates view by request code.
 */
package com.ixnerex.cars.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.CarDatesViewInterface;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.cars.usecase.CarSearchLoaderUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.ArrayList;
import java.util.Date;

public class CarSearchFragment extends AbstractFragment {

	/**
	 * Request codes for date picker results; CarRowDatesView starts its calendar with
	 * RANGE_DATE_CHANGE_REQUEST.
	 */
	public static final int TO_DATE_CHANGE_REQUEST = 3;
	public static final int FROM_DATE_CHANGE_REQUEST = 2;
	public static final int RANGE_DATE_CHANGE_REQUEST = 4;
	private static final String CAR_SEARCH = "carSearch";
	private Button searchButton;
	private CarSearch carSearch;
	private CarLocationView carLocationView;
	private CarDatesViewInterface searchDatesCarsView;
	private ArrayList<AutocompleteItem> latestSearchedCities;
	private CarSearchLoaderUseCase carSearchLoaderUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// The home view is tracked only on a fresh start, not when state is restored.
		if (savedInstanceState == null) {
			CarAppModule.get().getCarAnalyticsSender().trackCarHome();
		} else {
			carSearch = (CarSearch) savedInstanceState.getSerializable(CAR_SEARCH);
			// This key must match the one written in onSaveInstanceState.
			latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_search_row_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
		
		searchButton = (Button) findView(R.id.search_button);
		carLocationView = (CarLocationView) findView(R.id.carLocationView);
		searchDatesCarsView = (CarDatesViewInterface) findView(R.id.carDatesView);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					updateModelFromView();
					CarListActivity.start(CarSearchFragment.this.getActivity(), carSearch);
				}
			}
		});

		// With both values restored the form is shown at once; if either is missing a loader is
		// created, but onResume runs it only when carSearch is null.
		if (carSearch != null && latestSearchedCities != null) {
			refreshView();
		} else {
			carSearchLoaderUseCase = new CarSearchLoaderUseCase();
		}
	}

	private void refreshView() {
		searchButton.setVisibility(View.VISIBLE);
		carLocationView.init(this, carSearch);
		carLocationView.setLatestSearchedCities(latestSearchedCities);
		searchDatesCarsView.init(this, carSearch);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MANUAL trigger pairs with the explicit execute below, so a fragment that already has
		// a search model does not load it again.
		UseCaseHelper.registerUseCase(carSearchLoaderUseCase, this, UseCaseTrigger.MANUAL);
		if (carSearch == null) {
			UseCaseHelper.executeUseCase(carSearchLoaderUseCase);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(carSearchLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because refreshView initialises the child views.
				latestSearchedCities = carSearchLoaderUseCase.getLatestSearchedCities(true);
				carSearch = carSearchLoaderUseCase.getCarSearch();
				if (carSearch == null) {
					// With no earlier search, a new normal search is built from the cached
					// configuration.
					carSearch = new CarSearch(CarSearchType.NORMAL_SEARCH, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
				} else {
					// A loaded search gets its default values reloaded and is forced back to a
					// normal search.
					carSearch.reloadDefaultValues();
					carSearch.setSearchType(CarSearchType.NORMAL_SEARCH);
				}
				refreshView();
			}
		});
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only results with RESULT_OK are handled; the range request reads both the from and to
		// dates from the result extras.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == FROM_DATE_CHANGE_REQUEST) {
				searchDatesCarsView.updatePickUpDateView((Date) data.getExtras().get("resultFromDateExtra"));
			} else if (requestCode == TO_DATE_CHANGE_REQUEST) {
				searchDatesCarsView.updateDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"));
			} else if (requestCode == RANGE_DATE_CHANGE_REQUEST) {
				searchDatesCarsView.updatePickUpAndDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"),
						(Date) data.getExtras().get("resultToDateExtra"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// View edits are copied into the model first, so picker changes not yet searched are also
		// saved.
		updateModelFromView();
		outState.putSerializable(CAR_SEARCH, carSearch);
		outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}

	private void updateModelFromView() {
		// Before the form is first shown the child views have no model, so nothing is copied while
		// carSearch is null.
		if (carSearch != null) {
			carLocationView.updateModelFromView();
			searchDatesCarsView.updateModelFromView();
		}
	}
	
	private boolean validate() {
		// Because of the short-circuit, the dates check and its error dialog run only when the
		// location check passes.
		return carLocationView.validate() && searchDatesCarsView.validate();
	}
}
