/*
 * Supplies the category wheel with one icon per measure category, each inflated into an ImageView
 * from a layout. The fragment reads the wheel position as an index into its loaded category list,
 * so this array's order must line up with that list.
 */
package com.ixnerex.core.ui.travelkit.unitconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.ui.wheel.adapters.AbstractWheelAdapter;

public class MeasureCategoryUnitAdapter extends AbstractWheelAdapter {

    private final int[] items = new int[] { R.drawable.ic_unit_distance, R.drawable.ic_unit_temperature, R.drawable.ic_unit_velocity,
            R.drawable.ic_unit_weight, R.drawable.ic_unit_volume, R.drawable.ic_unit_area };

    private Context     context   = null;

    public MeasureCategoryUnitAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // A fresh view is inflated on every call and cachedView is not reused.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView img = (ImageView) layoutInflater.inflate(R.layout.size_country_wheel_icon, parent, false);
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        img.setImageResource(items[index]);
        return img;
    }

}
