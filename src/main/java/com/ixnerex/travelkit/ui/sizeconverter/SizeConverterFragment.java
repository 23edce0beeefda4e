/*
 * Lets the user pick gender, category, source country and size on four cascading wheels, then
 * lists what that size is in each other country of the category. Each wheel's adapter is built
 * from the wheel above it, so changes cascade downward: gender rebuilds categories, category
 * rebuilds countries and resets country and size to the first item, and country rebuilds sizes.
 * Each of these paths runs updateListCountries, which rebuilds the list. Wheel positions are
 * copied into four int fields in onStop and applied back in onStart, and they are also saved to
 * and restored from the instance bundle.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.size.CountryIdWithValue;
import com.ixnerex.core.domain.size.SizeCategory;
import com.ixnerex.core.domain.size.SizeCountry;
import com.ixnerex.core.domain.size.SizeGender;
import com.ixnerex.core.loader.SizeConverterLoader;
import com.ixnerex.core.ui.travelkit.sizeadapter.GenderAdapter;
import com.ixnerex.core.ui.travelkit.sizeadapter.SizeCategoryAdapter;
import com.ixnerex.core.ui.travelkit.sizeadapter.ValueAdapter;
import com.ixnerex.core.ui.wheel.OnWheelChangedListener;
import com.ixnerex.core.ui.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SizeConverterFragment extends AbstractFragment {

	private static final String VALUE = "value";
	private static final String COUNTRY_VALUE = "countryValue";
	private static final String CATEGORY_VALUE = "categoryValue";
	private static final String GENDER_VALUE = "genderValue";

	private WheelView valuesWheel;
	private WheelView countryWheel;
	private WheelView genderWheel;
	private WheelView categoryWheel;
	private CountryAdapter countryAdapter;
	private TextView title;
	private List<SizeCategory> categories;
	private ListView otherCountriesList;
	private SizeCategoryAdapter sizeCategoryAdapter;
	private OtherCountriesValuesAdapter otherCountriesAdapter;
	private ValueAdapter valuesAdapter;
	private GenderAdapter genderAdapter;
	private int genderPosition;
	private int categoryPosition;
	private int countryPosition;
	private int valuePosition;
	private OnWheelChangedListener sizeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps categories and the four position fields across
		// configuration changes, so the loader is not called again on rotation.
		setRetainInstance(true);
		categories = SizeConverterLoader.getCategories();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kit_size_converter_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		title = (TextView) findView(R.id.textViewTitle);

		otherCountriesList = (ListView) view.findViewById(R.id.listViewConvertedValues);

		genderWheel = findView(R.id.wheel_gender);
		categoryWheel = findView(R.id.wheel_category);
		countryWheel = findView(R.id.wheel_country);
		valuesWheel = findView(R.id.wheel_value);

		// Adapters must be built in this order: the country adapter reads the category adapter and
		// the size adapter reads both, so each setter needs the previous one done.
		genderAdapter = new GenderAdapter(getActivity(), SizeGender.values());
		setSizeCategoryAdapter(genderWheel.getCurrentItem());
		setCountryAdapter();
		setValuesAdapter();
		genderWheel.setViewAdapter(genderAdapter);
		genderWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCategoryWheel(newValue);
			}
		});

		categoryWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCountryWheel();
			}
		});

		countryWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateValuesWheel();
			}
		});

		sizeListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateListCountries();
			}
		};

		valuesWheel.addChangingListener(sizeListener);

		// Bundle values overwrite the fields only when a bundle is present; otherwise the fields
		// keep what onStop stored, or 0 on first creation. They reach the wheels in onStart, after
		// this method.
		if (savedInstanceState != null) {
			genderPosition = savedInstanceState.getInt(GENDER_VALUE);
			categoryPosition = savedInstanceState.getInt(CATEGORY_VALUE);
			countryPosition = savedInstanceState.getInt(COUNTRY_VALUE);
			valuePosition = savedInstanceState.getInt(VALUE);
		}
		updateTitle();
		updateListCountries();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(GENDER_VALUE, genderWheel.getCurrentItem());
		outState.putInt(CATEGORY_VALUE, categoryWheel.getCurrentItem());
		outState.putInt(COUNTRY_VALUE, countryWheel.getCurrentItem());
		outState.putInt(VALUE, valuesWheel.getCurrentItem());
	}

	@Override
	public void onStart() {
		super.onStart();
		genderWheel.setCurrentItem(genderPosition);
		categoryWheel.setCurrentItem(categoryPosition);
		countryWheel.setCurrentItem(countryPosition);
		valuesWheel.setCurrentItem(valuePosition);
	}

	@Override
	public void onStop() {
		super.onStop();
		genderPosition = genderWheel.getCurrentItem();
		categoryPosition = categoryWheel.getCurrentItem();
		countryPosition = countryWheel.getCurrentItem();
		valuePosition = valuesWheel.getCurrentItem();
	}

	public void setValuesAdapter() {
		valuesAdapter = new ValueAdapter(getActivity(), sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem()).getValueForCountry(countryAdapter
				.getObject(countryWheel.getCurrentItem())));
		valuesWheel.setViewAdapter(valuesAdapter);
	}

	public void setSizeCategoryAdapter(int newGenderValue) {
		// The gender wheel index is used directly as an index into SizeGender.values(), which
		// lines up because genderAdapter is built from that same array.
		sizeCategoryAdapter = new SizeCategoryAdapter(getActivity(), SizeGender.values()[newGenderValue].getCategories(categories));
		categoryWheel.setViewAdapter(sizeCategoryAdapter);
	}

	public void setCountryAdapter() {
		countryAdapter = new CountryAdapter(getActivity(), sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem()).getSizeCountries());
		countryWheel.setViewAdapter(countryAdapter);
	}

	/**
	 * Collects every country in the category except the one selected on the country wheel, each
	 * paired with the value the selected category gives for it at the selected size index. For
	 * example, with countries A, B and C, B selected and size index 3, the list holds A and C with
	 * their values for index 3.
	 */
	public void updateListCountries() {
		List<CountryIdWithValue> othersCountriesAndValues = new ArrayList<CountryIdWithValue>();
		for (SizeCountry country : countryAdapter.getItems()) {
			if (!country.equals(countryAdapter.getObject(countryWheel.getCurrentItem()))) {
				othersCountriesAndValues.add(new CountryIdWithValue(country, sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem()).getValueForCountry(country,
						valuesWheel.getCurrentItem())));
			}
		}
		otherCountriesAdapter = new OtherCountriesValuesAdapter(getActivity(), othersCountriesAndValues);
		otherCountriesList.setAdapter(otherCountriesAdapter);
	}

	public void updateTitle() {
		// The cast holds because setSizeCategoryAdapter is the only place that sets this wheel's
		// adapter.
		title.setText(((SizeCategoryAdapter) categoryWheel.getViewAdapter()).getObject(categoryWheel.getCurrentItem()).getName());
	}

	public void updateValuesWheel() {
		setValuesAdapter();
		updateListCountries();
	}

	public void updateCountryWheel() {
		setCountryAdapter();
		// sizeListener is detached while the size resets to 0 so the reset does not trigger its
		// own list rebuild; updateValuesWheel below rebuilds the sizes and the list once.
		valuesWheel.removeChangingListener(sizeListener);
		valuesWheel.setCurrentItem(0);
		valuesWheel.addChangingListener(sizeListener);
		countryWheel.setCurrentItem(0);
		updateValuesWheel();
		updateTitle();
	}

	public void updateCategoryWheel(int newGenderValue) {
		setSizeCategoryAdapter(newGenderValue);
		// The new category list starts at its first entry, then countries, sizes, list and title
		// are rebuilt for it.
		categoryWheel.setCurrentItem(0);
		updateCountryWheel();
		updateTitle();
	}
}
