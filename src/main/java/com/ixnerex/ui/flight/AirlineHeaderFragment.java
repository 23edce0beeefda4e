/*
 * Shows a header with the name and logo of the landing airline. The airline description from the
 * extras is handed to a use case that identifies the airline, and when it finishes the name and
 * icon views are filled through executeOnUIThread. If identification fails, the header is hidden
 * and the exception is logged.
 */
package com.ixnerex.ui.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.usecase.flight.LandingAirlineIdentifierUseCase;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

public class AirlineHeaderFragment extends AbstractFragment {

	private ResourcesLocator resourcesLocator;
	private String landingAirlineDescription;
	private LandingAirlineIdentifierUseCase landingAirlineIdentifierUseCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and its result across configuration changes,
		// so the airline is not identified again after a rotation.
		setRetainInstance(true);
		
		// This is read before the use case is built, since setUpAirlineIdentifierUseCase passes
		// this description to it.
		landingAirlineDescription = (String) getExtra("LandingAirlineDescription");
		
		resourcesLocator = new ResourcesLocator();
		
		setUpAirlineIdentifierUseCase();
	}
	
	private void setUpAirlineIdentifierUseCase() {
		landingAirlineIdentifierUseCase = new LandingAirlineIdentifierUseCase();
		landingAirlineIdentifierUseCase.setAirlineToIdentify(landingAirlineDescription);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		onResumeUseCase(landingAirlineIdentifierUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		onResumeUseCase(landingAirlineIdentifierUseCase, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View headerView = inflater.inflate(R.layout.airline_header, null);
		
		return headerView;
	}
	
	@Override
	public void onStartUseCase() {
		//This fragment does not have UI elements attached to start and progress events.
	}
	
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				
				Airline airline = landingAirlineIdentifierUseCase.getAirline(); 
				
				TextView airlineName = (TextView) findView(R.id.airline_name);
				ImageView airlineIcon = (ImageView) findView(R.id.airline_logo);
				
				airlineName.setText(airline.getName());
				
				// A result of 0 is not a valid resource id and means no icon matched the airline
				// id, so the generic flight drawable is used instead.
				int airlineDrawable = resourcesLocator.getAirlineIconId(airline.getId());

				if ( airlineDrawable != 0){
					airlineIcon.setImageResource(airlineDrawable);
				}else{
				     airlineIcon.setImageResource(R.drawable.flight_default);
				}
			}
		});		
	}

	@Override
	public void onFinishFailedUseCase(final AbstractException abstractException) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// GONE also frees the header's space in the layout, so a failed lookup leaves no
				// empty gap.
				View headerView = findView(R.id.airline_header);
				headerView.setVisibility(View.GONE);			
			}
		});
		
		// Loguea la excepcion
		AndroidApplication.get().getExceptionHandler().logHandledException(abstractException);
	}
}
