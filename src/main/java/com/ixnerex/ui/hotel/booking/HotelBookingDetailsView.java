/*
 * Summary card for the hotel being booked. The constructor inflates the layout into this view.
 * Callers then fill three independent parts: the selected room and its conditions, the hotel's
 * picture, name, stars and address, and the check-in and check-out dates. Each setter finds its
 * views by id in the inflated layout, so it can be called in any order and again to replace
 * content.
 */
package com.ixnerex.ui.hotel.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.ui.HotelImageSize;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

public class HotelBookingDetailsView extends LinearLayout {

	public HotelBookingDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelBookingDetailsView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children its own, which is what lets the
		// setters reach them with findViewById.
		inflater.inflate(R.layout.hotel_booking_details, this, true);
	}
	
	public void setRoom(HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi, Boolean showColapsable) {
		// A convenience form that takes the name from the selected room pack and the conditions
		// from the selected room availability.
		setRoom(hotelAvailabilityDetailMapi.getSelectedRoomPack().getName(), hotelAvailabilityDetailMapi.getSelectedRoomAvailability(), showColapsable);
	}	

	public void setRoom(String name, RoomAvailability roomAvailability, Boolean showColapsable) {
		((TextView) findViewById(R.id.rooms)).setText(name);
		((TextView) findViewById(R.id.extras)).setText(roomAvailability.getMealPlanDescription());
		
		TextView penaltyShortDescriptionView = ((TextView) findViewById(R.id.penaltyShortDescription));
		// Only this view is null-checked, because findViewById returns null when the inflated
		// layout lacks the id. Without a short penalty text the view is hidden, so earlier text
		// never stays on screen.
		if(penaltyShortDescriptionView != null){
			if(roomAvailability.hasPenaltyShortDescription()){
				penaltyShortDescriptionView.setText(roomAvailability.getPenaltyShortDescription());
				penaltyShortDescriptionView.setVisibility(View.VISIBLE);
			} else {
				penaltyShortDescriptionView.setVisibility(View.GONE);				
			}
		}		

		ExpandableTextView conditionsPolitics = (ExpandableTextView) findViewById(R.id.conditions);
		String condition =  roomAvailability.getPenaltyDescription();
		
		// The conditions collapse only when all three hold: a penalty description exists, the
		// screen is a 10-inch tablet in landscape, and the caller asks for it. On a phone they are
		// never collapsible.
		conditionsPolitics.setColapsable(roomAvailability.hasPenaltyDescription() && ScreenUtils.is10InchesLand() && showColapsable);
		
		// The text is set even when there is no penalty description, which clears any earlier
		// text.
		conditionsPolitics.setText(condition);
	}

	public void setHotel(CurrentConfiguration currentConfiguration, BaseHotelMapi hotel) {
		// The image URL combines the hotel's main picture with a size picked from the list item
		// image dimension. The loading drawable is shown as a background until the image arrives.
		String hotelImageUrl = currentConfiguration.getHotelImageUrl(hotel.getMainPicture(), HotelImageSize.getImageSizeForWidthDimen(getContext(), R.dimen.itemListImageSize).toString());
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(hotelImageUrl, (ImageView) findViewById(R.id.hotelImage), R.drawable.img_hotel_loading);
		((TextView) findViewById(R.id.name)).setText(hotel.getName());
		((StarRatingView) findViewById(R.id.rating)).setStars(hotel.getStars());
		((TextView) findViewById(R.id.address)).setText(hotel.getAddress());
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		((TextView) findViewById(R.id.checkin)).setText(DateUtils.formatFormLabel((hotelSearch.getCheckin())));
		((TextView) findViewById(R.id.checkout)).setText(DateUtils.formatFormLabel((hotelSearch.getCheckout())));
		
	}

	

}
