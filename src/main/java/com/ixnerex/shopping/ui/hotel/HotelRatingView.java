/*
 * A compound view that inflates its own layout and shows a numeric rating beside a text
 * description. Both are tinted with one color chosen from the rating value. The one-argument
 * setRating derives the description from the score and delegates to the two-argument form.
 */
package com.ixnerex.shopping.ui.hotel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.util.ScoreFormatter;

public class HotelRatingView extends RelativeLayout {

	private TextView ratingNumber;
	private TextView ratingDescription;

	public HotelRatingView(Context context) {
		super(context);
		init(context);
	}

	public HotelRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's children to this RelativeLayout, so
		// the findViewById calls below can find them. init must run before any setRating call, or
		// the TextView fields stay null.
		inflater.inflate(R.layout.shp_hotel_rating_view, this, true);

		ratingNumber = (TextView) findViewById(R.id.ratingNumber);
		ratingDescription = (TextView) findViewById(R.id.ratingDescription);

	}

	public void setRating(float rating) {
		setRating(rating, ScoreFormatter.formatReviewTagOnly(rating, getContext()));
	}

	public void setRating(float rating, String description) {
		// The number and the description share this color so they always match.
		int color = ContextCompat.getColor(getContext(), ShoppingUIUtils.getRatingColorResId(rating));
		ratingNumber.setText(ScoreFormatter.format(rating));
		ratingNumber.setTextColor(color);
		ratingDescription.setText(description);
		ratingDescription.setTextColor(color);
	}
}
