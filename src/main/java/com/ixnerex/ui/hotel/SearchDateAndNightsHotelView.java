/*
 * Hotel date row where checkout comes from check-in plus a night count chosen in a spinner capped
 * at 30, rather than picked on its own. The spinner value is the source of truth: the checkout
 * text, getCheckoutDate and the model's checkout are all computed from tempCheckinDate and that
 * value through DateUtils.addDays. super.init must run first, because the text views written by
 * updateCheckoutText are looked up there.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.gm.despegar.R;

import java.util.Date;

public class SearchDateAndNightsHotelView extends SearchDateHotelView {

	private NumberSpinnerView nightsSpinnerView;
	
	public SearchDateAndNightsHotelView(Context context) {
		super(context);
	}

    public SearchDateAndNightsHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getResourceLayoutId() {
    	return R.layout.search_date_and_nights_view;
    }
    
    @Override
    public void init(Fragment fragment, HotelSearch hotelSearch) {
        super.init(fragment, hotelSearch);
        nightsSpinnerView = (NumberSpinnerView) findViewById(R.id.nights);
        
        nightsSpinnerView.setMaxValue(30);
        nightsSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int actualValue, int previousValue) {
                // This redraws only the texts. tempCheckoutDate stays stale until updateView or
                // updateModelFromView recomputes it.
                updateCheckoutText(tempCheckinDate, actualValue);
            }
        });
        
        fillFromHotelSearch();
    }

    public void updateView(Date checkinDate, int nights) {
        this.tempCheckinDate = checkinDate;
        this.tempCheckoutDate = calculateCheckoutDate(checkinDate, nights);
        this.nightsSpinnerView.setValue(nights);
        updateCheckoutText(checkinDate, nights);
    }

    @Override
    protected void fillFromHotelSearch() {
    	// The spinner is set first so that getNights on the next line reads the stored night
    	// count. Check-in plus 3 nights gives the checkout shown.
    	this.nightsSpinnerView.setValue(hotelSearch.getNights());
    	updateView(hotelSearch.getCheckin(), getNights());
    }

    private int getNights() {
    	return this.nightsSpinnerView.getValue();
	}

	@Override
    protected Date getCheckoutDate() {
        return calculateCheckoutDate(this.tempCheckinDate, getNights());
    }

    private Date calculateCheckoutDate(Date checkin, int nights) {
        return DateUtils.addDays(checkin, nights);
    }

    protected void updateCheckoutText(Date checkinDate, int nights) {
    	checkin.setText(DateUtils.format(checkinDate, "dd MMM yyyy"));
    	checkout.setText(DateUtils.format(calculateCheckoutDate(checkinDate, nights), "dd MMM yyyy"));
    }

    @Override
    public void updateModelFromView() {
    	// Refreshes tempCheckoutDate from the current spinner value before the parent writes
    	// check-in and checkout; the night count is stored after that.
    	tempCheckoutDate = getCheckoutDate();
    	super.updateModelFromView();
    	hotelSearch.setNights(getNights());
    }
    
}
