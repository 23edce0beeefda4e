/*
 * Backs a list that shows, for each other country, its flag beside the converted size value. The
 * work is split in two: createViewHolderFromConvertView looks up a row's flag and text views once,
 * and fillHolderFromItem binds one CountryIdWithValue to those cached views, resolving the flag
 * from the country id through the application's resource locator.
 */
package com.ixnerex.core.ui.travelkit.sizeadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.size.CountryIdWithValue;
import com.ixnerex.core.util.CoreResourcesLocator;

import java.util.List;

public class OtherCountriesValuesAdapter extends BaseHolderArrayAdapter<CountryIdWithValue, OtherCountriesValuesAdapter.CountryIdWithValueHolder> {

    private CoreResourcesLocator coreResourcesLocator;

    public OtherCountriesValuesAdapter(Activity activity, List<CountryIdWithValue> countryIdAndValues) {
        super(activity, R.layout.size_other_countries_row, countryIdAndValues);
        this.coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
    }

    @Override
    protected CountryIdWithValueHolder createViewHolderFromConvertView(View convertView) {
        CountryIdWithValueHolder holder = new CountryIdWithValueHolder();
        holder.countryIcon = (ImageView) convertView.findViewById(R.id.imageViewCountry);
        holder.value = (TextView) convertView.findViewById(R.id.textViewValue);
        return holder;
    }

    @Override
    protected void fillHolderFromItem(CountryIdWithValue item, CountryIdWithValueHolder holder) {
        holder.countryIcon.setImageResource(coreResourcesLocator.getFlagResourceIdOrDefault(item.getCountry().getId()));
        holder.value.setText(item.getValue());
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the ListView does not let any row be selected or
        // clicked; the rows only display values.
        return false;
    }

    /**
     * Caches the two views found in a row so binding an item does not search the row again.
     */
    public static class CountryIdWithValueHolder {
        protected ImageView countryIcon;
        protected TextView value;
    }

}
