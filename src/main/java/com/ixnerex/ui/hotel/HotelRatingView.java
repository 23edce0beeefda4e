/*
 * Shows a hotel star rating as a tappable row whose label reflects the chosen Stars value, and
 * opens a SelectStarsDialogFragment, built with this view, when the row is tapped. One of the init
 * methods must run before updateStars, because init inflates the layout and finds the label that
 * updateStars writes to. The three-argument init also pre-checks the given value in the dialog.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail.Stars;
import com.ixnerex.ui.mydespegar.pricealerts.SelectStarsDialogFragment;
import com.gm.despegar.R;

public class HotelRatingView extends LinearLayout {

    /**
     * Created in init with the parent fragment and this view, and null until init runs.
     */
    private SelectStarsDialogFragment starsDialog;
    private TextView starsSelectedValueTextView;
    private PriceAlertDetail.Stars selectedStars = null;
    
    public HotelRatingView(Context context) {
        super(context);
    }
    
    public HotelRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * selectedStars must be non-null, because updateStars calls ordinal on it and the dialog is
     * told to check it as its only selection.
     */
    public void init(Context context, Fragment parent, Stars selectedStars) {
        init(context, parent);
        updateStars(selectedStars);
        starsDialog.checkStars(Lists.newArrayList(selectedStars));
    }
    
    public void init(Context context, Fragment parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hotel_rating_view, this, true);
        starsDialog = SelectStarsDialogFragment.create(parent, this);
        starsSelectedValueTextView = (TextView) findViewById(R.id.hotelRatingValue);
        RelativeLayout hotelRatingRow = (RelativeLayout) findViewById(R.id.hotelRatingRow);
        hotelRatingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starsDialog.show();
            }
        });
    }
    
    
    /**
     * ZERO shows the indistinct text. Any other value formats its ordinal, using the plural string
     * above 1, so ordinal 3 yields ratingStars with 3 and ordinal 1 yields the singular string
     * with 1.
     */
    public void updateStars(Stars selectedStars) {        
        this.selectedStars = selectedStars;
        if(Stars.ZERO.equals(selectedStars)) {
            starsSelectedValueTextView.setText(LocalizationUtils.getString(R.string.indistinct));
        } else {            
            starsSelectedValueTextView.setText(LocalizationUtils.getString(selectedStars.ordinal() > 1 ? R.string.ratingStars : R.string.ratingStarsSingular, selectedStars.ordinal()));
        }
    }
    
    public Stars getStars() {
        return selectedStars;
    }

}
