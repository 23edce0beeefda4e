/*
 * Compound view that inflates a layout holding a score number and a text label, and colors both
 * with a color chosen from the rating value.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.util.ScoreFormatter;

public class RatingView extends RelativeLayout {

    private TextView ratingNumber;
    private TextView ratingDescription;


    public RatingView(Context context) {
        super(context);
        init(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attachToRoot set to true puts the layout's children under this
     * RelativeLayout, so findViewById can find them right after.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shp_rating_view, this, true);

        ratingNumber = (TextView) findViewById(R.id.ratingNumber);
        ratingDescription = (TextView) findViewById(R.id.ratingDescription);
    }

    public void setRating(float rating) {
        // Derives the description text from the rating itself.
        setRating(rating, ScoreFormatter.formatReviewTagOnly(rating, getContext()));
    }

    public void setRating(float rating, String description) {
        // The same rating-based color is applied to both the number and the description.
        int ratingColor = ContextCompat.getColor(getContext(), ShoppingUIUtils.getRatingColorResId(rating));

        ratingNumber.setText(ScoreFormatter.format(rating));
        ratingNumber.setTextColor(ratingColor);

        ratingDescription.setText(description);
        ratingDescription.setTextColor(ratingColor);
    }
}
