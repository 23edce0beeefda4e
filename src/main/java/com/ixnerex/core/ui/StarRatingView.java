/*
 * Shows a rating as a row of up to five star images and hides each star whose position is above
 * the current count. The count comes from the first styled attribute when the view is inflated
 * from XML, or from setStars later. init inflates the stars layout into this view, finds the five
 * images and applies the count, so init must run before any updateView call.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gm.despegar.R;

public class StarRatingView extends LinearLayout {

	private Context mContext;
	private ImageView mStar1;
	private ImageView mStar2;
	private ImageView mStar3;
	private ImageView mStar4;
	private ImageView mStar5;
	private int mStars = 0;

	public StarRatingView(Context context) {
		super(context);
		init(context);
	}

	public StarRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StarRatingView);
		// Index 0 is the first attribute of the StarRatingView styleable; if it is absent the
		// default of 0 hides every star.
		mStars = a.getInt(0, 0);
		a.recycle();

		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.stars_rating, this, true);

		mStar1 = (ImageView) findViewById(R.id.star_1);
		mStar2 = (ImageView) findViewById(R.id.star_2);
		mStar3 = (ImageView) findViewById(R.id.star_3);
		mStar4 = (ImageView) findViewById(R.id.star_4);
		mStar5 = (ImageView) findViewById(R.id.star_5);
		updateView();
	}

	/**
	 * Stars above the count use GONE so they take no space: a count of 3 shows star_1 to star_3.
	 * Counts of 0 or less hide all stars, and counts above 5 show all five.
	 */
	private void updateView() {
		mStar1.setVisibility(mStars >= 1 ? View.VISIBLE : View.GONE);
		mStar2.setVisibility(mStars >= 2 ? View.VISIBLE : View.GONE);
		mStar3.setVisibility(mStars >= 3 ? View.VISIBLE : View.GONE);
		mStar4.setVisibility(mStars >= 4 ? View.VISIBLE : View.GONE);
		mStar5.setVisibility(mStars >= 5 ? View.VISIBLE : View.GONE);
	}

	public void setStars(int stars) {
		mStars = stars;
		updateView();
	}
}
