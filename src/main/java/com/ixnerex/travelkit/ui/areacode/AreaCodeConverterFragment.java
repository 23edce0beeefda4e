/*
 * Shows two wheels of countries. The left wheel shows the international exit code of the selected
 * origin country, and the right wheel shows the phone code of the selected destination.
 * AreaCodeUseCase is registered in onResume to load the countries and the user's own country, and
 * it is unregistered in onPause. onStartUseCase shows the loading view. onFinishUseCase fills both
 * wheels on the UI thread. The selected wheel positions are kept in two Integer fields, which are
 * filled from the saved Bundle or from the wheels in onDetach.
 */
package com.ixnerex.travelkit.ui.areacode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.FlagsResourcesLocator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.Country;
import com.ixnerex.core.ui.wheel.OnWheelChangedListener;
import com.ixnerex.core.ui.wheel.WheelView;
import com.ixnerex.core.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.ixnerex.travelkit.usecase.areacode.AreaCodeUseCase;

import java.util.List;

public class AreaCodeConverterFragment extends AbstractFragment {

	private static final String DESTINATION_COUNTRY = "destinationCountry";

	private static final String FROM_COUNTRY = "fromCountry";

	private WheelView				countryFrom;
	private WheelView				countryTo;
	private AreaCodeUseCase			areaCodeUseCase;
	private Country					country;
	private LoadingLayout			loadingContainer;
	/**
	 * Both positions stay null until they are restored or captured; null is what makes
	 * onFinishUseCase apply the default positions.
	 */
	private Integer					countryFromCurrentItem;
	private Integer					countryToCurrentItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance survives configuration changes, so the use case and the two saved
		// positions carry over to the recreated view.
		this.setRetainInstance(true);
		areaCodeUseCase = new AreaCodeUseCase();
		// The application's site is set as the use case's country code before the use case is
		// first registered.
		areaCodeUseCase.setCountryCode(CoreAndroidApplication.get().getSite());
	}

	@Override
	public View onCreateView(LayoutInflater li, ViewGroup vgroup, Bundle state) {
		return li.inflate(R.layout.kit_area_code_converter_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);

		countryFrom = (WheelView) findView(R.id.country_from);
		countryTo = (WheelView) findView(R.id.country_to);

		// getInt returns 0 for a missing key, so a Bundle without these keys restores both
		// positions to the first country.
		if (savedInstanceState != null) {
			this.countryFromCurrentItem = savedInstanceState.getInt(FROM_COUNTRY);
			this.countryToCurrentItem = savedInstanceState.getInt(DESTINATION_COUNTRY);
			countryFrom.setCurrentItem(savedInstanceState.getInt(FROM_COUNTRY));
		}
		// Loading stays off until onStartUseCase turns it on.
		loadingContainer.setLoading(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This registration is paired with the unregistration in onPause, so the fragment only
		// listens while it is resumed.
		UseCaseHelper.registerUseCase(areaCodeUseCase, this, UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(areaCodeUseCase, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The wheels only have adapters after a successful load, so their positions are copied
		// only in that case, to be reapplied by the next onFinishUseCase.
		if (this.areaCodeUseCase.isFinishSuccessful()) {
			this.countryFromCurrentItem = countryFrom.getCurrentItem();
			this.countryToCurrentItem = countryTo.getCurrentItem();
		}
		this.areaCodeUseCase.markAsNotNotified();
	}

	@Override
	public void onStartUseCase() {
		loadingContainer.showLoading(this);
	}

	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		loadingContainer.dismissLoading(this);
		super.onFinishFailedUseCase(e);
	}

	@Override
	public void onFinishUseCase() {

		// The callback touches views, so all the wheel setup is posted to the UI thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				country = areaCodeUseCase.getActualCountry();
				final List<Country> countries = areaCodeUseCase.getCountries();

				final TextView exitCode = (TextView) findView(R.id.exitCode);

				countryFrom.setViewAdapter(new CountryAdapter(getActivity(), countries));
				// The listener looks up the new index in the same list that the adapter was built
				// from, so the index and the country stay in step.
				countryFrom.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						exitCode.setText(countries.get(newValue).getIntlAccessCode());
					}
				});

				// With no saved position, the origin wheel defaults to the actual country; indexOf
				// gives -1 if that country is not in the list.
				if (countryFromCurrentItem == null) {
					countryFromCurrentItem = countries.indexOf(country);
				}
				countryFrom.setCurrentItem(countryFromCurrentItem);
				countryFrom.setVisibility(View.VISIBLE);
				// The changing listener only fires on later moves, so the text for the starting
				// position is set here directly.
				exitCode.setText(countries.get(countryFrom.getCurrentItem()).getIntlAccessCode());

				final TextView countryCode = (TextView) findView(R.id.countryCode);

				countryTo.setViewAdapter(new CountryAdapter(getActivity(), countries));
				countryTo.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						countryCode.setText(countries.get(newValue).getPhoneCode());
					}
				});

				// With no saved position, the destination wheel starts at the first country, index
				// 0.
				if (countryToCurrentItem == null) {
					countryToCurrentItem = 0;
				}
				countryTo.setCurrentItem(countryToCurrentItem);
				countryTo.setVisibility(View.VISIBLE);
				countryCode.setText(countries.get(countryTo.getCurrentItem()).getPhoneCode());

				loadingContainer.setLoading(false);

			}
		});

	}

	/**
	 * Wheel adapter over its own copy of the country list. Each item shows the country name in
	 * R.id.countryName and a flag looked up by the country id.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		private List<Country>			countries;

		private FlagsResourcesLocator	flagsResourcesLocator;

		protected CountryAdapter(Context context, List<Country> countries) {
			// The 0 here is replaced by the text view id that setItemTextResource sets just below.
			super(context, R.layout.kit_country_wheel_item, 0);
			this.countries = Lists.newArrayList(countries);
			this.flagsResourcesLocator = new FlagsResourcesLocator();
			setItemTextResource(R.id.countryName);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			ImageView img = (ImageView) view.findViewById(R.id.countryFlag);
			img.setImageResource(this.flagsResourcesLocator.getFlagResourceIdOrDefault(this.countries.get(index).getId()));

			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries.get(index).getName();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both wheel positions are stored under the keys that onViewCreated reads back.
		outState.putInt(FROM_COUNTRY, countryFrom.getCurrentItem());
		outState.putInt(DESTINATION_COUNTRY, countryTo.getCurrentItem());

	}

}
