/*
 * Shows one summary row with an adult's number and full name by inflating a layout into itself.
 * Only the three-argument constructor inflates and fills it; the attribute-set constructor leaves
 * the frame empty.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gm.despegar.R;

public class BookingAdultFullNameView extends FrameLayout {

    public BookingAdultFullNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingAdultFullNameView(Context context, int adultNumber, String adultFullName) {
        super(context);
        init(context, adultNumber, adultFullName);
    }

    private void init(Context context, int adultNumber, String adultFullName) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.booking_summary_adult_name,
                                                                                             this, true);
        // Spans the parent's width and wraps its height, so rows stack when added to a vertical
        // container.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView adultNumberView = (TextView) findViewById(R.id.bookingSummaryAdultNumber);
        // The adult's number is passed as the format argument of the adultNumber string resource.
        adultNumberView.setText(context.getString(R.string.adultNumber, adultNumber));
        TextView adultFullNameView = (TextView) findViewById(R.id.bookingSummaryAdultFullName);
        adultFullNameView.setText(adultFullName);
    }

}
