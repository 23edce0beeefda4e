/*
 * Builds a vertical list of rows from htl_amenities_row, one per amenity. Each row's icon is
 * looked up through HotelsResourcesLocator by the lower-cased amenity id.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

import java.util.List;

/**
 * One row per amenity: its icon (when there is one) and its description.
 */
public class AmenitiesContainerView extends LinearLayout {

	public AmenitiesContainerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public AmenitiesContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Replaces the rows shown.
	 */
	public void setAmenities(List<Amenity> amenities) {
		// Clearing first lets setAmenities be called again without appending to the old rows.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		HotelsResourcesLocator resourcesLocator = new HotelsResourcesLocator();
		// amenities must not be null, since iterating a null list throws.
		for (Amenity amenity : amenities) {
			// The row is inflated against this layout so it gets LinearLayout params, but it is
			// not attached; addView does that below.
			View amenityRow = inflater.inflate(R.layout.htl_amenities_row, this, false);
			// A null id gives 0, which Android never uses as a resource id, so 0 means no icon.
			int resourceId = amenity.getId() != null ? resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()) : 0;
			ImageView icon = (ImageView) amenityRow.findViewById(R.id.amenityIcon);
			if (resourceId != 0) {
				icon.setImageResource(resourceId);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so descriptions line up with
				// rows that do have icons.
				icon.setVisibility(INVISIBLE);
			}
			((TextView) amenityRow.findViewById(R.id.amenityDescription)).setText(amenity.getDescription());
			addView(amenityRow);
		}
	}
}
