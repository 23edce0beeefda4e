/*
 * A one-or-two-column layout that shows one inflated row per amenity, each with its description
 * and an icon looked up from the amenity id.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.ui.car.booking.OneOrTwoColumnsLinearLayout;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.List;

public class AmenitiesContainerView extends OneOrTwoColumnsLinearLayout {

	public AmenitiesContainerView(Context context) {
		super(context);
	}

	public AmenitiesContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAmenities(List<Amenity> amenities) {
		
		// Clearing first means repeated calls replace the rows instead of adding to them.
		resetView();
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ResourcesLocator resourcesLocator = new ResourcesLocator();
		
		for (Amenity amenity : amenities) {
			
			View amenityRow = inflater.inflate(R.layout.hotel_details_amenities_row, null, false);

			TextView amenityDescription = (TextView) amenityRow.findViewById(R.id.label);
			amenityDescription.setText(amenity.getDescription());

			ImageView amenityIcon = (ImageView) amenityRow.findViewById(R.id.amenityIcon);
			// The icon is found by the lower-cased amenity id, so an id that differs only in case
			// maps to the same icon.
			amenityIcon.setImageResource(resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()));

			addChildView(amenityRow);
		}

		

	}

}
