/*
 * Compound LinearLayout that inflates htl_booking_details into itself and fills in the hotel, the
 * stay dates and the chosen room. Three independent setters do this work, and each writes into
 * child views found by id. An optional XML attribute, showBookingConditions, is read once at
 * construction. It decides whether setRoom fills in and reveals the conditions section.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.ui.ImageSize;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;

/**
 * Information of hotel selected, dates and room selected
 */
public class HotelBookingDetailsView extends LinearLayout {
	
	/**
	 * Defaults to true. Only the XML constructor can change it, and only when the attribute is
	 * present.
	 */
	private boolean bookingConditionsVisible = true;

	public HotelBookingDetailsView(Context context) {
		super(context);
		this.init(context);
	}

	public HotelBookingDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the inflated children direct descendants, which is why the
		// setters can use findViewById on this view.
		inflater.inflate(R.layout.htl_booking_details, this, true);
	}

	private void init(Context context, AttributeSet attrs) {
		this.init(context);
		// A null attrs value, as when the view is built in code, keeps the default of true.
		if (attrs != null) {
			// Zero default style attribute and resource, so only the XML attributes and the theme
			// supply the value.
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.htlHotelBookingDetailsView, 0, 0);
			try {
				this.bookingConditionsVisible = a.getBoolean(R.styleable.htlHotelBookingDetailsView_showBookingConditions, true);
			} finally {
				// The recycle call sits in finally so the TypedArray is released even if reading
				// the attribute throws.
				a.recycle();
			}
		}
	}

	public void setRoom(HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi){
		// Shorthand that takes the pack name and the availability from the currently selected
		// room.
		this.setRoom(hotelAvailabilityDetailMapi.getSelectedRoomPack().getName(), hotelAvailabilityDetailMapi.getSelectedRoomAvailability());
	}
	
	public void setRoom(String roomName, RoomAvailability roomAvailability){
		((TextView)this.findViewById(R.id.rooms)).setText(roomName);
		((TextView)this.findViewById(R.id.extras)).setText(roomAvailability.getMealPlanDescription());
		TextView penaltyShortDescriptionView = (TextView)this.findViewById(R.id.penaltyShortDescription);
		// This child may be missing from a layout. The null check lets such layouts work, and when
		// present it is shown only if a short penalty text exists.
		if (penaltyShortDescriptionView != null) {
			if (roomAvailability.hasPenaltyShortDescription()) {
				penaltyShortDescriptionView.setText(roomAvailability.getPenaltyShortDescription());
				penaltyShortDescriptionView.setVisibility(VISIBLE);
			} else {
				penaltyShortDescriptionView.setVisibility(GONE);
			}
		}
		// When false, the conditions are not set and the container keeps the visibility its layout
		// gives it. setRoom never hides it.
		if (this.bookingConditionsVisible) {
			String conditions = roomAvailability.getPenaltyDescription();
			((TextView)this.findViewById(R.id.conditions)).setText(conditions);
			this.findViewById(R.id.conditionsContainer).setVisibility(VISIBLE);
		}
	}
	
	public void setHotel(BaseHotelMapi hotel){
		// Requests an image URL sized to the itemListImageSize dimension and shows a loading
		// drawable until the image arrives.
		String hotelImageUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), ImageSize.getImageSizeForWidthDimen(getContext(), R.dimen.itemListImageSize).toString());
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(hotelImageUrl, (ImageView) this.findViewById(R.id.hotelImage), R.drawable.img_hotel_loading);
		((TextView)this.findViewById(R.id.name)).setText(hotel.getName());
		((StarRatingView)this.findViewById(R.id.rating)).setStars(hotel.getStars());
		((TextView)this.findViewById(R.id.address)).setText(hotel.getAddress());
	}
	
	/**
	 * Both dates go through the same CoreDateUtils form-label formatting.
	 */
	public void setHotelSearch(HotelSearch hotelSearch){
		((TextView)this.findViewById(R.id.checkin)).setText(CoreDateUtils.formatFormLabel(hotelSearch.getCheckin()));
		((TextView)this.findViewById(R.id.checkout)).setText(CoreDateUtils.formatFormLabel(hotelSearch.getCheckout()));
	}
}
