/*
 * A single wishlist row that shows either hotel fields, a name and star rating, or flight fields,
 * cities and dates, depending on setProductView. init inflates the row layout into this view and
 * caches its child views, and the setters write straight into those cached views. onMeasure limits
 * the two city labels before the normal layout pass, using widths that Utils.getFlightRowWidths
 * works out from the row width and each label's natural width.
 */
package com.ixnerex.ui.mydespegar.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class WishlistRowView extends RelativeLayout {

    private TextView hotelNameTextView;
    private StarRatingView hotelStarRatingView;
    private TextView departureCityTextView;
    private TextView destinationCityTextView;
    private ImageView separatorImageView;
    private TextView departureDateTextView;
    private TextView returnDateTextView;

    public WishlistRowView(Context context) {
        super(context);
        init(context);
    }

    public WishlistRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this; inflating with attachToRoot true adds the layout's children
     * directly to this RelativeLayout, which lets the lookups below find them.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mydespegar_wishlist_row, this, true);
        hotelNameTextView = (TextView)findViewById(R.id.hotelName);
        hotelStarRatingView = (StarRatingView)findViewById(R.id.hotelRating);
        departureCityTextView = (TextView)findViewById(R.id.departureCityName);
        destinationCityTextView = (TextView)findViewById(R.id.destinationCityName);
        separatorImageView = (ImageView)findViewById(R.id.rowImage);
        departureDateTextView = (TextView)findViewById(R.id.departureDate);
        returnDateTextView = (TextView)findViewById(R.id.returnDate);
    }

    public void setHotelName(String hotelName) {
        hotelNameTextView.setText(hotelName);
    }

    public void setHotelRating(int hotelRating) {
        hotelStarRatingView.setStars(hotelRating);
    }

    public void setDepartureCityName(String departureCityName) {
        departureCityTextView.setText(departureCityName);
    }

    public void setDestinationCityName(String destinationCityName) {
        destinationCityTextView.setText(destinationCityName);
    }

    public void setDepartureDate(String departureDate) {
        departureDateTextView.setText(departureDate);
    }

    public void setReturnDate(String returnDate) {
        returnDateTextView.setText(returnDate);
    }

    /**
     * Shows one of the two sections and hides the other; any other product type leaves both
     * visibilities as they were.
     */
    public void setProductView(ProductType productType) {
        switch (productType) {
            case HOTEL:
                findViewById(R.id.hotelView).setVisibility(View.VISIBLE);
                findViewById(R.id.flightView).setVisibility(View.GONE);
                break;
            case FLIGHT:
                findViewById(R.id.hotelView).setVisibility(View.GONE);
                findViewById(R.id.flightView).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cities and separator are measured first so their natural widths are known before the
        // limits are computed.
        measureChildWithMargins(departureCityTextView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(destinationCityTextView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(separatorImageView, widthMeasureSpec, 0, heightMeasureSpec, 0);

        int[] measures = Utils.getFlightRowWidths(widthMeasureSpec,
                                                  departureCityTextView.getMeasuredWidth(),
                                                  destinationCityTextView.getMeasuredWidth(),
                                                  separatorImageView.getMeasuredWidth());

        // Index 0 limits the departure city and index 1 the destination city; the separator keeps
        // its measured width.
        departureCityTextView.setMaxWidth(measures[0]);
        destinationCityTextView.setMaxWidth(measures[1]);

        // Measured last so the layout pass applies the new maximum widths to the city labels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
