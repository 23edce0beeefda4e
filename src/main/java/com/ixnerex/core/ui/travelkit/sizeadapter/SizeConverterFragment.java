/*
 * Drives a size converter built from four chained wheels: gender picks which categories appear,
 * the category picks the countries, the country picks the size values, and the size value picks
 * the converted values the list shows for every other country. Each wheel's change listener
 * rebuilds the adapters downstream of it and resets those wheels to their first item, so later
 * wheels start from a position that exists in their new lists. Wheel positions are kept in a
 * Bundle by onSaveInstanceState and in fields by onStop, and onStart applies them back to the
 * wheels.
 */
package com.ixnerex.core.ui.travelkit.sizeadapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.size.CountryIdWithValue;
import com.ixnerex.core.domain.size.SizeCategory;
import com.ixnerex.core.domain.size.SizeCountry;
import com.ixnerex.core.domain.size.SizeGender;
import com.ixnerex.core.loader.SizeConverterLoader;
import com.ixnerex.core.ui.wheel.OnWheelChangedListener;
import com.ixnerex.core.ui.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SizeConverterFragment extends AbstractFragment {

    private static final String GENDER_VALUE = "genderValue";
    private static final String CATEGORY_VALUE = "categoryValue";
    private static final String COUNTRY_VALUE = "countryValue";
    private static final String VALUE = "value";

    private TextView title;
    private GenderAdapter genderAdapter;
    private SizeCategoryAdapter sizeCategoryAdapter;
    private WheelView genderWheel;
    private WheelView categoryWheel;
    private WheelView countryWheel;
    private WheelView sizeWheel;
    private CountryAdapter countryAdapter;
    private ValueAdapter valuesAdapter;
    private List<SizeCategory> categories;
    private ListView otherCountriesList;
    private OtherCountriesValuesAdapter otherCountriesAdapter;
    private OnWheelChangedListener sizeListener;
    private int valuePosition;
    private int countryPosition;
    private int categoryPosition;
    private int genderPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps categories and the position fields across configuration
        // changes, so the Bundle is not the only source of restored positions.
        setRetainInstance(true);
        // Categories are loaded once here and later filtered per gender in setSizeCategoryAdapter.
        categories = SizeConverterLoader.getCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.size_converter_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) findView(R.id.textViewTitle);
        otherCountriesList = (ListView) view.findViewById(R.id.listViewConvertedValues);

        genderWheel = (WheelView) findView(R.id.wheel_gender);
        categoryWheel = (WheelView) findView(R.id.wheel_category);
        countryWheel = (WheelView) findView(R.id.wheel_country);
        sizeWheel = (WheelView) findView(R.id.wheel_value);

        genderAdapter = new GenderAdapter(getActivity(), SizeGender.values());

        // The order matters: categories come from the gender wheel, countries from the current
        // category, and values from the current category and country, since each step reads the
        // adapter set by the one before it.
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

        // The size listener is held in a field so updateCountryWheel can detach it and attach it
        // again.
        sizeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateListCountries();
            }
        };
        sizeWheel.addChangingListener(sizeListener);

        // Restored positions are only stored here; onStart applies them to the wheels once the
        // adapters exist.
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
        // The wheels' current items are saved rather than the position fields, which are only
        // refreshed in onStop.
        outState.putInt(GENDER_VALUE, genderWheel.getCurrentItem());
        outState.putInt(CATEGORY_VALUE, categoryWheel.getCurrentItem());
        outState.putInt(COUNTRY_VALUE, countryWheel.getCurrentItem());
        outState.putInt(VALUE, sizeWheel.getCurrentItem());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order follows the chain from gender to size value, so each wheel is positioned after
        // the wheel its list depends on.
        genderWheel.setCurrentItem(genderPosition);
        categoryWheel.setCurrentItem(categoryPosition);
        countryWheel.setCurrentItem(countryPosition);
        sizeWheel.setCurrentItem(valuePosition);
    }

    @Override
    public void onStop() {
        super.onStop();
        // These captured positions are what onStart applies when a retained fragment restarts
        // without its view state being read again.
        genderPosition = genderWheel.getCurrentItem();
        categoryPosition = categoryWheel.getCurrentItem();
        countryPosition = countryWheel.getCurrentItem();
        valuePosition = sizeWheel.getCurrentItem();
    }

    public void setValuesAdapter() {
        // The value list is the current category's values for the current country; the category
        // and country wheels must already hold adapters, so setCountryAdapter has to run first.
        valuesAdapter = new ValueAdapter(getActivity(), sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem())
                .getValueForCountry(countryAdapter.getObject(countryWheel.getCurrentItem())));
        sizeWheel.setViewAdapter(valuesAdapter);
    }

    public void setSizeCategoryAdapter(int newGenderValue) {
        // newGenderValue indexes SizeGender.values(), the same array GenderAdapter shows; for
        // example, wheel item 1 selects the second enum constant.
        sizeCategoryAdapter = new SizeCategoryAdapter(getActivity(), SizeGender.values()[newGenderValue].getCategories(categories));
        categoryWheel.setViewAdapter(sizeCategoryAdapter);
    }

    public void setCountryAdapter() {
        countryAdapter = new CountryAdapter(getActivity(), sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem())
                .getSizeCountries());
        countryWheel.setViewAdapter(countryAdapter);
    }

    public void updateListCountries() {
        List<CountryIdWithValue> othersCountriesAndValues = new ArrayList<CountryIdWithValue>();
        // Each country of the current category except the selected one gets a row, with
        // getValueForCountry turning the size wheel's index into that country's value; for
        // example, with three countries and the second selected, the list holds the first and the
        // third.
        for (SizeCountry country : countryAdapter.getItems()) {
            if (!country.equals(countryAdapter.getObject(countryWheel.getCurrentItem()))) {
                othersCountriesAndValues.add(new CountryIdWithValue(country, sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem())
                    .getValueForCountry(country, sizeWheel.getCurrentItem())));
            }
        }
        // A new adapter is built on every change instead of updating the previous one.
        otherCountriesAdapter = new OtherCountriesValuesAdapter(getActivity(), othersCountriesAndValues);
        otherCountriesList.setAdapter(otherCountriesAdapter);
    }

    public void updateTitle() {
        // The cast holds because in this class the category wheel's adapter is set only by
        // setSizeCategoryAdapter.
        title.setText(((SizeCategoryAdapter) categoryWheel.getViewAdapter()).getObject(categoryWheel.getCurrentItem()).getName());
    }

    public void updateValuesWheel() {
        // The values are rebuilt first, so the size wheel carries the new country's value adapter
        // before the list is recomputed from the size wheel's index.
        setValuesAdapter();
        updateListCountries();
    }

    public void updateCountryWheel() {
        setCountryAdapter();
        //Remove listener in case an issue with value wheel and onChanged method
        sizeWheel.removeChangingListener(sizeListener);
        // With the listener detached, resetting to 0 does not call updateListCountries; the list
        // is rebuilt once by updateValuesWheel after the country wheel is also reset.
        sizeWheel.setCurrentItem(0);
        sizeWheel.addChangingListener(sizeListener);
        // This reset comes after the new country adapter is set, so position 0 refers to the new
        // country list.
        countryWheel.setCurrentItem(0);
        updateValuesWheel();
        updateTitle();
    }

    public void updateCategoryWheel(int newGenderValue) {
        setSizeCategoryAdapter(newGenderValue);
        // The category is reset before updateCountryWheel, so the countries are built for the
        // first category of the new gender.
        categoryWheel.setCurrentItem(0);
        updateCountryWheel();
        updateTitle();
    }
}
