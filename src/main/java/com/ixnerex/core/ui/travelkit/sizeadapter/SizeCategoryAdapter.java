/*
 * Supplies the category wheel with one icon per SizeCategory, taking each image straight from the
 * category's own icon resource id instead of a locator.
 */
package com.ixnerex.core.ui.travelkit.sizeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.domain.size.SizeCategory;
import com.ixnerex.core.ui.wheel.adapters.AbstractListWheelAdapter;

import java.util.List;

public class SizeCategoryAdapter extends AbstractListWheelAdapter<SizeCategory> {

    public SizeCategoryAdapter(Context context, List<SizeCategory> items) {
        super(context, items);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This reuses the same ImageView layout as CountryAdapter, so category and country icons
        // are inflated identically.
        ImageView img = (ImageView) inflater.inflate(R.layout.size_country_wheel_icon, parent, false);

        img.setImageResource(getItems().get(index).getResIconId());
        return img;
    }
}
