/*
 * Builds one row for choosing a minor's age: a label numbered from the row index and a spinner
 * over an ages array. Hotel searches use a different ages array from other searches. getAge reads
 * the chosen age back by parsing the selected item's text.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gm.despegar.R;

public class HotelMinorAgeView extends FrameLayout {

    private int mIndex;
    private Spinner mSpinner;
    private TextView mLabel;
    private Context mContext;
    private LayoutInflater mInflater;

    @SuppressWarnings ("unused")
    public HotelMinorAgeView(Context context) {
        super(context);
    }

    /**
     * index is zero-based, and age is applied as a spinner position.
     */
    public HotelMinorAgeView(Context context, int index, int age, boolean isHotelSearch) {
        super(context);
        this.init(context, index, age, isHotelSearch);
    }

    private void init(Context context, int index, int age, boolean isHotelSearch) {
        this.mContext = context;
        this.mIndex = index;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated straight into this FrameLayout, because attachToRoot is true.
        mInflater.inflate(R.layout.hotel_search_room_minor_age, this, true);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        mLabel = (TextView) findViewById(R.id.label);
        // The label is numbered from one. For example, index 0 shows 1.
        mLabel.setText(this.mContext.getString(R.string.minor_age_indicator, this.mIndex + 1));

        mSpinner = (Spinner) findViewById(R.id.minor_age);

        ArrayAdapter<CharSequence> adapter;
        // Hotel searches use the hotel_minor_ages array; all other searches use minor_ages.
        if (isHotelSearch) {
            adapter = ArrayAdapter.createFromResource(mContext, R.array.hotel_minor_ages, R.layout.minor_age_spinner_item);
        } else {
            adapter = ArrayAdapter.createFromResource(mContext, R.array.minor_ages, R.layout.minor_age_spinner_item);
        }

        adapter.setDropDownViewResource(R.layout.hotel_minor_age_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // Several of these rows share the same spinner id, so saving state is turned off so that
        // they do not restore one another's selection.
        mSpinner.setSaveEnabled(false);
        // The selection is a position in the chosen array, not a parsed age.
        mSpinner.setSelection(age); // Set spinner value
    }

    public int getAge() {
        // The selected item's text must be an integer, or valueOf throws NumberFormatException.
        String age = mSpinner.getSelectedItem().toString();
        return Integer.valueOf(age);
    }

}
