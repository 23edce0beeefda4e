/*
 * Shows a package hotel's name, review score tag, meal plan, stars and picture in a row layout
 * that it inflates into itself. Each constructor inflates the layout and caches the child views.
 * build fills them, and setClickListener makes the whole view clickable.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class PackagesHotelImageView extends RelativeLayout {

    private TextView hotelNameTextView;
    private TextView hotelPointsTextView;
    private View amenityRow;
    private TextView mealPlanTextView;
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
        // With attachToRoot true, the inflated children become children of this RelativeLayout, so
        // the findViewById calls below find them. This must run before build.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pkg_htl_list_row, this, true);
        hotelNameTextView = (TextView) findViewById(R.id.name);
        hotelPointsTextView = (TextView) findViewById(R.id.points);
        mealPlanTextView = (TextView) findViewById(R.id.mealPlan);
        amenityRow = findViewById(R.id.amenityRow);
        starRatingView = (StarRatingView) findViewById(R.id.rating);
        percentageView = findViewById(R.id.percentage);
        imageView = (ImageView) findViewById(R.id.image);
    }

    /**
     * Shows the meal plan text in place of the amenity row, so the hotel must have a meal plan.
     * The percentage view is made INVISIBLE, keeping its space in the layout. The image size is
     * recomputed on every call, using listItemHeight as the height, and the picture loads through
     * displayOpaqueImage.
     */
    public void build(CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotel, Activity activity) {
        hotelNameTextView.setText(hotel.getName());
        hotelPointsTextView.setText(ScoreFormatter.formatReviewTag(Float.valueOf(hotel.getRating()), activity));
        amenityRow.setVisibility(GONE);
        mealPlanTextView.setVisibility(VISIBLE);
        mealPlanTextView.setText(hotel.getMealPlan().getDescription(activity));
        starRatingView.setStars(hotel.getStars());
        percentageView.setVisibility(INVISIBLE);
        String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.listItemHeight), activity);
        String tbUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImage(tbUrl, imageView, R.drawable.shp_image_placeholder, null, true, true);
    }

    /**
     * Sets the listener on this view itself, so a tap anywhere on the row triggers it.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }
}
