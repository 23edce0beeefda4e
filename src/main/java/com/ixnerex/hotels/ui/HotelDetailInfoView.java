/*
 * TextView that shows a title and description through a formatted string resource, drawing the
 * title in a medium sans-serif face and the rest in a light one.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.hotels.R;

public class HotelDetailInfoView extends TextView {
    public HotelDetailInfoView(final Context context) {
        super(context);
    }

    public HotelDetailInfoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelDetailInfoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInfoText(final String title, final String description) {
        SpannableString text = new SpannableString(getResources().getString(R.string.shpExtraCondition, title, description));
        // The spans assume the formatted string starts with the title: the first title.length()
        // characters get the medium face and everything after gets the light one. For the title
        // "Parking" (7 characters), characters 0 to 6 are medium and 7 onward are light.
        text.setSpan(new TypefaceSpan("sans-serif-medium"), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new TypefaceSpan("sans-serif-light"), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(text);
    }
}
