/*
 * Reuses the hotel list row layout to show a package's hotel. build sets the name, review score,
 * meal plan and star rating, hides the amenity row and percentage view, and loads the main
 * picture. setClickListener just forwards to the view's own click listener.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.util.ScoreFormatter;
import com.gm.despegar.R;

public class PackagesHotelImageView extends RelativeLayout {

    private TextView hotelNameTextView;
    private TextView hotelPointsTextView;
    private TextView mealPlanTextView;
    private View amenityRow;
    private StarRatingView starRatingView;
    private View percentageView;
    private ImageView imageView;

    public PackagesHotelImageView(Context context) {
        super(context);
        init(context);
    }

    public PackagesHotelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PackagesHotelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view so the row's children can be found by id directly.
        inflater.inflate(R.layout.hotel_list_row, this, true);

        hotelNameTextView = (TextView) findViewById(R.id.name);
        hotelPointsTextView = (TextView) findViewById(R.id.points);
        mealPlanTextView = (TextView) findViewById(R.id.mealPlan);
        amenityRow = findViewById(R.id.amenityRow);
        starRatingView = (StarRatingView) findViewById(R.id.rating);
        percentageView = findViewById(R.id.percentage);
        imageView = (ImageView) findViewById(R.id.image);
    }

    public void build(CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotel, Activity activity) {
        hotelNameTextView.setText(hotel.getName());
        // The rating is converted with Float.valueOf before ScoreFormatter turns it into a review
        // tag.
        hotelPointsTextView.setText(ScoreFormatter.formatReviewTag(Float.valueOf(hotel.getRating()), activity));
        // Amenities are hidden and the meal plan forced visible, since the list row layout is set
        // up for hotel lists rather than packages.
        amenityRow.setVisibility(View.GONE);
        mealPlanTextView.setVisibility(View.VISIBLE);
        mealPlanTextView.setText(hotel.getMealPlan().getDescription(activity));
        starRatingView.setStars(hotel.getStars());
        // INVISIBLE rather than GONE keeps the percentage view's space, so the row's layout does
        // not shift.
        percentageView.setVisibility(View.INVISIBLE);

        // The height uses the hotel list item height, while the header uses the packages max
        // height.
        String hotelImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(
                R.dimen.packagesItemMaxWidth), activity.getResources().getDimension(R.dimen.hotelListItemHeight), activity);
        String tbUrl = currentConfiguration.getHotelImageUrl(hotel.getMainPicture(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImage(tbUrl, imageView, R.drawable.hotel_tomorrow_default, null, true, true);

    }

    public void setClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }
}
