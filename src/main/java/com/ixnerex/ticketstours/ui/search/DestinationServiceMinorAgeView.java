/*
 * A minor's age selector whose spinner options are the whole ages of an AgeRange, both ends
 * included, with the caller's preset age preselected. No adapter is built until setMinorAgeRange
 * supplies a range; before that buildAdapter returns null. buildAgeOptions records the preset
 * age's index as a side effect, and setMinorAgeRange then applies that index after refreshing the
 * adapter.
 */
package com.ixnerex.ticketstours.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.shopping.ui.search.MinorAgeView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceMinorAgeView extends MinorAgeView {

    /**
     * This is the index of the preset age among the options. It stays 0, the minimum age, when the
     * preset age falls outside the range.
     */
    private int selectedPosition = 0;
    private int      selectedAge;
    private AgeRange minorsAgeRange;

    public DestinationServiceMinorAgeView(Context context) {
        super(context);
    }

    public DestinationServiceMinorAgeView(final Context context, final int selectedAge, final int minorNumber) {
        // Integer.MIN_VALUE goes to the superclass in place of an age. The real preset age is kept
        // in this class and is used only to find the spinner position.
        super(context, Integer.MIN_VALUE, minorNumber);
        this.selectedAge = selectedAge;
    }

    @Override
    protected SpinnerAdapter buildAdapter() {
        DestinationServiceMinorSpinnerAdapter adapter = null;
        if (minorsAgeRange != null) {
            adapter = new DestinationServiceMinorSpinnerAdapter(getContext(), buildAgeOptions());
            adapter.setDropDownViewResource(R.layout.multiline_spinner_item);
        }
        return adapter;
    }

    private ArrayList<String> buildAgeOptions() {
        ArrayList<String> ages = new ArrayList<>();
        int position = 0;
        // The loop includes both ends. For a range of 2 to 5 the options are "2", "3", "4" and
        // "5"; with selectedAge 4, selectedPosition becomes 2. If min is greater than max, the
        // list is empty.
        for (int i = minorsAgeRange.getMinAge(); i <= minorsAgeRange.getMaxAge(); i++) {
            ages.add(Integer.toString(i));
            if(i == selectedAge) {
                selectedPosition = position;
            }
            position++;
        }
        return ages;
    }

    public void setMinorAgeRange(final AgeRange minorsAgeRange) {
        this.minorsAgeRange = minorsAgeRange;
        // The selection is applied only after the adapter is refreshed. It uses whatever position
        // buildAgeOptions last computed.
        updateAdapter();
        setSelectedPosition(selectedPosition);
    }

    protected static class DestinationSpinnnerViewHolder {

        protected TextView age;
    }

    protected static class DestinationServiceMinorSpinnerAdapter extends BaseHolderArrayAdapter<String, DestinationSpinnnerViewHolder> {

        public DestinationServiceMinorSpinnerAdapter(Context context, List<String> ages) {
            // Each age string is shown in Android's stock simple spinner item, whose text view is
            // text1, the one the holder binds.
            super(context, android.R.layout.simple_spinner_item, ages);
        }

        @Override
        protected void fillHolderFromItem(String item, DestinationSpinnnerViewHolder holder) {
            holder.age.setText(item);
        }

        @Override
        protected DestinationSpinnnerViewHolder createViewHolderFromConvertView(View convertView) {
            DestinationSpinnnerViewHolder viewHolder = new DestinationSpinnnerViewHolder();
            viewHolder.age = (TextView) convertView.findViewById(android.R.id.text1);
            return viewHolder;
        }
    }
}
