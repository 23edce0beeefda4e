/*
 * Feeds the gender wheel from a fixed SizeGender array, inflating one icon view per position and
 * showing that gender's own icon resource.
 */
package com.ixnerex.core.ui.travelkit.sizeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.domain.size.SizeGender;
import com.ixnerex.core.ui.wheel.adapters.AbstractWheelAdapter;

public class GenderAdapter extends AbstractWheelAdapter {

    private Context context;
    private SizeGender[] genders;

    public GenderAdapter(Context context, SizeGender[] genders) {
        this.context = context;
        this.genders = genders;
    }

    @Override
    public int getItemsCount() {
        // The item count equals the array length, so wheel positions map one-to-one onto array
        // indices, which the fragment relies on when it indexes SizeGender.values() with the
        // gender wheel's current item.
        return genders.length;
    }

    @Override
    public View getItem(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView img = (ImageView) inflater.inflate(R.layout.size_gender_wheel_icon, parent, false);
        // convertView is ignored, so a fresh view is inflated on every call.
        img.setImageResource(genders[position].getIconResId());
        return img;
    }
}
