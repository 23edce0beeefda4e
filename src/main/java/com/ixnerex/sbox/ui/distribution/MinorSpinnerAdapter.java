/*
 * Supplies the 18 age labels for the age spinner, newborn first and then ages 1 to 17. Each label
 * is built on demand from string resources rather than read from a stored list. fillHolderFromItem
 * writes the label into the holder's text view.
 */
package com.ixnerex.sbox.ui.distribution;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.sbox.R;

public class MinorSpinnerAdapter extends BaseHolderArrayAdapter<String, MinorSpinnerAdapter.SpinnerViewHolder> {
    public static final int MINIMUM_ADULT_AGE = 18;

    public MinorSpinnerAdapter(Context context) {
        super(context, R.layout.sbox_age_spinner_item);
        this.setDropDownViewResource(R.layout.sbox_age_spinner_dropdown_item);
    }

    @Override
    protected void fillHolderFromItem(String string, SpinnerViewHolder holder) {
        holder.text.setText(string);
    }

    @Override
    protected SpinnerViewHolder createViewHolderFromConvertView(View convertView) {
        return new SpinnerViewHolder(convertView);
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Position 0 gives the newborn label; position n formats n with the plural form chosen for
        // quantity n.
        return position == 0 ? getContext().getString(R.string.sboxMinorAgeNewborn)
                : getContext().getResources().getQuantityString(R.plurals.sboxMinorAge, position, position);
    }

    @Override
    public int getCount() {
        // Fixed at 18, so positions 0 to 17 cover every age below MINIMUM_ADULT_AGE.
        return MINIMUM_ADULT_AGE;
    }

    static class SpinnerViewHolder {
        final TextView text;

        SpinnerViewHolder(View view) {
            this.text = (TextView) view.findViewById(R.id.sbox_age_spinner_item_text);
        }
    }
}
