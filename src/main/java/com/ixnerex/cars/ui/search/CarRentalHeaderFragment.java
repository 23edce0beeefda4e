/*
 * Shows a header with one car rental's name and logo above the car search form. onCreate reads the
 * rental description from the fragment arguments and builds a CarLandingUseCase for it. The use
 * case is registered with the ONCE trigger on each resume and unregistered on pause. On success
 * the name and logo are filled in on the UI thread; on failure the whole header is hidden and the
 * exception is logged.
 */
package com.ixnerex.cars.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.cars.usecase.CarLandingUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;

public class CarRentalHeaderFragment extends AbstractFragment {
	
	private String carRentalLandingDescription;
	private CarLandingUseCase carLandingUseCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    // Retaining the instance keeps this fragment's fields, including the use case, across
	    // configuration changes.
	    setRetainInstance(true);
	    // CarSearchActivity puts the description under this key in this fragment's arguments, and
	    // adds the fragment only when that value is not blank.
	    carRentalLandingDescription = (String) getExtra(CarSearchActivity.CAR_RENTAL_LANDING_DESCRIPTION);
	    // Must run after the description is read, because the use case is handed that value here.
	    setUpCarRentalIdentifierUseCase();
    }
	
	@Override
	public void onStartUseCase() {
	}
	

	private void setUpCarRentalIdentifierUseCase() {
	    carLandingUseCase = new CarLandingUseCase();
	    carLandingUseCase.setCarRentalToIdentify(carRentalLandingDescription);
	}
    
	
	@Override
	public void onResume(){
	    super.onResume();
	    // Each resume registers the use case again, matching the unregister in onPause.
	    UseCaseHelper.registerUseCase(carLandingUseCase, this, UseCaseTrigger.ONCE);
	}
	
	@Override
	public void onPause(){
	    super.onPause();
	    UseCaseHelper.unregisterUseCase(carLandingUseCase, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	    return inflater.inflate(R.layout.car_rental_header_fragment, null);
	}
	
	@Override
	public void onFinishUseCase(){
		// The result touches views, so the work is posted to the UI thread.
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				CarRental carRental = carLandingUseCase.getCarRental();
				TextView carRentalNameTextView = (TextView) findView(R.id.car_rental_name);
				ImageView carRentalLogo = (ImageView) findView(R.id.car_rental_logo);
				carRentalNameTextView.setText(carRental.getName());
				// car_default is passed as the default image for the logo view.
				ImageLoaderUtils.displayImage(carRental.getLogoUrl(), carRentalLogo, R.drawable.car_default, null, true, true);
			}
		});
	}
	
	@Override
	public void onFinishFailedUseCase(final AbstractException abstractException){
		executeOnUIThread(new Runnable() {
	           @Override
	           public void run() {
	        	   // Hiding the fragment's root view removes the whole header rather than leaving
	        	   // it empty.
	        	   findView(R.id.car_rental_header_fragment).setVisibility(View.GONE);
	           }
	        });
		
		// Logging runs on the calling thread, right after the hide is posted, not inside the
		// runnable.
		CoreAndroidApplication.get().getExceptionHandler().logHandledException(abstractException);
	}
}
