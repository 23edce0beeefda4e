/*
 * Controls the insurance search form built from the dates, destination and passenger views, owns
 * the InsuranceSearch they share, and opens availability results for a valid search. When no
 * search exists yet, InsuranceSearchLoaderUseCase supplies the first one, run from onResume. When
 * a retained or saved search exists, onViewCreated wires the views straight away. refreshView
 * hands the same search to every view, and the views write their values back through
 * updateModelFromView before the search is launched or saved. Callbacks from the loader and from
 * the destination use case are posted to the UI thread before they touch views.
 */
package com.ixnerex.insurance.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.Region;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;
import com.ixnerex.insurance.usecase.InsuranceSearchLoaderUseCase;

import java.util.Date;
import java.util.List;

public class InsuranceSearchFragment extends AbstractFragment implements InsuranceSearchDestinationView.InsuranceDestinationListener {
	
	public static final String INSURANCE_SEARCH = "insuranceSearch";
	
	private InsuranceSearch insuranceSearch;

	private InsuranceSearchLoaderUseCase insuranceSearchLoaderUseCase;

	private InsuranceSearchDatesView searchDatesView;	
	private InsuranceSearchDestinationView searchDestinationView;
	private InsuranceSearchPassengerView searchPassengerView;
	private Button searchButton;
	private Fragment fragment;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so fields such as insuranceSearch
		// survive and onViewCreated can redraw without reloading.
		setRetainInstance(true);
		
		fragment = this;
		
		// A saved search is restored; analytics for the home screen is sent only on a fresh start.
		if (savedInstanceState != null) {
			insuranceSearch = (InsuranceSearch) savedInstanceState.getSerializable(INSURANCE_SEARCH);
		} else {
			InsuranceAppModule.get().getAnalyticsSender().trackInsuranceHome();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.searchDatesView	  	= (InsuranceSearchDatesView) findView(R.id.insDatesContainer);
		this.searchDestinationView 	= (InsuranceSearchDestinationView) findView(R.id.insDestinationContainer);
		this.searchPassengerView 	= (InsuranceSearchPassengerView) findView(R.id.insPassengerContainer);
		this.searchButton 			= (Button) findView(R.id.insSearchButton);
		
		// The loader is created only when there is no search yet; otherwise the existing model is
		// drawn right away.
		if (insuranceSearch == null) {
			insuranceSearchLoaderUseCase = new InsuranceSearchLoaderUseCase();
		} else {
			refreshView();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered on each resume and unregistered in onPause, so loader callbacks are delivered
		// only between the two.
		UseCaseHelper.registerUseCase(this.insuranceSearchLoaderUseCase, this, UseCaseTrigger.MANUAL);
		// The loader runs only while no search exists; later resumes reuse the loaded search.
		if (insuranceSearch == null) {
			UseCaseHelper.executeUseCase(insuranceSearchLoaderUseCase);
		}
		this.searchDestinationView.reDrawViewIfIsNeeded();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(insuranceSearchLoaderUseCase, this);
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
				insuranceSearch = insuranceSearchLoaderUseCase.getInsuranceSearch();
				if (insuranceSearch == null) {
					// A null result is replaced by an empty search, and a loaded search has its
					// default values reapplied before it is shown.
					insuranceSearch = new InsuranceSearch();
				} else {
					insuranceSearch.reloadDefaultValues();
				}
				refreshView();
			}
		});
	}
	
	public void refreshView() {
		// Every view keeps a reference to this one search object, so all their writes land on the
		// same model.
		searchDestinationView.init(InsuranceSearchFragment.this, insuranceSearch);
		searchDatesView.init(InsuranceSearchFragment.this, insuranceSearch);
		searchPassengerView.init(insuranceSearch);
		searchButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0){
				// The search is tracked before the views copy their values into it. The updated
				// search is then sent to the availability screen.
				if(validate()) {
					InsuranceAppModule.get().getAnalyticsSender().trackSearch(insuranceSearch);
					updateModelFromView();
					InsuranceAvailabilityActivity.start(getActivity(), insuranceSearch, 0);
				}	
			}	
		});
	}
	
	private void updateModelFromView(){
		// Skipped when no search has loaded yet, for example if the state is saved before the
		// loader finishes.
		if (insuranceSearch != null) {
			searchDatesView.updateModelFromView();
			searchPassengerView.updateModelFromView();
			searchDestinationView.updateModelFromView();
		}
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.ins_search_fragment;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// View values are flushed into the model first so that the saved copy matches the screen.
		updateModelFromView();
		outState.putSerializable(INSURANCE_SEARCH, insuranceSearch);
	}
	
	private boolean validate(){
		// The && short-circuits, so views after the first failing one are not checked.
		return this.searchDatesView.validate() 
				&& this.searchDestinationView.validate() 
				&& this.searchPassengerView.validate();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2 is the request code passed to the calendar picker
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns the chosen range in these two extras. The dates view and the
				// model are updated together so they agree.
				Date fromDate 	= (Date) data.getExtras().get("resultFromDateExtra");
				Date toDate 	= (Date) data.getExtras().get("resultToDateExtra");
				
				this.searchDatesView.updateDatesView(fromDate, toDate);
				insuranceSearch.setFrom(fromDate);
				insuranceSearch.setTo(toDate);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFinishUseCaseDestination(final List<Region> regions) {		
		// This callback comes from the use case listener, so the spinner update is posted to the
		// UI thread.
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				searchDestinationView.loadSpinner(regions);
			}
		});
	}

	@Override
	public void onFinishFailUseCaseDestination(final AbstractException e) {
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				searchDestinationView.dismissLoading(fragment, e);
			}
		});
	}

}
