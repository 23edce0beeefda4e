/*
 * Shows selectable countries in a grid, each cell holding a flag and the country name taken from a
 * CountryConfiguration. Flags are resolved from the country id through a ResourcesLocator owned by
 * the adapter. View lookups are cached in a holder, and fillHolderFromItem only writes each item's
 * values into it.
 */
package com.ixnerex.ui.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CountryConfiguration;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.List;

public class CountryConfigurationGridAdapter extends BaseHolderArrayAdapter<CountryConfiguration, CountryConfigurationGridAdapter.CountryViewHolder> {
    private ResourcesLocator resourcesLocator = new ResourcesLocator();

    public CountryConfigurationGridAdapter(Context context, List<CountryConfiguration> items) {
        super(context, R.layout.country_item, items);
    }

    @Override
    protected CountryViewHolder createViewHolderFromConvertView(View convertView) {
        CountryViewHolder holder = new CountryViewHolder();
        holder.countryImage = (ImageView) convertView.findViewById(R.id.countryFlag);
        holder.countryName = (TextView) convertView.findViewById(R.id.countryName);
        return holder;
    }

    @Override
    protected void fillHolderFromItem(CountryConfiguration item, CountryViewHolder holder) {
        final Country country = item.getCountry();
        final String countryId = country.getId();
        // The Integer is unboxed for setBackgroundResource, so the locator must return a non-null
        // id for every country id shown.
        Integer countryCode = this.resourcesLocator.getFlagResourceId(countryId);
        holder.countryImage.setBackgroundResource(countryCode);
        holder.countryName.setText(country.getName());
    }

    /**
     * Its fields are private, but the enclosing adapter can still read and write them, because
     * Java lets an outer class reach the private members of its nested classes.
     */
    public static class CountryViewHolder {
        private ImageView countryImage;
        private TextView countryName;
    }

}
