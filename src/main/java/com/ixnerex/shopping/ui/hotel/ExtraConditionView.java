/*
 * Shows one extra condition as styled text in a LinearLayout. Construction inflates a layout
 * holding a single TextView. The text is built as a SpannableString with typeface spans. The
 * two-argument setText sets the title part in a medium font and the rest in a light font. The
 * one-argument form sets only a light description.
 */
package com.ixnerex.shopping.ui.hotel;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.shopping.R;

public class ExtraConditionView extends LinearLayout {

    private TextView extraConditionText;

    public ExtraConditionView(Context context) {
        super(context);
        init(context);
    }

    public ExtraConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtraConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout as children of this view.
        View view = inflate(context, R.layout.shp_extra_condition_view, this);
        extraConditionText = (TextView) view.findViewById(R.id.extraConditionText);
    }

    public void setText(String title, String description) {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.shpExtraCondition, title, description));
        // The medium span covers the first title.length() characters, which matches the title only
        // when the formatted resource string starts with it. For example, with the title
        // "Breakfast", characters 0 to 8 are medium and the rest are light.
        spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TypefaceSpan("sans-serif-light"), title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        extraConditionText.setText(spannableString);
    }

    public void setText(String description) {
        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(new TypefaceSpan("sans-serif-light"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        extraConditionText.setText(spannableString);
    }

}
