/*
 * Drives the car search form. A CarSearch model is built from the configuration's last search, or
 * restored from saved state. The location and dates views both edit that one model. On search it
 * validates the views, copies their input into the model, stores it as the configuration's default
 * and opens the results list. Date picker results reach the dates view by request code. A flag
 * from the list screen decides whether a back press returns the configuration to the caller.
 */
package com.ixnerex.ui.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.Date;

public class CarSearchFragment extends AbstractFragment {

    private static final String CAR_SEARCH = "carSearch";

	/**
	 * These request codes are distinct from code 1, which is used for the results list.
	 */
	public static final int FROM_DATE_CHANGE_REQUEST = 2;
	public static final int TO_DATE_CHANGE_REQUEST = 3;

	private CarLocationView carLocationView;
	private CarDatesView searchDatesCarsView;
	private CurrentConfiguration currentConfiguration;
    private CarSearch carSearch;
	/**
	 * Set from the list screen's result; only when true does onBackPressed return RESULT_OK with
	 * the configuration.
	 */
	private Boolean backFromList = false;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Retained across rotation, so the fields survive it; the savedInstanceState branch covers
        // recreation without the retained instance.
        setRetainInstance( true );
		currentConfiguration = getArgument( "currentConfiguration" );
        if ( savedInstanceState == null ) {
        	// Reuses the last submitted search with its defaults reloaded, or starts a new one;
        	// home tracking fires only on first creation.
        	if ( currentConfiguration.getDefaultCarSearch() == null ) {
        		carSearch = new CarSearch( currentConfiguration );
        	} else {
        		carSearch = currentConfiguration.getDefaultCarSearch();
        		carSearch.reloadDefaultValues( currentConfiguration );
        	}
        	DespegarAnalyticsSender.get().trackCarHome( currentConfiguration );
        } else {
        	carSearch = ( CarSearch ) savedInstanceState.getSerializable( CAR_SEARCH );
        }
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		return inflater.inflate( R.layout.car_search_fragment, container, false );
    }

    @Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
    	super.onViewCreated( view, savedInstanceState );
    	carLocationView = findView( R.id.carLocationView );
    	searchDatesCarsView = findView( R.id.carDatesView );
    	// Both views receive the same carSearch instance, so their updateModelFromView calls write
    	// into the object that is saved and sent.
    	carLocationView.init( this, currentConfiguration, carSearch );
    	searchDatesCarsView.init( this, carSearch );
		findView( R.id.search_button ).setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// Location is checked before dates and the && stops at the first failure; the
				// model is written only after both pass.
				if ( validate() ) {
					updateModelFromView();
					// Saved as the default so the next visit starts from this search; request code
					// 1 matches the branch in onActivityResult.
					currentConfiguration.setDefaultCarSearch( carSearch );
					CarListActivity.startForResult( CarSearchFragment.this, currentConfiguration, carSearch, 1 );
				}
			}

		} );
    }


	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Non-OK results change nothing; each date branch pushes the picked Date from the extras
		// into the dates view.
		if ( resultCode == Activity.RESULT_OK ) {
			if ( requestCode == 1 ) {
				backFromList = data.getBooleanExtra( "carListActivityBack", false );
			} else if ( requestCode == FROM_DATE_CHANGE_REQUEST ) {
				searchDatesCarsView.updatePickUpDateView((Date) data.getExtras().get("resultFromDateExtra"));
			} else if ( requestCode == TO_DATE_CHANGE_REQUEST ) {
				searchDatesCarsView.updateDropOffDateView((Date) data.getExtras().get("resultFromDateExtra"));
			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}


	/**
	 * The activity calls this just before finishing; without the list flag no result is set here.
	 */
	public void onBackPressed() {
		Intent returnIntent = new Intent();
	    if ( backFromList ) {
			returnIntent.putExtra( "currentConfiguration", this.currentConfiguration );
			getActivity().setResult( Activity.RESULT_OK, returnIntent );
		}
	}


	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );

		// Copies the current input into the model before serializing, so edits that were never
		// submitted survive recreation.
		updateModelFromView();
		outState.putSerializable( CAR_SEARCH, carSearch );
	}

	private void updateModelFromView() {
		carLocationView.updateModelFromView();
		searchDatesCarsView.updateModelFromView();
	}

	private boolean validate() {
		return carLocationView.validate() && searchDatesCarsView.validate();
	}


}
