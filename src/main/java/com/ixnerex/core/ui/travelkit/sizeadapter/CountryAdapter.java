/*
 * Supplies the country wheel with one flag image per SizeCountry in the list it is given. Each
 * flag is looked up by the country's id through a resource locator taken from the application when
 * the adapter is constructed.
 */
package com.ixnerex.core.ui.travelkit.sizeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.size.SizeCountry;
import com.ixnerex.core.ui.wheel.adapters.AbstractListWheelAdapter;
import com.ixnerex.core.util.CoreResourcesLocator;

import java.util.List;

public class CountryAdapter extends AbstractListWheelAdapter<SizeCountry> {

    private CoreResourcesLocator coreResourcesLocator;

    public CountryAdapter(Context context, List<SizeCountry> items) {
        super(context, items);
        // The locator is obtained once per adapter and reused for every item the wheel asks for.
        this.coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView img = (ImageView) inflater.inflate(R.layout.size_country_wheel_icon, parent, false);

        // The index must lie within the item list, or List.get throws; the flag is resolved from
        // the country id, not from the SizeCountry object.
        img.setImageResource(coreResourcesLocator.getFlagResourceIdOrDefault(getItems().get(index).getId()));
        return img;
    }

}
