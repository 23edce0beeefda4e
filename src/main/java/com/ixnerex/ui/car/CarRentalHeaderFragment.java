/*
 * Shows the name and logo of one car rental as a header, looked up by the string passed in the
 * "CarRentalLandingDescription" extra. onCreate builds a CarLandingUseCase for that string;
 * onResume and onPause hand it to the fragment helpers with the ONCE trigger. On success the name
 * and logo are filled in on the UI thread. On failure the header is hidden and the exception is
 * logged.
 */
package com.ixnerex.ui.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.usecase.car.CarLandingUseCase;
import com.gm.despegar.R;

public class CarRentalHeaderFragment extends AbstractFragment {

	/**
	 * The string the use case identifies the rental by, read once in onCreate.
	 */
	private String carRentalLandingDescription;
	private CarLandingUseCase carLandingUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and its result across activity recreation.
		setRetainInstance(true);
		carRentalLandingDescription = (String) getExtra("CarRentalLandingDescription");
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
	public void onResume() {
		super.onResume();
		// The use case is handed on with the ONCE trigger and released again in onPause.
		onResumeUseCase(carLandingUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(carLandingUseCase, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params declared on the layout's root are not
		// applied.
		return inflater.inflate(R.layout.car_rental_header_fragment, null);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				CarRental carRental = carLandingUseCase.getCarRental();
				TextView carRentalNameTextView = (TextView) findView(R.id.car_rental_name);
				ImageView carRentalIcon = (ImageView) findView(R.id.car_rental_logo);
				carRentalNameTextView.setText(carRental.getName());
				// car_default is the image used for the logo.
				ImageLoaderUtils.displayImage(carRental.getLogoUrl(), carRentalIcon, R.drawable.car_default, null, true, true);
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// On failure the whole header is hidden rather than left empty.
				findView(R.id.car_rental_header_fragment).setVisibility(View.GONE);
			}
		});
		// Logging runs on the callback's thread, outside the UI runnable.
		AndroidApplication.get().getExceptionHandler().logHandledException(exception);
	}
}
