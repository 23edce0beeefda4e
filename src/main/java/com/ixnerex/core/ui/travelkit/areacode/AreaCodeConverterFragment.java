/*
 * Shows two wheels over the same country list. Turning the first wheel shows that country's
 * international access code, and turning the second shows its phone code. AreaCodeUseCase, given
 * the application's country code, supplies the countries and the current country, and the wheels
 * are only filled once it finishes. The selected positions live in two Integer fields, restored
 * from the saved bundle or captured on detach. In onFinishUseCase, a field that is still null
 * falls back to the current country for the first wheel and to the first entry for the second.
 */
package com.ixnerex.core.ui.travelkit.areacode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.wheel.OnWheelChangedListener;
import com.ixnerex.core.ui.wheel.WheelView;
import com.ixnerex.core.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.ixnerex.core.usecase.areacode.AreaCodeUseCase;
import com.ixnerex.core.util.CoreResourcesLocator;

import java.util.List;

public class AreaCodeConverterFragment extends AbstractFragment {

    private AreaCodeUseCase areaCodeUseCase;

    private WheelView countryFrom;

    private WheelView countryTo;

    public static final String COUNTRY = "country";

    private Country country;

    private static final String FROM_COUNTRY = "fromCountry";
    private static final String DESTINATION_COUNTRY = "destinationCountry";

    /**
     * Null means there is no selection to restore; otherwise each holds an index into the use
     * case's country list.
     */
    private Integer countryFromCurrentItem;
    private Integer countryToCurrentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the use case and the two position fields when the activity
        // is recreated.
        setRetainInstance(true);

        areaCodeUseCase = new AreaCodeUseCase();
        // The country code must be set before the use case runs, since it is used to pick the
        // current country.
        areaCodeUseCase.setCountryCode(CoreAndroidApplication.get().getCountryCode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.area_code_converter_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countryFrom = findView(R.id.country_from);
        countryTo = findView(R.id.country_to);

        if (savedInstanceState != null) {
            // Both keys are written together in onSaveInstanceState, so reading them here restores
            // the pair.
            countryFromCurrentItem = savedInstanceState.getInt(FROM_COUNTRY);
            countryToCurrentItem = savedInstanceState.getInt(DESTINATION_COUNTRY);

            countryFrom.setCurrentItem(savedInstanceState.getInt(FROM_COUNTRY));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(areaCodeUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(areaCodeUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Positions are read only after a successful load, since before that the wheels have no
        // adapter. With the instance retained, these fields seed the wheels when the view is
        // rebuilt.
        if (areaCodeUseCase.isFinishSuccessful()) {
            countryFromCurrentItem = countryFrom.getCurrentItem();
            countryToCurrentItem = countryTo.getCurrentItem();
        }

        areaCodeUseCase.markAsNotNotified();
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {

                country = areaCodeUseCase.getActualCountry();

                final List<Country> countries = areaCodeUseCase.getCountries();

                final TextView exitCode = findView(R.id.exitCode);
                countryFrom.setViewAdapter(new CountryAdapter(getActivity(), countries));
                countryFrom.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // Wheel indexes map directly to positions in countries, because the
                        // adapter is built from the same list.
                        Country country = countries.get(newValue);
                        exitCode.setText(country.getIntlAccessCode());
                    }
                });

                // Without a restored selection, start on the current country
                if (countryFromCurrentItem == null) {
                    // The current country's position in the list becomes the starting item of the
                    // first wheel.
                    countryFromCurrentItem = countries.indexOf(country);
                }

                countryFrom.setCurrentItem(countryFromCurrentItem);
                countryFrom.setVisibility(View.VISIBLE);

                // Filled directly so the label matches the starting position, not only later
                // changes.
                exitCode.setText(countries.get(countryFrom.getCurrentItem()).getIntlAccessCode());

                final TextView countryCode = findView(R.id.countryCode);
                countryTo.setViewAdapter(new CountryAdapter(getActivity(), countries));
                countryTo.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        Country country = countries.get(newValue);
                        countryCode.setText(country.getPhoneCode());
                    }
                });

                if (countryToCurrentItem == null) {
                    // With nothing restored, the destination wheel starts on the first country.
                    countryToCurrentItem = 0;
                }

                countryTo.setCurrentItem(countryToCurrentItem);
                countryTo.setVisibility(View.VISIBLE);

                countryCode.setText(countries.get(countryTo.getCurrentItem()).getPhoneCode());

                dismissLoading();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved positions are read back in onViewCreated when the view is recreated.
        outState.putInt(FROM_COUNTRY, countryFrom.getCurrentItem());
        outState.putInt(DESTINATION_COUNTRY, countryTo.getCurrentItem());
    }

    /**
     * Wheel adapter that shows each country's name with its flag, working over its own list built
     * by Lists.newArrayList.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {

        private CoreResourcesLocator coreResourcesLocator;
        private List<Country> countries;

        protected CountryAdapter(Context context, List<Country> countries) {
            super(context, R.layout.country_wheel_item, 0);
            this.countries = Lists.newArrayList(countries);
            this.coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
            setItemTextResource(R.id.countryName);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class builds the text row (reusing cachedView when given), and the flag is
            // added on top of it.
            View view = super.getItem(index, cachedView, parent);

            ImageView img = (ImageView) view.findViewById(R.id.countryFlag);
            // The flag image is looked up by the country id for each row index.
            img.setImageResource(coreResourcesLocator.getFlagResourceIdOrDefault(countries.get(index).getId()));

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

}
