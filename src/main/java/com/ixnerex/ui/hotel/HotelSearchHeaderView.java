/*
 * Shows a summary header for a hotel search on top of a base header that handles the nights,
 * guests and price label. A styled boolean attribute decides whether the destination block is
 * shown. When it is hidden, the nights and guests blocks each get weight 0.5 and are centred so
 * they share the row. Every updateView overload ends in the one taking a price resource id, which
 * updates the base first and then the count and city when the destination is shown.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.hotel.HotelSearch;
import com.gm.despegar.R;

public class HotelSearchHeaderView extends AbstractHotelSearchHeaderView {

    private LinearLayout destinationLayout;
    private TextView productTitle;
    private TextView productCity;
    /**
     * Sentinel meaning no result count is known, which hides the count title.
     */
    private int NO_SEARCH_TOTAL_COUNT = -1;
    private boolean showDestination = true;

    public HotelSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mias = getContext().obtainStyledAttributes(attrs, R.styleable.HotelSearchHeaderView);
        // Reads index 0 of the HotelSearchHeaderView styleable and defaults to true when it is
        // absent. The TypedArray is recycled once read.
        showDestination = mias.getBoolean(0, true);
        mias.recycle();
        // Runs after the attribute is read, because init hides the destination block based on it.
        init(context);
    }

    private void init(Context context) {
        destinationLayout = (LinearLayout) findViewById(R.id.hotelReSearchDestination);
        productTitle = (TextView) findViewById(R.id.productTitle);
        productCity = (TextView) findViewById(R.id.productCity);

        if (!showDestination) {
            destinationLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nightsLayout.getLayoutParams();
            params.weight = 0.5f;
            nightsLayout.setLayoutParams(params);
            nightsLayout.setGravity(Gravity.CENTER);

            params = (LinearLayout.LayoutParams) guestsLayout.getLayoutParams();
            params.weight = 0.5f;
            guestsLayout.setLayoutParams(params);
            guestsLayout.setGravity(Gravity.CENTER);

        }
    }

    public void updateView(HotelSearch hotelSearch) {
        updateView(hotelSearch, NO_SEARCH_TOTAL_COUNT, 0);
    }

    @SuppressWarnings("deprecation")
    public void updateView(HotelSearch hotelSearch, Boolean finalPrice) {
        updateView(hotelSearch, NO_SEARCH_TOTAL_COUNT, finalPrice);
    }

    public void updateView(HotelSearch hotelSearch, int totalCount, Boolean finalPrice) {
        // The base getPriceResId turns the final-price flag into the string resource for the price
        // label.
        updateView(hotelSearch, totalCount, getPriceResId(finalPrice));
    }

    public void updateView(HotelSearch hotelSearch, int totalCount, int priceResId) {
        super.updateView(hotelSearch, priceResId);
        if (showDestination) {
            updateProductTitle(totalCount);
            updateCityTitle(hotelSearch);
        }
    }

    private void updateProductTitle(int totalCount) {
        if (totalCount == NO_SEARCH_TOTAL_COUNT) {
            productTitle.setVisibility(View.INVISIBLE);
        } else {
            // The plural form is picked from totalCount, which is also the format argument, so 1
            // uses the singular wording.
            productTitle.setText(getResources().getQuantityString(R.plurals.numberOfHotels, totalCount, totalCount));
            productTitle.setVisibility(View.VISIBLE);
        }
    }

    private void updateCityTitle(HotelSearch hotelSearch) {
        String text;
        float textSize;
        boolean singleLine;

        // Nearby searches show a fixed label in the nearby font and may wrap. Destination searches
        // show the first part of the destination name on one line in the dark-gray font.
        if (hotelSearch.isLocationSearch()) {
            text = getContext().getString(R.string.hotel_list_info_nearby);
            textSize = ScreenUtils.convertSpDimenToSp(R.dimen.hotelNearByFont, getContext());
            singleLine = false;
        } else {
            text = hotelSearch.getDestinationNameFirstPart();
            textSize = ScreenUtils.convertSpDimenToSp(R.dimen.hotelReSearchDarkGrayFont, getContext());
            singleLine = true;
        }
        productCity.setSingleLine(singleLine);
        productCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        productCity.setText(text);
    }

    /**
     * Attached to the destination layout even when it is hidden by the attribute.
     */
    public void setOnDestinationClickListener(View.OnClickListener listener) {
        this.destinationLayout.setOnClickListener(listener);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.hotel_search_header_view;
    }

}
